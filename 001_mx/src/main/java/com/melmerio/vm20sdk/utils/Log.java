package com.melmerio.vm20sdk.utils;

/**
 * Log of the VM20 SDK: frames sent and received and the errors of the API calls, written to the
 * Android log under the "vm20sdk" tag.
 */
public class Log {

    private static final String TAG = "vm20sdk";

    public static void writeLog(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void writeLog(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void writeLog(Throwable e) {
        android.util.Log.e(TAG, String.valueOf(e), e);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
