/*
 * Holds one HTTP request's URL, method, body and URL parameters, with a mutable timeout (60000 by
 * default), headers and request count; the secondary constructors default the body to an empty
 * string and the parameters to an empty map.
 */
package com.solvivik.connectionmanager

class ConnectionRequest(
    val url: String,
    val type: ConnectionMethod,
    val body: Any,
    val urlParams: HashMap<String, String>
) {

    var timeout: Int = 60000
    var headers: HashMap<String, String> = hashMapOf()
    var requestsNumber: Int = 1

    constructor(url: String, type: ConnectionMethod) : this(url, type, "", hashMapOf())

    constructor(url: String, type: ConnectionMethod, body: Any) : this(url, type, body, hashMapOf())

    constructor(
        url: String,
        type: ConnectionMethod,
        urlParams: HashMap<String, String>
    ) : this(url, type, "", urlParams)


}
