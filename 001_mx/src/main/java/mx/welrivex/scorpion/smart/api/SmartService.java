/*
 * Declares the single Retrofit endpoint: a POST that sends a WSMessage body and returns a
 * WSMessage.
 */
package mx.welrivex.scorpion.smart.api;

import mx.welrivex.scorpion.smart.model.WSMessage;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SmartService {

    /**
     * The leading slash makes Retrofit resolve the path from the host root, dropping any path in
     * the base URL.
     */
    @POST("/SmartPlattformConnector")
    Call<WSMessage> request(
            @Body WSMessage request
    );
}
