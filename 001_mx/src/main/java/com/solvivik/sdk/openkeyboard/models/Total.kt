/*
 * Total amount and currency as nullable strings, with Gson mapping each JSON key.
 */
package com.solvivik.sdk.openkeyboard.models

import com.google.gson.annotations.SerializedName

data class Total(
    @SerializedName("amount") var amount: String? = null,
    @SerializedName("currency") var currency: String? = null
)
