/*
 * MSI choices; PaymentKt maps the month strings "3" to "18" onto them.
 */
package com.solvivik.sdkentities

enum class MSI {
    MSI_3, MSI_6, MSI_9, MSI_12, MSI_15, MSI_18
}
