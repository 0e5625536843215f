/*
 * Logging helpers with two independent switches. LOG, set through enableLog, gates logInfo,
 * logWarning and logError, which write to the Android log. logEnable gates info, which writes to
 * java.util.logging at FINE and also to standard output. logWarning splits long text into
 * 999-character chunks through wrapString, and infoDebug and logDebug do nothing.
 */
package com.solvivik.sdk.openkeyboard.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.logging.Level;

public class Logger {

    private final static String DEBUG_TAG = "Sr.Pago_OK";
    private static boolean LOG = true;
    private final static java.util.logging.Logger logger = java.util.logging.Logger.getLogger("Sr.Pago_SDK");
    private static boolean logEnable = true;

    public static void logInfo(String tag, String str) {
        if (LOG)
            Log.i(DEBUG_TAG + ": " + tag, str);
    }

    public static void logWarning(String tag, String str) {
        if (LOG)
            for (String string : wrapString(str))
                Log.e(DEBUG_TAG + ": " + tag, string);
    }

    public static void logError(Exception ex) {
        if (LOG)
            Log.e("Error", "error", ex);
    }

    // Splits the text into chunks of at most 999 characters
    private static ArrayList<String> wrapString(String string) {
        if (string == null) {
            return new ArrayList<>();
        }
        ArrayList<String> stringList = new ArrayList<>();
        int index = 0;
        // The loop runs length / 999 + 1 times: 2000 characters give chunks 0-999, 999-1998 and
        // 1998-2000; a length of exactly 999 adds a trailing empty chunk, and an empty string
        // yields one empty chunk.
        while (index <= string.length() / 999) {

            stringList.add(string.substring(index * 999, (++index * 999) > string.length() ? string.length() : (index * 999)));
        }

        return stringList;
    }

    public static void infoDebug(String tag, String msg) {
    }

    public static void logDebug(String tag, String str) {
    }

    public static void info(String tag, String msg) {
        if (logEnable) {
            // A message over 2000 characters is replaced by a notice; a null msg throws here.
            if (msg.length() > 2000) {
                try {
                    logger.log(Level.FINE, tag + ": Message too big!");
                    System.out.println(tag + ": Message too big!");
                } catch (Exception e) {
                    System.out.println(tag + ": Message too big!");
                }
            } else {
                try {
                    logger.log(Level.FINE, tag + ": " + msg);
                    System.out.println(tag + ": " + msg);
                } catch (Exception e) {
                    System.out.println(tag + ": " + msg);
                }
            }
        }
    }

    /**
     * Changes only LOG; info keeps following logEnable.
     */
    public static void enableLog(boolean enabled) {
        LOG = enabled;
    }
}
