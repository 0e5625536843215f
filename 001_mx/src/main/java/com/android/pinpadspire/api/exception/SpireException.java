package com.android.pinpadspire.api.exception;

/**
 * Failure of a pinpad operation: a message that cannot be built or sent, or a device in the wrong state.
 */
public class SpireException extends Exception {

    public SpireException(String message) {
        super(message);
    }
}
