/*
 * Callbacks for cancelling an operation: success, or a message with its error.
 */
package sr.pago.sdk.interfaces;

import com.solvivik.sdkentities.reader.SolviVikDefinitions;

public interface CancelOperationListener {

    void onSuccess();

    void onError(String message, SolviVikDefinitions.Error error);
}
