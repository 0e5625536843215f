package com.solvivik.sdkentities.services.remote.responses

import com.google.gson.annotations.SerializedName
import com.solvivik.sdkentities.models.Failure
import java.io.Serializable

/**
 * Base of the server's answers: "success" tells whether the subclass's "result" or the
 * "error" (failure) holds the answer.
 */
open class SerializableResponse : Serializable {
    @SerializedName("success")
    var isSuccess: Boolean = false

    @SerializedName("error")
    var failure: Failure? = null
}
