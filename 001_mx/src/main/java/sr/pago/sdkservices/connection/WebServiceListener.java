package sr.pago.sdkservices.connection;

import sr.pago.sdkservices.model.SPResponse;

/**
 * Answer of a ServiceCore call: the service code, the parsed response and the HTTP status.
 */
public interface WebServiceListener<T> {

    void onSuccess(int serviceId, SPResponse<T> response, int responseCode);

    void onError(int serviceId, SPResponse<T> response, int responseCode);
}
