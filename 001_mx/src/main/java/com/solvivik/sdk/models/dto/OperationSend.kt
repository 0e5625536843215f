/*
 * Gson-mapped request that pairs an operation with a phone and an email, all nullable and null by
 * default.
 */
package com.solvivik.sdk.models.dto

import com.google.gson.annotations.SerializedName

data class OperationSend(
    @SerializedName("id") var id: String? = null, // ID de operacion
    @SerializedName("phone") var phone: String? = null, // telefono
    @SerializedName("email") var email: String? = null // correo
)
