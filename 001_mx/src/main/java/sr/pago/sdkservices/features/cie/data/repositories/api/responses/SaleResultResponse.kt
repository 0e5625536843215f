/*
 * Carries the result of a sale as Gson reads it from JSON: the transaction, store, bank, barcode
 * and reference needed to pay, plus the amount and status, with timestamps and expiry kept as raw
 * strings.
 */
package sr.pago.sdkservices.features.cie.data.repositories.api.responses

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson fills properties by reflection, so a key missing from the response can leave a non-null
 * property null. Java serialization also needs every nested type to be Serializable, as
 * StoreResultResponse and TransactionAmountData are.
 */
data class SaleResultResponse(
    @SerializedName("transaction")
    val transaction: String,
    @SerializedName("store")
    val storeData: StoreResultResponse,
    @SerializedName("type")
    val paymentReferenceKind: String,
    @SerializedName("bank_account_number")
    val bankAccount: String,
    @SerializedName("bank_name")
    val bank: String,
    @SerializedName("barcode")
    val barcode: String,
    @SerializedName("barcode_url")
    val barcodeUrl: String,
    @SerializedName("reference")
    val referenceData: TransactionReferenceData,
    @SerializedName("total")
    val transactionAmount: TransactionAmountData,
    @SerializedName("url")
    val transactionUrl: String,
    @SerializedName("timestamp")
    val timestamp: String,
    @SerializedName("expiration_date")
    val expirationDate: String,
    @SerializedName("status_code")
    val statusCode: String,
    @SerializedName("status")
    val statusDescription: String,
    @SerializedName("email")
    val receiverEmail: String
): Serializable
