/*
 * Tip amount and currency, held as nullable strings under Gson key names.
 */
package com.solvivik.sdk.openkeyboard.models

import com.google.gson.annotations.SerializedName

data class Tip(
    @SerializedName("amount") var amount: String? = null,
    @SerializedName("currency") var currency: String? = null
)
