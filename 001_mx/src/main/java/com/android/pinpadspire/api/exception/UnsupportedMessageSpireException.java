package com.android.pinpadspire.api.exception;

/**
 * A message id that neither the provider can send nor the delegate can handle.
 */
public class UnsupportedMessageSpireException extends SpireException {

    public UnsupportedMessageSpireException(int messageId, String data) {
        super("Unsupported message [" + messageId + "] data [" + data + "]");
    }
}
