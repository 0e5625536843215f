/*
 * Callback delivering an ArrayList of SolviVikTransaction objects on success, and a message plus a
 * SolviVikDefinitions error on failure.
 */
package sr.pago.sdkservices.interfaces;

import com.solvivik.sdkentities.reader.SolviVikDefinitions;
import com.solvivik.sdkentities.reader.SolviVikTransaction;

import java.util.ArrayList;

public interface OnGetOperationsListener {

    void onSuccess(ArrayList<SolviVikTransaction> operations);

    void onError(String message, SolviVikDefinitions.Error error);
}
