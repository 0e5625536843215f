/*
 * Wraps a sale response as Gson reads it, pairing the success flag with the sale result under the
 * result key.
 */
package sr.pago.sdkservices.features.cie.data.repositories.api.responses

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SaleTransactionResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("result")
    val result: SaleResultResponse
) : Serializable
