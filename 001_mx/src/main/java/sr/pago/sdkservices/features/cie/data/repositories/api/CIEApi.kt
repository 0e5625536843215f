package sr.pago.sdkservices.features.cie.data.repositories.api

import retrofit2.http.GET
import sr.pago.sdkservices.features.cie.data.repositories.api.responses.CIEReferenceItemResponse

/**
 * Api Retrofit CIE.
 */
internal interface CIEApi {

    /**
     * Fetches the CIE reference types.
     */
    @GET("reference/")
    suspend fun fetchReferenceTypes(): List<CIEReferenceItemResponse>
}
