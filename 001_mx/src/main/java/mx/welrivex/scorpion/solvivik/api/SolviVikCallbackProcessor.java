/*
 * Turns the outcome of one Retrofit call into either work by a caller-supplied InternalProcessor
 * or an error event posted on the BusProvider. A caller builds it with the bus, the request object
 * that was sent and the processor, and sets the SolviVikRestMethod through setSolviVikOperation.
 * Retrofit then invokes the Callback from createCallback() once the call completes. Successful
 * responses go to the processor. Processor exceptions, transport failures and unreadable error
 * bodies become ErrorService events, while readable HTTP error bodies become SolviVikErrorResponse
 * events. The request and operation are copied into these events so subscribers can tell which
 * call failed.
 */
package mx.welrivex.scorpion.solvivik.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;

import mx.welrivex.scorpion.solvivik.model.ErrorService;
import mx.welrivex.scorpion.solvivik.model.SolviVikErrorResponse;
import mx.welrivex.scorpion.solvivik.model.SolviVikRestMethod;
import mx.welrivex.util.otto.BusProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SolviVikCallbackProcessor<T, R> {

    private final BusProvider busProvider;
    /**
     * Read only to attach it to ErrorService events.
     */
    private R request;
    /**
     * Null until setSolviVikOperation is called, so any event built before then carries a null
     * operation; set it before the call can complete.
     */
    private SolviVikRestMethod operation;

    public SolviVikRestMethod getSolviVikRestMethod() {
        return operation;
    }

    /**
     * Returns the raw type, so a chained expression loses T and R.
     */
    public SolviVikCallbackProcessor setSolviVikOperation(SolviVikRestMethod operation) {
        this.operation = operation;
        return this;
    }

    /**
     * May be null. In that case successful and HTTP-error responses post nothing, and only
     * onFailure produces an event.
     */
    private SolviVikCallbackProcessor.InternalProcessor<T> internalProcessor;

    public SolviVikCallbackProcessor(BusProvider busProvider, R request,
                                   SolviVikCallbackProcessor.InternalProcessor<T> onSuccessProcessor) {
        this.request = request;
        this.internalProcessor = onSuccessProcessor;
        this.busProvider = busProvider;
    }

    /**
     * Each call returns a new anonymous Callback, but all of them read this processor's fields. A
     * later setSolviVikOperation therefore changes the operation reported by every callback
     * already created.
     */
    public Callback<T> createCallback() {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                System.out.println("## In onResponse " + response.isSuccessful());
                // Retrofit's isSuccessful is true only for HTTP 2xx codes. Any other code, e.g.
                // 404 or 500, takes the error-body branch.
                if (response.isSuccessful()) {
                    if (internalProcessor != null) {
                        try {
                            internalProcessor.onResponse(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ErrorService errorService = new ErrorService();
                            errorService.setRequest(request);
                            errorService.setMessage(e.getMessage());
                            errorService.setOperation(operation);
                            busProvider.post(errorService);
                        }
                    }
                } else {
                    if (internalProcessor != null) {
                        try {
                            // The error body is parsed with Gson first, so a body that is not JSON
                            // throws here and ends in the outer catch, which posts an
                            // ErrorService.
                            JsonElement element = new JsonParser().parse(new InputStreamReader(response.errorBody().byteStream()));
                            // This first object holds only the raw element and the operation. It
                            // is what gets posted if the Jackson mapping below fails.
                            SolviVikErrorResponse errorResponse = new SolviVikErrorResponse();
                            errorResponse.setResponseObject(element);
                            errorResponse.setOperation(getSolviVikRestMethod());
                            System.out.println("getSolviVikRestMethod(): [" + getSolviVikRestMethod() + "]");
                            System.out.println("responseObject: [" + errorResponse.getResponseObject().toString() + "]");
                            try {
                                ObjectMapper mapper1 = new ObjectMapper();
                                // readValue builds a new object with the typed error fields, so
                                // the raw element and operation must be set on it again on the
                                // next lines.
                                errorResponse = mapper1.readValue(element.toString(), SolviVikErrorResponse.class);
                                errorResponse.setResponseObject(element);
                                errorResponse.setOperation(getSolviVikRestMethod());
                                System.out.println("responseObject: [" + errorResponse.getResponseObject() + "]");
                                System.out.println("Error: [" + errorResponse.getError() + "]");
                                if (errorResponse.getError() != null) {
                                    System.out.println("Code: [" + errorResponse.getError().getCode() + "]");
                                    System.out.println("Description: [" + errorResponse.getError().getDescription() + "]");
                                    System.out.println("Message: [" + errorResponse.getError().getMessage() + "]");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Posted whether or not the Jackson mapping succeeded.
                            busProvider.post(errorResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ErrorService errorService = new ErrorService();
                            errorService.setRequest(request);
                            errorService.setMessage(e.getMessage());
                            errorService.setOperation(operation);
                            busProvider.post(errorService);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                t.printStackTrace();
                ErrorService errorService = new ErrorService();
                errorService.setRequest(request);
                errorService.setMessage(t.getMessage());
                errorService.setOperation(operation);
                busProvider.post(errorService);
            }
        };
    }


    /**
     * Callers implement this to consume a successful response. It may throw any Exception, which
     * onResponse turns into an ErrorService event.
     */
    interface InternalProcessor<T> {

        void onResponse(Response<T> response) throws Exception;
    }


}
