/*
 * Gson-mapped pair of a reference number and description, both nullable strings.
 */
package com.solvivik.sdk.openkeyboard.models

import com.google.gson.annotations.SerializedName

data class Reference(
    @SerializedName("number") var number: String? = null,
    @SerializedName("description") var description: String? = null
)
