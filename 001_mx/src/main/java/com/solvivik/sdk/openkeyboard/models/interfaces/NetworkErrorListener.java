/*
 * Callbacks for three network failure kinds: no connectivity, timeout and server error.
 */
package com.solvivik.sdk.openkeyboard.models.interfaces;

public interface NetworkErrorListener {
    void onNoInternet();
    void onTimeout();
    void onServerError();
}
