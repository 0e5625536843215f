/*
 * Mutable record describing a card reader and its device details.
 */
package com.solvivik.sdkentities.reader.model.database

import com.solvivik.sdkentities.reader.SolviVikDefinitions

class ReaderInfo {

    var rowId: Int = 0
    var battery: String = ""
    /**
     * Defaults to the name of SolviVikDefinitions.Reader.NO_READER.
     */
    var type: String = SolviVikDefinitions.Reader.NO_READER.name
    var uid: String = ""
    var name: String = ""
    var firmware: String = ""
    var mac: String = ""
    var extras: String? = null
}
