/*
 * Describes one failed request for ConnectionErrorListener; httpCode is 0 when no HTTP status
 * applies.
 */
package com.solvivik.connectionmanager

class ConnectionError(val error: ErrorType, val reason: String, val advice: String, val httpCode: Int) {

    /**
     * Left unset unless Connection copies a raw error body; reading it unset throws.
     */
    lateinit var errorBody: String

    enum class ErrorType {
        ENCODING_ERROR, DECODING_ERROR, CONNECTION_ERROR, REQUEST_ERROR, RESPONSE_ERROR, TIME_OUT
    }
}
