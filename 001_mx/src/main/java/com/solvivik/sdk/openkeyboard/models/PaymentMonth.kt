package com.solvivik.sdk.openkeyboard.models

import java.io.Serializable

/**
 * One option of the months list: months 0 or 1 is a single payment. raw is the whole charge,
 * perMonth the promotion's goal amount and commission the rate in percent.
 */
class PaymentMonth : Serializable {
    var months: Int = 0
    var commission: Double = 0.0
    var perMonth: Double = 0.0
    var raw: Double = 0.0

    /** What the buyer pays each month. */
    val moneyPerMonth: Double
        get() = if (months > 1) raw / months else raw

    /** What the business gets after the commission. */
    val net: Double
        get() = raw - raw * commission / 100.0
}
