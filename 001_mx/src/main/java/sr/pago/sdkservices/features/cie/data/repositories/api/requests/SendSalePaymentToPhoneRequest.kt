/*
 * Wraps a phone reference under the JSON key "reference" for Gson.
 */
package sr.pago.sdkservices.features.cie.data.repositories.api.requests

import com.google.gson.annotations.SerializedName

data class SendSalePaymentToPhoneRequest(
    @SerializedName("reference")
    val reference: SendSaleReferenceToPhoneRequest
)
