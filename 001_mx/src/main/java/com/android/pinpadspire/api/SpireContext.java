/*
 * Keeps the name, address and last status of the most recently connected pinpad as strings in a
 * private SharedPreferences file, so they outlast the app process. setDeviceInfo and
 * clearDeviceInfo write all three keys through setStringProp, and getStringKey reads one back.
 */
package com.android.pinpadspire.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Class that saves persistent info about the last pinpad connected
 */

public class SpireContext {

    /**
     * Preferences file name used by both writer and reader; changing it makes values saved under
     * the old name unreachable.
     */
    private static final String SPIRE_PREFERENCES   = "Spire12345Beta1";
    private static SpireContext instance;

    public static final String KEY_DEVICE_NAME = "deviceName";
    public static final String KEY_DEVICE_ADDRESS = "deviceAddress";
    public static final String KEY_DEVICE_LAST_STATUS = "deviceLastStatus";

    private static String currectDevice;

    public static SpireContext getInstance(){
        // Created on the first call; every later call returns the same object.
        if (instance == null)
            instance = new SpireContext();

        return instance;
    }

    public static void setStringProp(Context mContext, String key, String value){
        // A null context turns the write into a silent no-op.
        if (mContext != null){
            SharedPreferences prefs = mContext.getSharedPreferences(
                    SPIRE_PREFERENCES, Context.MODE_PRIVATE);

            SharedPreferences.Editor ed = prefs.edit();
            ed.putString(key, value);
            // apply() updates the in-memory value at once and writes to disk in the background.
            ed.apply();
        }
    }

    public static String getStringKey(Context mContext, String key){
        SharedPreferences prefs = mContext.getSharedPreferences(
                SPIRE_PREFERENCES, Context.MODE_PRIVATE);
        // A missing key returns "", the same as a key cleared by clearDeviceInfo, so callers
        // cannot tell the two apart.
        return prefs.getString(key, "");
    }

    public static void clearDeviceInfo(Context mContext){
        setStringProp(mContext, KEY_DEVICE_NAME, "");
        setStringProp(mContext, KEY_DEVICE_ADDRESS, "");
        setStringProp(mContext, KEY_DEVICE_LAST_STATUS, "");
    }

    /**
     * Each key goes through its own edit and apply, so the three values are saved as separate
     * writes rather than as one.
     */
    public static void setDeviceInfo(Context mContext, String name, String address, String status){
        setStringProp(mContext, KEY_DEVICE_NAME, name);
        setStringProp(mContext, KEY_DEVICE_ADDRESS, address);
        setStringProp(mContext, KEY_DEVICE_LAST_STATUS, status);
    }
}
