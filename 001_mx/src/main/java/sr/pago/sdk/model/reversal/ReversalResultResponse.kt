/*
 * Result object of a reversal reply; Gson fills each property from the JSON key named in its
 * SerializedName annotation, for example "autorization_code".
 */
package sr.pago.sdk.model.reversal

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ReversalResultResponse(
    @SerializedName("autorization_code")
    val authorizationCode: String,

    @SerializedName("card")
    val card: String,

    @SerializedName("card_type")
    val cardType: String,

    @SerializedName("method")
    val method: String,

    @SerializedName("status")
    val status: Boolean,

    @SerializedName("token")
    val token: String,
)
