package com.solvivik.sdk.models.remote.responses

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Base of the server's answers: "success" tells whether the subclass's "result" holds the answer.
 */
open class SerializableResponse : Serializable {
    @SerializedName("success")
    var isSuccess: Boolean = false
}
