/*
 * Callback that hands over an AccountStatusList on success, or a message with a
 * SolviVikDefinitions error otherwise.
 */
package sr.pago.sdkservices.interfaces;

import com.solvivik.sdkentities.reader.SolviVikDefinitions;

import sr.pago.sdk.model.responses.solvivik.AccountStatusList;

public interface OnGetAccountStatusListener {

    void onSuccess(AccountStatusList accountStatusList);

    void onError(String message, SolviVikDefinitions.Error error);
}
