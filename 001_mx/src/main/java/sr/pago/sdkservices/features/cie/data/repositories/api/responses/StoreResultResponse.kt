/*
 * Holds the store's full and short name from a sale response, read by Gson from name and
 * short_name.
 */
package sr.pago.sdkservices.features.cie.data.repositories.api.responses

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class StoreResultResponse(
    @SerializedName("name")
    val storeName: String,
    @SerializedName("short_name")
    val shortName: String
) : Serializable
