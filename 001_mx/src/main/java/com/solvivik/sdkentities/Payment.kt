/*
 * A serializable payment request. Affiliation, token and extra data are assigned after
 * construction, and the builder requires an amount.
 */
package com.solvivik.sdkentities

import java.io.Serializable

class Payment(
    val amount: Amount?,
    val reference: String?,
    var tip: Tip?,
    var msi: com.solvivik.sdkentities.MSI?,
    var paymentMethod: PaymentMethod?
) : Serializable {

    /**
     * These start as null and are not set by the builder.
     */
    var affiliation: String?      = null
    var paymentToken: String?     = null
    var additionalData: HashMap<String, Any?>? = null

    data class Builder(
        var amount: Amount?         = null,
        var reference: String?      = null,
        var tip: Tip?               = null,
        var msi: MSI?               = null,
        var paymentMethod: PaymentMethod? = null
    ) {
        fun amount(amount: Amount) = apply { this.amount = amount }
        fun reference(reference: String) = apply { this.reference = reference }
        fun tip(tip: Tip) = apply { this.tip = tip }
        fun msi(msi: MSI) = apply { this.msi = msi }
        /**
         * Throws IllegalStateException without an amount. The builder has no method for
         * paymentMethod, so it stays null unless the property is assigned directly.
         */
        fun build() = Payment(
            amount ?: error("amount is required"),
            reference,
            tip,
            msi,
            paymentMethod
        )
    }
}
