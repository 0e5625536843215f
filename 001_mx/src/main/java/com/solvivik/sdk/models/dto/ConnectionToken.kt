/*
 * Gson-mapped token with its expiry, both held as plain strings that default to empty.
 */
package com.solvivik.sdk.models.dto

import com.google.gson.annotations.SerializedName

data class ConnectionToken(
    @SerializedName("token") var token: String = "",
    @SerializedName("expires") var expires: String = ""
)
