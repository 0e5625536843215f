/*
 * Callback through which Connection hands over a ConnectionError when a request fails.
 */
package com.solvivik.connectionmanager

interface ConnectionErrorListener {
    fun onErrorResponse(error: ConnectionError)
}
