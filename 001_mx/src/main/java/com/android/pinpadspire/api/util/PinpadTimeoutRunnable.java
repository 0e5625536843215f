/*
 * Runs a one-shot countdown of a given number of seconds and calls TimeoutExecutor.onTimeoutPinpad
 * when it runs out, unless stopTimer cancels it first.
 */
package com.android.pinpadspire.api.util;

import android.content.Context;
import android.os.CountDownTimer;

import com.android.pinpadspire.api.interfaces.TimeoutExecutor;

public class PinpadTimeoutRunnable {
    /**
     * Lengths in seconds; 30 becomes a 30000 ms countdown in startTimer.
     */
    public static final int DEFAULT_PIN_PAD_CONNECTION_TIMEOUT = 90;
    public static final int DEFAULT_PIN_PAD_RESPONSE_TIMEOUT = 30;

    private CountDownTimer timeoutTimer;
    private Context context;
    private TimeoutExecutor executor;
    private int timeout;
    public PinpadTimeoutRunnable(Context context, int timeout, TimeoutExecutor executor){
        this.context = context;
        this.executor = executor;
        this.timeout = timeout;
    }

    public boolean startTimer(){
        // CountDownTimer delivers onFinish through a Handler on the creating thread's Looper, so
        // this must run on a thread that has one.
        timeoutTimer = new CountDownTimer(timeout * 1000, 1000){

            @Override
            public void onTick(long rem) {
            }

            @Override
            public void onFinish() {
                executor.onTimeoutPinpad();
            }
        };
        timeoutTimer.start();
        return true;
    }

    public boolean stopTimer(){
        // Does nothing when startTimer has never run.
        if(timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        return true;
    }
}
