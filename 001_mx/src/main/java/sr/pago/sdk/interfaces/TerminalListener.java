package sr.pago.sdk.interfaces;

import com.solvivik.sdkentities.reader.SolviVikDefinitions;

/**
 * Events of the local web server that a terminal on the same network drives.
 */
public interface TerminalListener {

    void onTerminalModeStarted(String ip, int port);

    void onError(SolviVikDefinitions.TerminalError error);

    void onPaymentReceived(String paymentToken, TMPaymentListener paymentListener);

    void onCancelPayment();

    void onIpUpdated(String ip);

    void onSsidUpdated(String ssid);
}
