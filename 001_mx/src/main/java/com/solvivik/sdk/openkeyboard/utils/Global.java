/*
 * Process-wide holder: getInstance lazily creates one shared Global that carries amount and
 * holder, device is a static field, and two static helpers read and write strings in one private
 * SharedPreferences file.
 */
package com.solvivik.sdk.openkeyboard.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Global {

    private static Global instance = null;
    public static String device;
    public String amount;
    public String holder;

    public static Global getInstance() {
        if (instance == null) {
            instance = new Global();
        }
        return instance;
    }

    public static String getStringKey(Context context, String key) {
        SharedPreferences share = context.getSharedPreferences("SRPAGOSDK", Context.MODE_PRIVATE);
        // A missing key reads as an empty string; unlike setStringKey, this does not check for a
        // null context.
        return share.getString(key, "");
    }

    public static void setStringKey(Context context, String key, String value) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("SRPAGOSDK", Context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            // apply() updates memory at once and writes to disk in the background, so a later
            // getStringKey already sees the value.
            editor.apply();
        }
    }
}
