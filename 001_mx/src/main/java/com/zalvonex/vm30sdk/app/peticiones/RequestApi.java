/*
 * Retrofit interface of the VM30 services: each call posts its Gson JsonObject as the body and
 * returns the raw ResponseBody, which the caller reads and parses itself.
 */
package com.zalvonex.vm30sdk.app.peticiones;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The VM30 payment services, each a JSON post answered with a JSON body.
 */
public interface RequestApi {

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's path, giving
     * …/vm30/procesarPago with the default base.
     */
    @POST("procesarPago")
    Call<ResponseBody> procesarPago(@Body JsonObject body);

    @POST("procesarBinLealtad")
    Call<ResponseBody> procesarBinLealtad(@Body JsonObject body);

    @POST("validarTarjetaMSI")
    Call<ResponseBody> validarTarjetaMSI(@Body JsonObject body);

    @POST("movimientos")
    Call<ResponseBody> movimientos(@Body JsonObject body);

    @POST("movimientosEmail")
    Call<ResponseBody> movimientosEmail(@Body JsonObject body);

    @POST("sucursales")
    Call<ResponseBody> sucursales(@Body JsonObject body);
}
