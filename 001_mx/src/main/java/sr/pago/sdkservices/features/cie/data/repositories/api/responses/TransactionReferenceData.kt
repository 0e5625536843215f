/*
 * Gson maps the JSON fields "number" and "description" into this Java-serializable transaction
 * reference.
 */
package sr.pago.sdkservices.features.cie.data.repositories.api.responses

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TransactionReferenceData(
    @SerializedName("number") val number: String,
    @SerializedName("description") val description: String
) : Serializable
