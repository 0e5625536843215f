/*
 * Enumerates four kinds of receipt information, with no values attached.
 */
package com.solvivik.sdk.models.dto

enum class ReceiptInfoType {
    NAME,
    ADDRESS,
    PHONE,
    MSI
}
