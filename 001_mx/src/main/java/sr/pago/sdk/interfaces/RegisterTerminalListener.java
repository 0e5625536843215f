/*
 * Callbacks for registering a terminal: the parsed TerminalRegister answer on success, or a
 * message with its error.
 */
package sr.pago.sdk.interfaces;

import com.solvivik.sdkentities.reader.SolviVikDefinitions;

import sr.pago.sdk.model.responses.solvivik.TerminalRegister;

public interface RegisterTerminalListener {

    void onSuccess(TerminalRegister terminalRegister);

    void onError(String message, SolviVikDefinitions.Error error);
}
