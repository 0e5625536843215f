/*
 * Gson request body holding a token and a config string.
 */
package com.solvivik.sdk.models.remote.payment

import com.google.gson.annotations.SerializedName

data class GetReceiptInfoRequest(
    @SerializedName("token")
    val token: String,
    @SerializedName("config")
    val config: String
)
