package sr.pago.sdkservices.services;

import android.content.Context;

import sr.pago.sdkservices.api.ServiceCore;
import sr.pago.sdkservices.connection.WebServiceListener;
import sr.pago.sdkservices.interfaces.AddOperatorListener;
import sr.pago.sdkservices.interfaces.OperatorAddListener;
import sr.pago.sdkservices.interfaces.OperatorDeleteListener;
import sr.pago.sdkservices.interfaces.OperatorsListener;
import sr.pago.sdkservices.model.Operator;
import sr.pago.sdkservices.model.SPResponse;

/**
 * Servicios para consulta, edición, creación y baja de operadoras.
 */
public class OperatorServices {

    /**
     * Obtiene lista de operadoras del comercio autorizado.
     *
     * @param listener listener que devuelve la lista de operadoras o el error de la solicitud
     */
    public static void getOperators(Context context , final OperatorsListener listener) {
        // The operator list goes to the listener as returned by getItems.
        ServiceCore core = new ServiceCore(context);
        core.executeService(14, new WebServiceListener<Operator>() {
            @Override
            public void onSuccess(int serviceId, SPResponse<Operator> response, int responseCode) {
                listener.onSuccess(response.getItems());
            }

            @Override
            public void onError(int serviceId, SPResponse response, int responseCode) {
                listener.onError(response.getMessage(), response.getError());
            }
        }, null, null);
    }

    /**
     * Crea una operadora asociada al comercio autorizado.
     *
     * @param name nombre de la operadora
     * @param user usuario de la operadora
     * @param pass password de la operadora
     */
    public static void addOperator(Context context, final OperatorAddListener listener, String name, String user, String pass) {
        ServiceCore core = new ServiceCore(context);
        // Name, user and password are placed in the argument array in that order and handed on as
        // given. No string arguments are sent.
        core.executeService(25, new WebServiceListener() {
            @Override
            public void onSuccess(int serviceId, SPResponse response, int responseCode) {
                listener.onSuccess();
            }

            @Override
            public void onError(int serviceId, SPResponse response, int responseCode) {
                listener.onError(response.getMessage(), response.getError());
            }
        }, new Object[]{name, user, pass}, null);
    }

    /**
     * Elimina una operadora asociada al comercio autorizado.
     *
     * @param opId identificador de la operadora
     */
    public static void deleteOperator(Context context, final OperatorDeleteListener listener, String opId) {
        ServiceCore core = new ServiceCore(context);
        // The concatenation with an empty string turns a null opId into the text "null" instead of
        // passing null.
        core.executeService(24, new WebServiceListener() {
            @Override
            public void onSuccess(int serviceId, SPResponse response, int responseCode) {
                listener.onSuccess();
            }

            @Override
            public void onError(int serviceId, SPResponse response, int responseCode) {
                listener.onError(response.getMessage(), response.getError());
            }
        }, null, new String[]{""+opId});
    }

    /**
     * Actualiza una operadora.
     *
     * @param opId identificador de la operadora.
     * @param name nombre de la operadora
     * @param user usuario de la operadora
     * @param pass password de la operadora
     */
    public static void updateOperator(Context context, final AddOperatorListener listener, String opId, String name, String user, String pass) {
        ServiceCore core = new ServiceCore(context);
        // The fields keep the same order as in addOperator. The operator id goes in the string
        // array, separate from the fields.
        core.executeService(37, new WebServiceListener() {
            @Override
            public void onSuccess(int serviceId, SPResponse response, int responseCode) {
                listener.onSuccess();
            }

            @Override
            public void onError(int serviceId, SPResponse response, int responseCode) {
                listener.onError(response.getMessage(), response.getError());
            }
        }, new Object[]{name, user, pass}, new String[]{opId});
    }
}
