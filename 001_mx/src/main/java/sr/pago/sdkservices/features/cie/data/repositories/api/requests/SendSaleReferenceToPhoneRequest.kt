/*
 * Gson request body carrying a description and a phone under keys "description" and "phone".
 */
package sr.pago.sdkservices.features.cie.data.repositories.api.requests

import com.google.gson.annotations.SerializedName

data class SendSaleReferenceToPhoneRequest(
    @SerializedName("description")
    val description: String,

    @SerializedName("phone")
    val phone: String

)
