/*
 * Turns the outcome of one Retrofit call into event-bus events. createCallback returns a Callback
 * that posts a ServicioNoDisponibleResponseEvent, linked to the originating SmartRequestEvent, on
 * a non-2xx status or on a call failure. On a 2xx status it hands the Response to the
 * InternalProcessor. If the processor throws, the exception text goes out in the same unavailable
 * event, so subscribers see one error type for transport, HTTP and processing failures.
 */
package mx.welrivex.scorpion.smart.api;

import mx.welrivex.scorpion.smart.api.events.ServicioNoDisponibleResponseEvent;
import mx.welrivex.scorpion.smart.api.events.SmartRequestEvent;
import mx.welrivex.util.otto.BusProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SmartResponseProcessor<WSMessage extends mx.welrivex.scorpion.smart.model.WSMessage> {

    private final BusProvider busProvider;
    private InternalProcessor<WSMessage> internalProcessor;
    /**
     * This request is attached to every error event, so a subscriber can match a failure to the
     * request that caused it.
     */
    private SmartRequestEvent event;

    public SmartResponseProcessor(BusProvider busProvider, SmartRequestEvent smartRequestEvent,
                                  InternalProcessor<WSMessage> processor) {
        this.internalProcessor = processor;
        this.event = smartRequestEvent;
        this.busProvider = busProvider;
    }

    /**
     * Each call returns a new Callback, and every such callback shares this instance's processor,
     * request event and bus.
     */
    public Callback<WSMessage> createCallback () {
        return new Callback<WSMessage>() {

            @Override
            public void onResponse(Call<WSMessage> call, Response<WSMessage> response) {
                // A non-successful HTTP status becomes a ServicioNoDisponibleResponseEvent; a null processor posts no event at all.
                if (!response.isSuccessful()) {
                    ServicioNoDisponibleResponseEvent evento = new ServicioNoDisponibleResponseEvent();
                    evento.requestEvent = event;
                    // This is the HTTP status message, which can be empty, so mensaje may carry no
                    // text.
                    evento.mensaje = response.message();
                    busProvider.post(evento);
                } else if (internalProcessor != null) {
                    // Only an Exception is caught here; an Error thrown by the processor
                    // propagates out of onResponse.
                    try {
                        internalProcessor.onResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ServicioNoDisponibleResponseEvent evento = new ServicioNoDisponibleResponseEvent();
                        evento.requestEvent = event;
                        // getMessage() can return null, so mensaje may be null for exceptions
                        // without a message.
                        evento.mensaje = e.getMessage();
                        busProvider.post(evento);
                    }
                }
            }

            // Retrofit calls this for network failures and also when the response body cannot be
            // converted to WSMessage, so a malformed body ends up here rather than in onResponse.
            @Override
            public void onFailure(Call<WSMessage> call, Throwable t) {
                t.printStackTrace();
                ServicioNoDisponibleResponseEvent evento = new ServicioNoDisponibleResponseEvent();
                evento.mensaje = t.getMessage();
                evento.requestEvent = event;
                busProvider.post(evento);
            }
        };
    }

    /**
     * Implementations may throw any Exception, and the callback turns it into a
     * ServicioNoDisponibleResponseEvent. The callback invokes onResponse only for successful HTTP
     * responses.
     */
    interface InternalProcessor<WSMessage> {
        void onResponse(Response<WSMessage> response) throws Exception;
    }
}
