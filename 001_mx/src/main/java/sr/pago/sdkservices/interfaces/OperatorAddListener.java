/*
 * Success callback with no data, paired with an error callback carrying a message and a
 * SolviVikDefinitions error.
 */
package sr.pago.sdkservices.interfaces;

import com.solvivik.sdkentities.reader.SolviVikDefinitions;

public interface OperatorAddListener {

    void onSuccess();

    void onError(String message, SolviVikDefinitions.Error error);
}
