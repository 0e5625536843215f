/*
 * Gson fills this token response from JSON; each field starts as an empty instance, so absent keys
 * leave non-null defaults.
 */
package com.solvivik.sdk.models.remote.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.solvivik.sdk.models.dto.ConnectionSso
import com.solvivik.sdk.models.dto.ConnectionToken
import com.solvivik.sdk.models.dto.PasswordPolicy
import com.solvivik.sdk.models.dto.ProfileData

class TokenResponse : SerializableResponse() {
    @SerializedName("result")
    @Expose
    val profileData: ProfileData = ProfileData()

    @SerializedName("connection")
    @Expose
    val connection: ConnectionToken = ConnectionToken()

    @SerializedName("connectionSso")
    val connectionSso : ConnectionSso = ConnectionSso()

    @SerializedName("konfioPasswordPolicy")
    val konfioPasswordPolicy : PasswordPolicy = PasswordPolicy()

}
