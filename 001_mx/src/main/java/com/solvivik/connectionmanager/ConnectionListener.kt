/*
 * Receives the response body that Connection decoded into the caller's requested class.
 */
package com.solvivik.connectionmanager

import java.io.Serializable

interface ConnectionListener {

    fun <R: Serializable> onSuccessResponse(response: R)
}
