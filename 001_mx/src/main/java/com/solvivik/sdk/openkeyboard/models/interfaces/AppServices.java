/*
 * Retrofit endpoint for posting an event report: sendReport sends the map as a JSON body, with the
 * auth value in the X-Insert-Key header, and returns an unexecuted call.
 */
package com.solvivik.sdk.openkeyboard.models.interfaces;

import com.solvivik.sdk.openkeyboard.models.responses.NewRelicReportRS;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface AppServices {
    @Headers({"Content-Type:application/json"})
    @POST("/v1/accounts/ACCOUNT_ID/events")
    Call<NewRelicReportRS> sendReport(@Header("X-Insert-Key") String auth, @Body Map<String, Object> map);
}
