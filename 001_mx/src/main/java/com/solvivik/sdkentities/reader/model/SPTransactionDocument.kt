/*
 * Serializable document record for a transaction.
 */
package com.solvivik.sdkentities.reader.model

import java.io.Serializable

class SPTransactionDocument : Serializable {
    var process: Int = 0
    var type: Int = 0
    var documentDescription: String = ""
    var image: String = ""

    override fun toString(): String {
        // No separator is added, so type 3 with description "ID" yields "3ID".
        return "$type" + documentDescription
    }
}
