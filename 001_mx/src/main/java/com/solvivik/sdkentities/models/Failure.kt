package com.solvivik.sdkentities.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The "error" object of a failed response.
 */
class Failure : Serializable {
    @SerializedName("code")
    var code: String? = null

    @SerializedName("message")
    var message: String? = null
}
