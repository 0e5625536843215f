/*
 * Response body for a reversal, deserialized by Gson, whose single result field comes from the
 * JSON key "result".
 */
package sr.pago.sdk.model.reversal

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import sr.pago.sdk.model.responses.SerializableResponse

@Keep
data class ReversalResponse(

    @SerializedName(value = "result")
    @Expose
    val result: ReversalResultResponse,
) : SerializableResponse()
