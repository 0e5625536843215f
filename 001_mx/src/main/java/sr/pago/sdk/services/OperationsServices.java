/*
 * Cancels a transaction on the server. A new ServiceCore runs service code 41 with the transaction
 * token as its only string parameter and no request objects. The callback is then reduced to the
 * listener's argument-free success, or to its failure carrying the response message and error. The
 * event code and status are dropped.
 */
package sr.pago.sdk.services;

import android.content.Context;

import sr.pago.sdkservices.api.ServiceCore;
import sr.pago.sdkservices.connection.WebServiceListener;
import sr.pago.sdk.interfaces.CancelOperationListener;
import sr.pago.sdkservices.model.SPResponse;

public class OperationsServices {

    public static void cancelOperation(Context context, final CancelOperationListener operationListener, String transactionToken){

        ServiceCore serviceCore = new ServiceCore(context);

        String[] params = {transactionToken};

        serviceCore.executeService(41, new WebServiceListener<String>(){

            @Override
            public void onSuccess(int evt_code, SPResponse<String> response, int status) {
                operationListener.onSuccess();
            }

            @Override
            public void onError(int evt_code, SPResponse response, int status) {
                operationListener.onError(response.getMessage(), response.getError());
            }

        }, null, params);

    }

}
