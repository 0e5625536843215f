/*
 * Retrofit interface with one form-encoded POST that closes a session, sending api_token and
 * correo and discarding any response body.
 */
package mx.welrivex.scorpion.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CancelarService {

    @POST("/sesion/index.php/Api/cerrarSesion") @FormUrlEncoded
    Call<Void> cerrarSesion(@Field("api_token") String apiToken, @Field("correo") String correo);
}
