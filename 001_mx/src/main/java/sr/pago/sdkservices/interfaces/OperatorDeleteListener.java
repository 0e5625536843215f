/*
 * Signals success with no data, or failure with a message and a SolviVikDefinitions error.
 */
package sr.pago.sdkservices.interfaces;

import com.solvivik.sdkentities.reader.SolviVikDefinitions;

public interface OperatorDeleteListener {

    void onSuccess();

    void onError(String message, SolviVikDefinitions.Error error);
}
