package com.android.pinpadspire.api.interfaces;

/**
 * Runs when the pinpad did not answer in time.
 */
public interface TimeoutExecutor {

    void onTimeoutPinpad();
}
