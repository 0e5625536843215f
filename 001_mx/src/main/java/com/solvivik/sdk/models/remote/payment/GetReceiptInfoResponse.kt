/*
 * Models the JSON answer to a receipt info request as nested Gson-mapped classes: a result holding
 * the receipt and a monthly installments count, and the receipt holding the business name, address
 * and phone. Every field is nullable, so callers must handle any level being absent.
 */
package com.solvivik.sdk.models.remote.payment

import com.google.gson.annotations.SerializedName
import com.solvivik.sdk.models.remote.responses.SerializableResponse

data class GetReceiptInfoResponse(
    @SerializedName("result")
    val result: ResultReceiptResponse?
) : SerializableResponse() {

    /**
     * The "receipt" key maps to receiptInfo, so only the annotation string, not the property name,
     * has to match the backend.
     */
    data class ResultReceiptResponse(
        @SerializedName("receipt")
        val receiptInfo: ReceiptInfoResponse?,
        @SerializedName("monthly_installments")
        val monthlyInstallments: Int?
    ) {

        data class ReceiptInfoResponse(
            @SerializedName("business_name")
            val businessName: String?,
            @SerializedName("address")
            val address: AddressReceiptResponse?,
            @SerializedName("phone")
            val phone: PhoneReceiptResponse?
        ) {

            /**
             * Keys mix camelCase and snake_case exactly as the annotations give them, so changing
             * one string breaks that field's mapping.
             */
            data class AddressReceiptResponse(
                @SerializedName("city")
                val city: String?,
                @SerializedName("numberExt")
                val numberExt: String?,
                @SerializedName("numberInt")
                val numberInt: String?,
                @SerializedName("street")
                val street: String?,
                @SerializedName("town")
                val town: String?,
                @SerializedName("zip_code")//Se menciona el nombre del campo que se obtiene desde backend y que se mapea con String
                val zipCode: String?

            )

            data class PhoneReceiptResponse(
                @SerializedName("ext")
                val ext: String?,
                @SerializedName("label")
                val label: String?,
                @SerializedName("number")
                val number: String?
            )
        }
    }
}
