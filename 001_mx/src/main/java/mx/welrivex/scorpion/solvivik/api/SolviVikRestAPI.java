/*
 * Retrofit interface for the SolviVik HTTP endpoints: login with a Basic credential, sending an
 * operation, listing operations in a date range, and applying a reversal by transaction id. Each
 * method returns a Call that the caller executes or enqueues. The Authorization value is a
 * parameter on every method, because the AuthenticationInterceptor forwards requests without
 * adding headers.
 */
package mx.welrivex.scorpion.solvivik.api;

import mx.welrivex.scorpion.solvivik.model.SolviVikListOperations;
import mx.welrivex.scorpion.solvivik.model.SolviVikLogin;
import mx.welrivex.scorpion.solvivik.model.SolviVikOperationSend;
import mx.welrivex.scorpion.solvivik.model.SolviVikReversalResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SolviVikRestAPI {



    /**
     * Paths start with a slash, so Retrofit resolves them against the host root of the base URL.
     */
    @Headers("Content-Type: application/json")
    @POST("/v1/auth/login")
    Call<SolviVikLogin.Response> login(@Header("Authorization") String basicAuth, @Body SolviVikLogin.Request body);


    @Headers("Content-Type: application/json")
    @POST("/v1/operations/send")
    Call<SolviVikOperationSend.Response> sendReceipt(@Header("Authorization") String bearer, @Body SolviVikOperationSend
            .Request body);


    @Headers("Content-Type: application/json")
    @GET("/v1/operations")
    Call<SolviVikListOperations> listOperations(@Header("Authorization") String bearer, @Query("start_date") String
            start_date, @Query("end_date") String end_date);


    /**
     * Unlike the other endpoints, this one declares no Content-Type header. Retrofit
     * percent-encodes txnId into the path segment.
     */
    @GET("/v1/operations/apply-reversal/{txnId}")
    Call<SolviVikReversalResponse> reversalTransaction(@Header("Authorization") String bearer, @Path("txnId") String
            txnId);


}
