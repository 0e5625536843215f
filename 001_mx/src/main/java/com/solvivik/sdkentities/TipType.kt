/*
 * Tells a cash tip apart from a percentage tip.
 */
package com.solvivik.sdkentities

enum class TipType {
    CASH, PERCENTAGE
}
