/*
 * Callbacks for an authentication attempt: success, or failure with an error text.
 */
package sr.pago.sdk.interfaces;

public interface AuthListener {

    void onAuthSuccess();

    void onAuthError(String error);
}
