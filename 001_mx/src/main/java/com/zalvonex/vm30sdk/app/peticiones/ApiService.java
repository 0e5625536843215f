package com.zalvonex.vm30sdk.app.peticiones;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients of the VM30 services, one per environment. The base URLs are settings
 * (system properties "vm30.url.produccion" and "vm30.url.desarrollo"), by default this machine.
 */
public class ApiService {

    public static String urlProduccion() {
        return System.getProperty("vm30.url.produccion", "http://127.0.0.1:8080/vm30/");
    }

    public static String urlDesarrollo() {
        return System.getProperty("vm30.url.desarrollo", "http://127.0.0.1:8080/vm30/");
    }

    public static Retrofit getClient(boolean produccion) {
        return new Retrofit.Builder()
                .baseUrl(produccion ? urlProduccion() : urlDesarrollo())
                .addConverterFactory(GsonConverterFactory.create())
                // callbacks update the screens: deliver them on the main thread
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
