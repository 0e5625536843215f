/*
 * Callbacks for a login; a failure arrives as an error alone or with a message.
 */
package sr.pago.sdk.interfaces;

import com.solvivik.sdkentities.reader.SolviVikDefinitions;

public interface LoginListener {

    void onSuccess();

    void onError(SolviVikDefinitions.Error error);

    void onError(String message, SolviVikDefinitions.Error error);
}
