/*
 * Mutable account record with business id, operator and permission flags, name and address parts,
 * contact details, a token with expiration string, MSI settings and an inventory UUID.
 */
package com.solvivik.sdkentities.services.model.database

class AccountInfo {

    var rowId: Int = 0
    var businessId: Int = 0
    var isOperator: Boolean = false
    var bandCardsAllowed: Boolean = false
    var tipAllowed: Boolean = false

    var username: String = ""
    var address: String = ""
    var firstName: String = ""
    var lastName: String = ""
    var surname: String = ""
    var street: String = ""
    var numberExt: String = ""
    var numberInt: String = ""
    var town: String = ""
    var zipCode: String = ""
    var city: String = ""
    var phone: String = ""
    var user: String = ""
    var token: String = ""
    /**
     * Kept as raw text, and nothing here parses or checks it.
     */
    var expirationDate: String = ""
    var mail: String = ""
    var allowedMSI: String = ""
    /**
     * Only numeric field with a nonzero default, 500.0.
     */
    var minMSIAmount: Double = 500.0
    var operatorName: String = ""
    var operatorMail: String = ""
    var inventoryUUID: String = ""
    var businessName: String = ""
}
