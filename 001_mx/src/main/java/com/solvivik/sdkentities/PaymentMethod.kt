/*
 * The adapter lowercases these names to build resource names and callback values.
 */
package com.solvivik.sdkentities

enum class PaymentMethod {
    CARD,
    CASH,
    QR,
    READER
}
