/*
 * Open serializable base holding id, guid and name with empty defaults.
 */
package com.solvivik.sdkentities.reader.model

import java.io.Serializable

open class PixzelleClass : Serializable {
    var id: Int = 0
    var guid: String = ""
    var name: String = ""
}
