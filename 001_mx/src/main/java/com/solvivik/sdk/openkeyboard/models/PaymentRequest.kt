/*
 * Gson-serialized request body combining a total, ecommerce data, a nested Payment, months and a
 * card.
 */
package com.solvivik.sdk.openkeyboard.models

import com.google.gson.annotations.SerializedName

data class PaymentRequest(
    @SerializedName("total") var total: Total? = null,
    @SerializedName("ecommerce") var ecommerce: Ecommerce? = null,
    @SerializedName("payment") var payment: Payment? = null,
    @SerializedName("months") var months: String? = null,
    @SerializedName("manual") var manual: Boolean? = true,
    @SerializedName("card") var card: Card? = null
)
