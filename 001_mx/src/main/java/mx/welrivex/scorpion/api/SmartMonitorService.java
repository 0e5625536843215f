/*
 * Retrofit interface for a monitoring service: one call posts a log entry with request and
 * response codes, and two form-encoded calls post a userId to open and to close a session.
 */
package mx.welrivex.scorpion.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SmartMonitorService {

    @POST("/api/log") @FormUrlEncoded
    Call<Void> postLogEntry(@Field("requestCode") String requestCode,
            @Field("clientId") String clientId,
            @Field("referencia") String referencia,
            @Field("responseCode") String responseCode,
            @Field("mensaje") String mensaje);

    @POST("/api/sesionsmart") @FormUrlEncoded
    Call<Void> postSesion(@Field("userId") String userId);

    @POST("/api/sesionsmart/logout") @FormUrlEncoded
    Call<Void> logoutSmart(@Field("userId") String userId);
}
