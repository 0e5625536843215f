/*
 * Top-level email sale body: Gson writes payment, total, store and an optional CIE reference under
 * "payment", "total", "store" and "bbvacie".
 */
package sr.pago.sdkservices.features.cie.data.repositories.api.requests

import com.google.gson.annotations.SerializedName

data class SendSaleToEmailRequest(
    @SerializedName("payment")
    val paymentToEmail: SendSalePaymentToEmailRequest,
    @SerializedName("total")
    val total: Double,
    @SerializedName("store")
    val store: String,
    @SerializedName("bbvacie")
    val referenceToPay: CIEReferenceRequest?
)
