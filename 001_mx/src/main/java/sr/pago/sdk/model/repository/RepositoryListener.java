/*
 * Receives each repository call's outcome: a result, an error code with text, or a card-payment
 * error.
 */
package sr.pago.sdk.model.repository;

import sr.pago.sdk.model.dto.CardPaymentError;

public interface RepositoryListener<DTO>
{
    void onSuccess(DTO result);
    void onError(String errorCode, String errorDescription);
    void onCardPaymentError(CardPaymentError error);
}
