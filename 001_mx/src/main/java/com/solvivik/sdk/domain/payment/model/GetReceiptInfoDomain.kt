/*
 * Nested, all-nullable domain view of a receipt: business name, address, phone and monthly
 * installment count, wrapped in result and receipt layers.
 */
package com.solvivik.sdk.domain.payment.model

data class GetReceiptInfoDomain(
    val result: ResultReceiptDomain?
) {
    data class ResultReceiptDomain(
        val receipt: ReceiptInfoDomain?
    ) {
        /**
         * GetReceiptInfoDomainMapper fills this type with non-null address and phone objects, even
         * when all their fields are null.
         */
        data class ReceiptInfoDomain(
            val businessName: String?,
            val address: AddressReceiptDomain?,
            val phone: PhoneReceiptDomain?,
            val monthlyInstallments: Int?
        ) {
            data class AddressReceiptDomain(
                val city: String?,
                val numberExt: String?,
                val numberInt: String?,
                val street: String?,
                val town: String?,
                val zipCode: String?
            )

            data class PhoneReceiptDomain(
                val ext: String?,
                val label: String?,
                val number: String?
            )
        }
    }
}
