/*
 * Callbacks for fetching all locations: the parsed list on success, or a message with its error.
 */
package sr.pago.sdk.interfaces;

import com.solvivik.sdkentities.reader.SolviVikDefinitions;

import sr.pago.sdk.model.responses.solvivik.LocationListRS;

public interface AllLocationslListener {

    void onSuccess(LocationListRS locations);

    void onError(String message, SolviVikDefinitions.Error error);
}
