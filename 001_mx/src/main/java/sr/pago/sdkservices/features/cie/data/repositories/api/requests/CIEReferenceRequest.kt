package sr.pago.sdkservices.features.cie.data.repositories.api.requests

import com.google.gson.annotations.SerializedName

/**
 * Data structure for a CIE Reference Request.
 *
 * @param cieReferenceId The identifier of the cie reference.
 * @param referenceDescription The description/notes of the reference.
 * @param expiration The reference's expiration date.
 */
data class CIEReferenceRequest(

    @SerializedName("cie")
    val cieReferenceId: String,

    @SerializedName("reference")
    val referenceDescription: String?,

    @SerializedName("expiration")
    val expiration: String?,

    )
