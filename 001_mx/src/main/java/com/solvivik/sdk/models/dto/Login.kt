/*
 * Gson-mapped login request carrying the bundle, username, operator and password; every field is
 * nullable and starts as null, so any field never assigned stays null.
 */
package com.solvivik.sdk.models.dto

import com.google.gson.annotations.SerializedName

data class Login(
    @SerializedName("application_bundle") var applicationBundle: String? = null,
    @SerializedName("username") var username: String? = null,
    @SerializedName("operator") var operator: String? = null,
    @SerializedName("password") var password: String? = null
)
