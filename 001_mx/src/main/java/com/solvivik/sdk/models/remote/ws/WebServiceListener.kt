/*
 * Web call callback; the success response and the error reason are both nullable.
 */
package com.solvivik.sdk.models.remote.ws

interface WebServiceListener<in DTO> {
    fun onSuccess(response: DTO?)
    fun onError(code: String, reason: String?)
}
