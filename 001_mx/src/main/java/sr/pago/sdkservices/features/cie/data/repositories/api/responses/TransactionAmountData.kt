/*
 * Holds a sale total from JSON; the amount stays a string as received, so callers must parse it
 * before doing arithmetic.
 */
package sr.pago.sdkservices.features.cie.data.repositories.api.responses

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TransactionAmountData(
    @SerializedName("amount")
    val amount: String,
    @SerializedName("currency")
    val currency: String
) : Serializable
