package sr.pago.sdk.interfaces;

import com.solvivik.sdkentities.reader.SolviVikDefinitions;

/**
 * The terminal's answer to a charge request received by the local web server.
 */
public interface TMPaymentListener {

    void onPaymentAccepted();

    void onPaymentDeclined(SolviVikDefinitions.TerminalError error);
}
