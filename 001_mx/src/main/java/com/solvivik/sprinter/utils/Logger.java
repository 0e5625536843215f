/*
 * Writes log lines tagged "SPrinter_" plus a header from the caller, splitting long messages into
 * 999-character chunks that are logged as separate entries. A single static flag, changed by
 * enableLog, turns every method off at once.
 */
package com.solvivik.sprinter.utils;

import android.util.Log;

import java.util.ArrayList;

public class Logger {

	private static final String TAG = "SPrinter";
	private static boolean LOG = true;

    public static void logDebug(String header, String message){
        if(LOG){
            for(String wrap : wrapString(message)) {
                Log.d(TAG + "_" + header, wrap);
            }
        }
    }

	public static void logMessage(String header, String message){
		if(LOG){
			for(String wrap : wrapString(message)) {
				Log.d(TAG + "_" + header, wrap);
			}
		}
	}

    public static void logWarning(String header, String message){
        if(LOG){
            // Logged at error level, whereas logDebug and logMessage both log at debug level.
            for(String wrap : wrapString(message)) {
                Log.e(TAG + "_" + header, wrap);
            }
        }
    }

	public static void logError(Exception ex){
		if(LOG){
			// Uses the bare tag and passes the exception, so its stack trace is logged.
			Log.e(TAG, "error", ex);
		}
	}

    /**
     * Null gives no chunks; otherwise there are length/999 + 1 slices. For example, 2000
     * characters give [0,999), [999,1998) and [1998,2000), and an empty string gives one empty
     * slice.
     */
    private static ArrayList<String> wrapString(String string){
        if (string == null){
            return new ArrayList<>();
        }
        ArrayList<String> substrings = new ArrayList<>();
        int length = 999;
        for (int i=0;i<=string.length()/length;i++){
            int start = i*length;
            int end = (i+1)*length;
            if (end > string.length()){
                end = string.length();
            }
            substrings.add(string.substring(start,end));
        }

        return substrings;
    }

	public static void enableLog(boolean enable){
		LOG = enable;
	}
}
