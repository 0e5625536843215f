/*
 * Holds one CIE reference item parsed by Gson, where id is read from the cie key and name from
 * description_short.
 */
package sr.pago.sdkservices.features.cie.data.repositories.api.responses

import com.google.gson.annotations.SerializedName

data class CIEReferenceItemResponse(
    @SerializedName("cie")
    val id: String,
    @SerializedName("description_short")
    val name: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("algorithm")
    val algorithm: String
)
