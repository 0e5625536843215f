/*
 * Gson target for an error body: a success flag plus an error of any JSON shape.
 */
package com.solvivik.connectionmanager

import com.google.gson.annotations.SerializedName

class ConnectionErrorResponse {

    @SerializedName("success")
    var success: Boolean = false

    @SerializedName("error")
    var error: Any = Any()

    class ErrorResponse {
        @SerializedName("code")
        var code: Int = 0

        @SerializedName("message")
        var message: String = ""
    }
}
