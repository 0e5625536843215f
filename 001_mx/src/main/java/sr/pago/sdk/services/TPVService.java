/*
 * Terminal (TPV) calls built on ServiceCore. Register runs service 301, update runs 302 with the
 * device id as its string parameter, and location listing runs 304 with no arguments. Each success
 * takes the first response item. Register and update also write that result's id into the
 * SolviVikTP singleton before calling the listener, so the singleton holds the id the server
 * returned. Errors are reduced to the response message and error for the listener.
 */
package sr.pago.sdk.services;

import android.content.Context;

import sr.pago.sdk.SolviVikTP;
import sr.pago.sdkservices.api.ServiceCore;
import sr.pago.sdkservices.connection.WebServiceListener;
import sr.pago.sdk.interfaces.AllLocationslListener;
import sr.pago.sdk.interfaces.RegisterTerminalListener;
import sr.pago.sdkservices.model.SPResponse;
import sr.pago.sdk.model.requests.solvivik.TerminalRegisterRQ;
import sr.pago.sdk.model.responses.solvivik.LocationListRS;
import sr.pago.sdk.model.responses.solvivik.TerminalRegister;

public class TPVService {


    /**
     * This service is to register TPV device
     */
    public static void registerTPV (Context context, final RegisterTerminalListener registerTerminalListener, TerminalRegisterRQ terminalRegisterRQ){

        // The request model travels as the single request object. Registration sends no string
        // parameters.
        Object[] tpvRegisterRQ = new Object[]{ terminalRegisterRQ };

        ServiceCore serviceCore = new ServiceCore(context);

        serviceCore.executeService(301, new WebServiceListener<TerminalRegister>(){

            @Override
            public void onSuccess(int evt_code, SPResponse<TerminalRegister> response, int status) {

                // Only the first item is used. An empty item list would throw inside this callback
                // before the listener is reached.
                TerminalRegister terminalRegister = response.getItems().get(0);

                // The device id is stored in the SolviVikTP singleton before the listener runs, so
                // the listener already sees the new id.
                SolviVikTP.getInstance().setDeviceId(terminalRegister.getResult().getId());

                registerTerminalListener.onSuccess(terminalRegister);
            }

            @Override
            public void onError(int evt_code, SPResponse response, int status) {
                registerTerminalListener.onError(response.getMessage(), response.getError());
            }

        }, tpvRegisterRQ, null);

    }

    /**
     * This service is to update TPV device
     */
    public static void updateTPV (Context context, final RegisterTerminalListener registerTerminalListener, TerminalRegisterRQ terminalRegisterRQ, String deviceId){

        Object[] tpvRegisterRQ = new Object[]{ terminalRegisterRQ };
        // The existing deviceId is the sole string parameter, while the request model stays in the
        // request objects.
        String[] params = {deviceId};

        ServiceCore serviceCore = new ServiceCore(context);

        serviceCore.executeService(302, new WebServiceListener<TerminalRegister>(){

            @Override
            public void onSuccess(int evt_code, SPResponse<TerminalRegister> response, int status) {

                TerminalRegister terminalRegister = response.getItems().get(0);

                // The id from the server's result overwrites the stored one, even if it differs
                // from the deviceId passed in.
                SolviVikTP.getInstance().setDeviceId(terminalRegister.getResult().getId());

                registerTerminalListener.onSuccess(terminalRegister);
            }

            @Override
            public void onError(int evt_code, SPResponse response, int status) {
                registerTerminalListener.onError(response.getMessage(), response.getError());
            }

        }, tpvRegisterRQ, params);

    }

    /**
     * Gets all the locations
     */
    public static void getAllLocations(Context context, final AllLocationslListener allLocationslListener){

        ServiceCore serviceCore = new ServiceCore(context);

        serviceCore.executeService(304, new WebServiceListener<LocationListRS>(){

            @Override
            public void onSuccess(int evt_code, SPResponse<LocationListRS> response, int status) {

                // Only the first item is read, so the whole location list is expected inside that
                // single LocationListRS.
                LocationListRS locationListRS = response.getItems().get(0);

                allLocationslListener.onSuccess(locationListRS);
            }

            @Override
            public void onError(int evt_code, SPResponse response, int status) {
                allLocationslListener.onError(response.getMessage(), response.getError());
            }

        }, null, null);

    }
}
