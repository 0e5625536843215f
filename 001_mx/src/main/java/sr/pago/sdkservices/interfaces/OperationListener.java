/*
 * Callback delivering an ArrayList of Operation objects, or a message and a SolviVikDefinitions
 * error when the call fails.
 */
package sr.pago.sdkservices.interfaces;

import com.solvivik.sdkentities.reader.SolviVikDefinitions;

import java.util.ArrayList;

import sr.pago.sdkservices.object.Operation;

public interface OperationListener {

    void onSuccess(ArrayList<Operation> operations);

    void onError(String message, SolviVikDefinitions.Error error);
}
