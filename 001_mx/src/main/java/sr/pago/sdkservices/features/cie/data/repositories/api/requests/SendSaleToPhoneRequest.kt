/*
 * Describes the JSON body of a sale request as Gson writes it, with each property under its
 * annotated key. With Gson's default settings, a null referenceToPay leaves the bbvacie key out.
 */
package sr.pago.sdkservices.features.cie.data.repositories.api.requests

import com.google.gson.annotations.SerializedName

data class SendSaleToPhoneRequest(
    @SerializedName("payment")
    val paymentToPhone: SendSalePaymentToPhoneRequest,
    @SerializedName("total")
    val total: Double,
    @SerializedName("store")
    val store: String,
    @SerializedName("bbvacie")
    val referenceToPay: CIEReferenceRequest?
)
