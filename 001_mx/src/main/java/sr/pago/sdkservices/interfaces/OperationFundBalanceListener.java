/*
 * Callback with three outcomes: a list of OperationFundBalance on success, a message alone for an
 * expired token, or a message plus an error.
 */
package sr.pago.sdkservices.interfaces;

import com.solvivik.sdkentities.reader.SolviVikDefinitions;

import java.util.ArrayList;

import sr.pago.sdkservices.model.OperationFundBalance;

public interface OperationFundBalanceListener {

    void onSuccess(ArrayList<OperationFundBalance> funds);

    void onExpiredToken(String message);

    void onError(String message, SolviVikDefinitions.Error error);
}
