/*
 * Writes SDK log output behind two separate switches: LOG gates the logcat methods and is the only
 * flag enableLog changes, while logEnable gates info, which logs at FINE through java.util.logging
 * and also prints to standard output. Warnings go to logcat at error priority, split into chunks
 * by wrapString.
 */
package sr.pago.sdkservices.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.logging.Level;

import sr.pago.sdkservices.definitions.Definitions;

public class Logger {
    private static boolean LOG = true;

    /**
     * Both logcat methods prefix the tag with the value of Definitions.SR_PAGO() and a colon.
     */
    public static void logInfo(String tag, String message) {
        if (LOG) {
            Log.i(Definitions.SR_PAGO() + ": " + tag, message);
        }
    }

    public static void logWarning(String tag, String message) {
        if (LOG) {
            // A null message yields an empty list, so nothing is written.
            ArrayList<String> wrappedMessage = wrapString(message);
            for (String s : wrappedMessage) {
                Log.e(Definitions.SR_PAGO() + ": " + tag, s);
            }
        }
    }


    public static void logError(Exception ex) {
        if (LOG) {
            Log.e("Error", "error", ex);
        }

    }

    public static void logDebug(String tag, String message) {
    }

    private static ArrayList<String> wrapString(String str) {
        if (str == null) {
            return new ArrayList<>();
        }
        int LONG_CONST = 999;
        ArrayList<String> wrappedStringList = new ArrayList<>();

        // Chunks are 999 characters, e.g. 2500 characters give 3 chunks [0,999), [999,1998),
        // [1998,2500). A length that is an exact multiple, such as 1998, adds a trailing empty
        // chunk, and an empty message gives one empty chunk.
        int numChunks = (str.length() / LONG_CONST) + 1;


        for (int i = 0; i < numChunks; i++) {
            int startIndex = (i * LONG_CONST);
            int endIndex = (i + 1) * LONG_CONST;

            if (endIndex > str.length()) {
                endIndex = str.length();
            }

            wrappedStringList.add(str.substring(startIndex, endIndex));
        }

        return wrappedStringList;
    }

    private final static java.util.logging.Logger logger = java.util.logging.Logger.getLogger("Sr.Pago_SDK");
    private static boolean logEnable = true;

    public static void info(String tag, String msg) {
        if (logEnable)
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

    public static void infoDebug(String tag, String msg) {
    }

    /**
     * Only changes LOG; info stays governed by logEnable.
     */
    public static void enableLog(boolean LOG){
        Logger.LOG = LOG;
    }
}
