package mx.welrivex.scorpion.smart.roam.deviceManagers;

import mx.welrivex.scorpion.smart.roam.model.Error;
import mx.welrivex.scorpion.smart.roam.model.PaymentInfo;

/**
 * Gets the card data read by the reader and answers, through the handler, whether the charge was
 * authorized.
 */
public interface DeviceManagerDelegate {

    void handlePaymentInfo(PaymentInfo paymentInfo, AuthResponseHandler authResponseHandler);

    interface AuthResponseHandler {
        void onSuccess(String authResponseCode);

        void onFailure(Error error);
    }
}
