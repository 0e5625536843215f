package com.solvivik.sdkentities.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The "connection" part of the token response: the bearer token and its expiry as sent.
 */
data class ConnectionToken(
    @SerializedName("token") var token: String = "",
    @SerializedName("expires") var expires: String = ""
) : Serializable
