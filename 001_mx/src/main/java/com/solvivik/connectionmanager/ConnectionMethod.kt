package com.solvivik.connectionmanager

/**
 * HTTP method of a [ConnectionRequest]; [Connection] picks the [ServicesAPI] call from it.
 */
enum class ConnectionMethod {
    GET,
    POST,
    PUT,
    DELETE
}
