/*
 * Gson-mapped error body holding a code, a message, an optional description and the HTTP status,
 * which is zero unless set.
 */
package com.solvivik.sdk.models.dto

import com.google.gson.annotations.SerializedName

data class Failure (
    @SerializedName("code") var code: String = "",
    @SerializedName("message") var message: String = "",
    @SerializedName("description") var description: String? = null,
    @SerializedName("http_status_code") var httpStatusCode: Int = 0
)
