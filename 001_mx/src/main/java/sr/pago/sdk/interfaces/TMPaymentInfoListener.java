/*
 * Callbacks for a payment token info request: the parsed PaymentTokenInfoRS on success, or a
 * message with its error.
 */
package sr.pago.sdk.interfaces;

import com.solvivik.sdkentities.reader.SolviVikDefinitions;

import sr.pago.sdk.model.responses.solvivik.PaymentTokenInfoRS;

public interface TMPaymentInfoListener {

    void onPaymentTokenInfoSuccess(PaymentTokenInfoRS paymentTokenInfo);

    void onError(String message, SolviVikDefinitions.Error error);
}
