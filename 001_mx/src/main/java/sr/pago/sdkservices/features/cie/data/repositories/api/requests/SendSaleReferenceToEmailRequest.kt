/*
 * Gson request body carrying a description and an email under keys "description" and "email".
 */
package sr.pago.sdkservices.features.cie.data.repositories.api.requests

import com.google.gson.annotations.SerializedName

data class SendSaleReferenceToEmailRequest(
    @SerializedName("description")
    val description: String,

    @SerializedName("email")
    val email: String

)
