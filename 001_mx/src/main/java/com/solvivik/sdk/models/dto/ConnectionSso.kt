/*
 * Gson-mapped pair of access and refresh tokens, each an empty string unless set.
 */
package com.solvivik.sdk.models.dto

import com.google.gson.annotations.SerializedName

data class ConnectionSso (
    @SerializedName("accessToken") var accessToken: String? = "",
    @SerializedName("refreshToken") var refreshToken: String? = ""
)
