/*
 * Wraps an email reference under the JSON key "reference" for Gson.
 */
package sr.pago.sdkservices.features.cie.data.repositories.api.requests

import com.google.gson.annotations.SerializedName

data class SendSalePaymentToEmailRequest(
    @SerializedName("reference")
    val reference: SendSaleReferenceToEmailRequest
)
