package sr.pago.sdkservices.services;

import android.content.Context;

import com.solvivik.sdkentities.reader.SolviVikTransaction;

import sr.pago.sdkservices.api.ServiceCore;
import sr.pago.sdkservices.connection.WebServiceListener;
import sr.pago.sdkservices.interfaces.CancelOperationListener;
import sr.pago.sdkservices.interfaces.OnGetAccountStatusListener;
import sr.pago.sdkservices.interfaces.OnGetOperationsListener;
import sr.pago.sdkservices.interfaces.OperationFundBalanceListener;
import sr.pago.sdkservices.interfaces.OperationListener;
import sr.pago.sdkservices.interfaces.SendTicketListener;
import sr.pago.sdkservices.interfaces.WithdrawalsListener;
import sr.pago.sdkservices.model.OperationFundBalance;
import sr.pago.sdkservices.model.SPResponse;
import sr.pago.sdk.model.responses.solvivik.AccountStatusList;
import sr.pago.sdk.model.responses.solvivik.AccountStatusListRS;
import sr.pago.sdkservices.model.responses.solvivik.Withdrawal;
import sr.pago.sdkservices.object.Operation;

/**
 * Servicios para obtención y consulta de operaciones.
 */
public class OperationsServices {

    /**
     * Obtiene lista de operaciones del comercio autorizado.
     *
     * @param onGetOperationsListener listener que devuelve la lista de operaciones o el mensaje de error recibido
     */
    public static void getOperations(Context context, final OnGetOperationsListener onGetOperationsListener, String requestCode) {
        ServiceCore core = new ServiceCore(context);
        // requestCode is the only string argument. It is handed on without checks.
        core.executeService(8, new WebServiceListener<SolviVikTransaction>() {
            @Override
            public void onSuccess(int serviceId, SPResponse<SolviVikTransaction> response, int responseCode) {
                onGetOperationsListener.onSuccess(response.getItems());
            }

            @Override
            public void onError(int serviceId, SPResponse response, int responseCode) {
                // Errors forward the response's message and error. The service id and response
                // code are dropped.
                onGetOperationsListener.onError(response.getMessage(), response.getError());
            }
        }, null, new String[]{requestCode});
    }


    /**
     * Obtiene el detalle de una operación.
     *
     * @param operationListener listener que devuelve el operación solicitado o el mensaje de error recibido
     * @param idOperation identificador del la operación a consultar
     */
    public static void getOperation(Context context, final OperationListener operationListener, String idOperation) {
        ServiceCore core = new ServiceCore(context);
        core.executeService(36, new WebServiceListener<Operation>() {
            @Override
            public void onSuccess(int serviceId, SPResponse<Operation> response, int responseCode) {
                // Delivers the whole item list even though a single operation is requested.
                // Callers pick the entry they need.
                operationListener.onSuccess(response.getItems());
            }

            @Override
            public void onError(int serviceId, SPResponse response, int responseCode) {
                operationListener.onError(response.getMessage(), response.getError());
            }
        }, null, new String[]{idOperation});
    }

    /**
     * Envía ticket de una operación al usuario del comercio.
     *
     * @param sendTicketListener listener que devuelve la confrimación del envio o el mensaje de error recibido.
     * @param idOperation identificador de la operación que se envia.
     * @param sendByChannel canal por el cual se envia.
     * @param channelValue valor del cual se envia.
     */
    public static void sendOperationToUser(Context context, final SendTicketListener sendTicketListener, String idOperation, String sendByChannel, String channelValue) {
        ServiceCore core = new ServiceCore(context);
        // The operation id, channel and value go in the argument array in that order. No string
        // arguments are sent.
        core.executeService(35, new WebServiceListener() {
            @Override
            public void onSuccess(int serviceId, SPResponse response, int responseCode) {
                sendTicketListener.onSuccess();
            }

            @Override
            public void onError(int serviceId, SPResponse response, int responseCode) {
                sendTicketListener.onError(response.getMessage(), response.getError());
            }
        }, new Object[]{ idOperation, sendByChannel, channelValue }, null);
    }

    /**
     * Obtiene el disponible del usuario del comercio.
     *
     * @param operationsFoundsListener listener que devuelve el disponible del usuario o el mensaje de error recibido.
     */
    public static void getFunds(Context context, final OperationFundBalanceListener operationsFoundsListener) {
        ServiceCore core = new ServiceCore(context);
        core.executeService(29, new WebServiceListener<OperationFundBalance>() {
            @Override
            public void onSuccess(int serviceId, SPResponse<OperationFundBalance> operationsResponse, int responseCode) {
                // The balance arrives as the item list from the response, unchanged.
                operationsFoundsListener.onSuccess(operationsResponse.getItems());
            }

            @Override
            public void onError(int serviceId, SPResponse response, int responseCode) {
                if (responseCode == 401)
                    operationsFoundsListener.onExpiredToken(response.getMessage());
                else
                    operationsFoundsListener.onError(response.getMessage(), response.getError());
            }
        }, null, null);
    }

    /**
     * Solicita la cancelación de un pago.
     *
     * @param operationListener listener que devuelve la confirmación de la cancelación o el mensaje de error recibido por la solicitud.
     * @param operationId identificador del pago a cancelar.
     */
    public static void cancelOperation(Context context, final CancelOperationListener operationListener, String operationId) {
        ServiceCore core = new ServiceCore(context);
        // The operation id travels in the string array only. Success reports nothing beyond
        // confirmation.
        core.executeService(41, new WebServiceListener() {
            @Override
            public void onSuccess(int serviceId, SPResponse response, int responseCode) {
                operationListener.onSuccess();
            }

            @Override
            public void onError(int serviceId, SPResponse response, int responseCode) {
                operationListener.onError(response.getMessage(), response.getError());
            }
        }, null, new String[]{operationId});
    }

    /**
     * Obtiene todas las posibles retiros de fondos asociado a un monto
     * @param amount monto a retirar
     */
    public static void getWithdrawals(Context context, final WithdrawalsListener withdrawalsListener, String amount) {
        ServiceCore core = new ServiceCore(context);
        // The amount is passed as a string without parsing, so its format is left to the caller.
        core.executeService(104, new WebServiceListener<Withdrawal>() {
            @Override
            public void onSuccess(int serviceId, SPResponse<Withdrawal> withdrawalsResponse, int responseCode) {
                withdrawalsListener.onSuccess(withdrawalsResponse.getItems());
            }

            @Override
            public void onError(int serviceId, SPResponse response, int responseCode) {
                withdrawalsListener.onError(response.getMessage(), response.getError());
            }
        }, null, new String[]{amount});
    }

    /**
     * Delivers only the result of the first item in the response. It expects at least one item: an
     * empty list makes get(0) throw inside onSuccess, and the listener is never called.
     */
    public static void getUserAccountStatusList(Context context, final OnGetAccountStatusListener listener) {
        ServiceCore core = new ServiceCore(context);
        core.executeService(73, new WebServiceListener<AccountStatusListRS>() {
            @Override
            public void onSuccess(int serviceId, SPResponse<AccountStatusListRS> statusRS, int responseCode) {
                //Se obtiene el resultado de la consulta
                AccountStatusListRS account = statusRS.getItems().get(0);
                //Se obtiene la información de la consulta
                AccountStatusList accountStatusList = account.getResult();
                //Se retorna la información obtenida
                listener.onSuccess(accountStatusList);
            }

            @Override
            public void onError(int serviceId, SPResponse<AccountStatusListRS> response, int responseCode) {
                // Errors forward the message and error, as the other services here do.
                listener.onError(response.getMessage(), response.getError());
            }
        }, null, null);
    }
}
