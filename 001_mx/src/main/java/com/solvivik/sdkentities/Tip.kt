/*
 * A tip holds an Amount and a TipType that says how to read it.
 */
package com.solvivik.sdkentities

import java.io.Serializable

class Tip(var amount: Amount, var type: TipType) : Serializable
