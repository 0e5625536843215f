/*
 * A serializable money amount with a currency, plus a builder that requires the currency.
 */
package com.solvivik.sdkentities

import java.io.Serializable

class Amount(var amount: Double, val currency: Currency?) : Serializable {

    enum class Currency : Serializable {
        MXN, USD
    }

    data class Builder(
        var amount: Double = 0.0,
        var currency: Currency? = null
    ) {
        fun amount(amount: Double) = apply { this.amount = amount }
        fun currency(currency: Currency) = apply { this.currency = currency }
        /**
         * Throws IllegalStateException if no currency was set; the amount defaults to 0.0.
         */
        fun build() = Amount(
            amount,
            currency ?: error("currency is required")
        )
    }
}
