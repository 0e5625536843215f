package mx.welrivex.util.retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;

import mx.welrivex.util.otto.AbstractEvent;
import mx.welrivex.util.otto.BusProvider;
import mx.welrivex.util.retrofit.event.FailureResponseEvent;
import mx.welrivex.util.retrofit.event.UnknownErrorEvent;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

import timber.log.Timber;

/**
 * Procesa la respuesta de un llamado de la siguiente forma:
 * - En caso de exito llama {@link InternalProcessor#onResponse(Response)}
 * - En caso de fallo del api, de red o del procesamiento: {@link FailureResponseEvent}
 * - Si el cuerpo de error no se puede interpretar se envia ademas {@link UnknownErrorEvent}
 * con la excepcion ocurrida.
 *
 * @param <Q> Tipo de la respuesta esperada
 */
public class ResponseProcessor<Q> {

    private final BusProvider busProvider;
    private InternalProcessor<Q> internalProcessor;
    private final Retrofit retrofit;
    private AbstractEvent event;

    public ResponseProcessor(BusProvider busProvider, Retrofit retrofit, AbstractEvent event, InternalProcessor<Q> internalProcessor) {
        this.internalProcessor = internalProcessor;
        this.event = event;
        this.retrofit = retrofit;
        this.busProvider = busProvider;
    }

    /**
     * Routes success to internalProcessor and every failure to a FailureResponseEvent tied to
     * event.
     */
    public Callback<Q> createCallback() {
        return new Callback<Q>() {
            @Override
            public void onResponse(Call<Q> call, Response<Q> response) {
                if (response.isSuccessful()) {
                    if (internalProcessor != null) {
                        try {
                            // Exceptions thrown by the processor become failure events instead of
                            // escaping the callback.
                            internalProcessor.onResponse(response);
                        } catch(Exception e) {
                            enviarError(e);
                        }
                    }
                } else {
                    // A failed response without an error body posts nothing.
                    if (response.errorBody() != null) {
                        procesarErrorBody(response, retrofit);
                    }
                }
            }

            @Override
            public void onFailure(Call<Q> call, Throwable t) {
                enviarError(t);
            }
        };
    }

    private void procesarErrorBody(
            Response<Q> response,
            Retrofit retrofit) {
        // The error body is parsed into ApiError with the Retrofit instance's own converter.
        Converter<ResponseBody, ApiError> converter =
                retrofit.responseBodyConverter(ApiError.class, new Annotation[0]);
        try {
            ApiError error = converter.convert(response.errorBody());
            // If the converter yields null, the raw body text becomes the message.
            if(error==null) {
                error = new ApiError();
                error.message = response.errorBody().string();
            }
            enviarError(error);
        } catch (IOException e) {
            enviarError(e);
        } catch(Exception e) {
            busProvider.post(new UnknownErrorEvent(e, event));
            enviarError(e);
        }

    }

    private void enviarError(Throwable t) {
        Timber.d(t, "error");
        ApiError e = new ApiError();
        // Every IOException maps to the fixed message "Error de red". Other throwables keep their
        // own message, which may be null.
        if(t instanceof IOException) {
            e.message = "Error de red";
        } else {
            e.message = t.getMessage();
        }
        enviarError(e);
    }

    private void enviarError(ApiError e) {
        Timber.d("error %s", e);
        // Without an originating event nothing is posted; the error is only logged.
        if(event!=null && e!=null) {
            busProvider.post(new FailureResponseEvent(event, e));
        }
    }


    /**
     * Callback con una respuesta exitosa del api
     *
     * @param <Q> Tipo de la respuesta
     */
    public interface InternalProcessor<Q> {
        /**
         * May throw; thrown exceptions are reported as failures.
         */
        void onResponse(Response<Q> response) throws Exception;
    }


}
