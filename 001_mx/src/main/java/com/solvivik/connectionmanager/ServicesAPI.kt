/*
 * Retrofit interface with one call per HTTP method, each taking the request address through @Url
 * and returning the raw ResponseBody; POST and PUT also send a JsonObject body.
 */
package com.solvivik.connectionmanager

import com.google.gson.JsonObject
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

/**
 * Retrofit API to make network connections depending of the HTTP method of the ConnectionRequest
 */
interface ServicesAPI {

    @GET
    fun createGETRequest(@Url url: String): Call<ResponseBody>

    @DELETE
    fun createDELETERequest(@Url url: String): Call<ResponseBody>

    fun createGenericRequest(@Url url: String): Call<ResponseBody>

    /**
     * Content-Type is fixed to JSON for POST and PUT, which is why their body parameter is a
     * JsonObject.
     */
    @Headers("Content-Type:application/json")
    @POST
    fun createPOSTRequest(@Url url: String, @Body requestBody: JsonObject): Call<ResponseBody>

    @Headers("Content-Type:application/json")
    @PUT
    fun createPUTRequest(@Url url: String, @Body requestBody: JsonObject): Call<ResponseBody>

}
