/*
 * Static logging helpers. logInfo, logWarning and logError write to Android Log behind a global
 * switch set by enableLog, while info writes to a java.util.logging logger and standard output
 * behind a separate flag. logWarning splits long messages into 999-character chunks through
 * wrapString so each chunk fits in one Log call. infoDebug and logDebug have empty bodies.
 */
package sr.pago.sdk.utils;

import android.util.Log;

import com.solvivik.sdkentities.reader.Definitions;

import java.util.ArrayList;
import java.util.logging.Level;

public class Logger {
    /**
     * Global switch for the Log-based methods; it starts on and is changed only by enableLog.
     */
    private static boolean LOG = true;

    private static final Level logLevel = Level.FINE;
    private static final java.util.logging.Logger logger = java.util.logging.Logger.getLogger("Sr.Pago_SDK");
    /**
     * Gates only info; enableLog does not change it.
     */
    private static boolean logEnable = true;

    public static void infoDebug(String label, String message) {
    }

    public static void logInfo(String label, String message) {
        if (LOG) {
            Log.i(Definitions.Companion.SR_PAGO() + ": " + label, message);
        }
    }

    public static void logWarning(String label, String message) {
        if (LOG) {
            ArrayList<String> messageArray = wrapString(message);
            for (String messageLine : messageArray) {
                // Each chunk is written at error level with the same tag, so a long warning
                // appears as consecutive Log.e lines.
                Log.e(Definitions.Companion.SR_PAGO() + ": " + label, messageLine);
            }
        }
    }

    public static void logError(Exception exception) {
        if (LOG) {
            Log.e("Error", "error", exception);
        }
    }

    private static ArrayList<String> wrapString(String message){
        if(message == null) return new ArrayList<String>();
        final int MAX_LOG_LENGTH = 999;
        ArrayList<String> messageArray = new ArrayList<String>();
        // The loop runs length/999 + 1 times: a 2500-character message gives the ranges 0-999,
        // 999-1998 and 1998-2500. A length that is an exact multiple of 999 also yields a final
        // empty chunk, and an empty message yields one empty string.
        for(int i = 0, j = message.length(); i <= j / MAX_LOG_LENGTH; i++){
            int start = i * MAX_LOG_LENGTH;
            int end = (i + 1) * MAX_LOG_LENGTH;
            end = end > message.length() ? message.length() : end;
            messageArray.add(message.substring(start, end));
        }
        return messageArray;
    }
    

    public static void logDebug(String label, String message) {
    }

    public static void info(String tag, String message){
        if(logEnable) {
            // A message over 2000 characters is replaced by a short notice rather than printed. If
            // the logger throws, the same text still goes to standard output.
            if(message.length() > 2000) {
                try {
                    logger.log(logLevel, tag + ": Message too big!");
                    System.out.println(tag + ": Message too big!");
                } catch (Exception e) {
                    System.out.println(tag + ": Message too big!");
                }
            } else {
                try {
                    logger.log(logLevel, tag + ": " + message);
                    System.out.println(tag + ": " + message);
                } catch (Exception e) {
                    System.out.println(tag + ": " + message);
                }
            }
        }
    }

    /**
     * Method that enables/disables the printing of all the application logs.
     * By default, the logs printing is enabled.
     * @param isDebugOn true to print the logs, false to hide them
     */
    public static void enableLog(boolean isDebugOn){
        LOG = isDebugOn;
    }
}
