/*
 * Callback handing over an ArrayList of Withdrawal objects on success, or a message and a
 * SolviVikDefinitions error on failure.
 */
package sr.pago.sdkservices.interfaces;

import com.solvivik.sdkentities.reader.SolviVikDefinitions;

import java.util.ArrayList;

import sr.pago.sdkservices.model.responses.solvivik.Withdrawal;

public interface WithdrawalsListener {

    void onSuccess(ArrayList<Withdrawal> withdrawals);

    void onError(String message, SolviVikDefinitions.Error error);
}
