/*
 * Runs a Retrofit call asynchronously and routes its outcome to two listeners. A 2xx body goes to
 * the success listener's onSuccess, an error body is parsed and sent to its onError, and transport
 * failures are classified for the network-error listener. The class holds no state, so one
 * instance can serve many calls.
 */
package com.solvivik.sdk.openkeyboard.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvivik.sdk.openkeyboard.models.interfaces.NetworkErrorListener;
import com.solvivik.sdk.openkeyboard.models.interfaces.NetworkSuccessListener;
import com.solvivik.sdk.openkeyboard.models.responses.BaseResponse;
import com.solvivik.sdk.openkeyboard.models.responses.ErrorRS;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class Executor<T> {

    /**
     * Returns at once, and the listeners are called later from Retrofit's callback. A Call already
     * executed cannot be enqueued again.
     */
    public void handleCall(Call<T> call, final NetworkSuccessListener<T> listener, final NetworkErrorListener networkErrorListener) {

        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // A non-2xx response is parsed from its error body as BaseResponse<ErrorRS> and
                // passed to onError. If reading or parsing throws, the exception is printed
                // and reported as a server error.
                if (!response.isSuccessful()) {
                    try {
                        // Decodes the body bytes with the platform default charset; the raw
                        // BaseResponse cast drops the ErrorRS type argument.
                        BaseResponse error = (BaseResponse) new Gson().fromJson(new String(response.errorBody().bytes()), new TypeToken<BaseResponse<ErrorRS>>() {
                        }.getType());
                        listener.onError(error);
                    } catch (Exception ex) {
                        System.out.println(ex);
                        networkErrorListener.onServerError();
                    }
                } else {
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                    System.out.println(t);
                    if(t instanceof UnknownHostException){
                        networkErrorListener.onNoInternet();
                    } else if(t instanceof SocketTimeoutException){
                        networkErrorListener.onTimeout();
                    } else {
                        networkErrorListener.onServerError();
                    }

            }
        });
    }
}
