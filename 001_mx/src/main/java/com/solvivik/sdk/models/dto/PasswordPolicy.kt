/*
 * Gson-mapped password policy giving the failed-attempt count against its maximum, plus a message
 * title and body; the counts default to zero and the texts to empty.
 */
package com.solvivik.sdk.models.dto

import com.google.gson.annotations.SerializedName

data class PasswordPolicy (
    @SerializedName("failedAttempts") var failedAttempts: Int? = 0,
    @SerializedName("maxFailedAttempts") var maxFailedAttempts: Int? = 0,
    @SerializedName("enforceMessageTitle") var enforceMessageTitle: String? = "",
    @SerializedName("enforceMessage") var enforceMessage: String? = ""
)
