/*
 * Gson-mapped token response: "result" fills a ProfileData and "connection" a ConnectionToken,
 * each starting as a default instance when its key is missing.
 */
package com.solvivik.sdkentities.services.remote.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.solvivik.sdkentities.models.ConnectionToken
import com.solvivik.sdkentities.models.ProfileData

class TokenResponse : SerializableResponse() {

    @SerializedName("result")
    @Expose
    val profileData = ProfileData()
        get() = field

    @SerializedName("connection")
    @Expose
    val connection = ConnectionToken()
        get() = field
}
