/*
 * Retrofit interface with one POST that sends a raw Gson JsonObject as the body and reads back a
 * CompraGana.
 */
package mx.welrivex.scorpion.api;

import com.google.gson.JsonObject;

import mx.welrivex.scorpion.model.CompraGana;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface Scorpion2Service {

    @POST("/administrador/compra-gana/obtener")
    Call<CompraGana> getCompraGanaCliente(@Body JsonObject bodyReq);
}
