/*
 * Stand-in for the Roam/Ingenico "unified API" card-reader SDK (not served by any registry), written
 * from the app's calls only. No device: the reader answers with the card a test hands to
 * StandInReader.
 */
package com.roam.roamreaderunifiedapi.utils;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    public static void write(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }
}
