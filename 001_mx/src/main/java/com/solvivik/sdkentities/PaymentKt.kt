/*
 * Maps month-count strings to MSI values; a key that is not listed gives null.
 */
@file:JvmName("PaymentKt")

package com.solvivik.sdkentities

val MSI_MONTHS_VALUE_MAP = hashMapOf(
    "3" to MSI.MSI_3,
    "6" to MSI.MSI_6,
    "9" to MSI.MSI_9,
    "12" to MSI.MSI_12,
    "15" to MSI.MSI_15,
    "18" to MSI.MSI_18
)
