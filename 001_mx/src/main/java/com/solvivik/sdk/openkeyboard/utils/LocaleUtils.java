/*
 * Formats amounts as Mexican Spanish currency and returns the current time in epoch seconds.
 */
package com.solvivik.sdk.openkeyboard.utils;

import java.text.NumberFormat;
import java.time.Instant;
import java.util.Locale;

public final class LocaleUtils {

    private static Locale locale = new Locale("es", "MX");

    public static String getCurrencyFormatted(String amount){
        try{
            double f = Double.parseDouble(amount);
            amount = NumberFormat.getCurrencyInstance(locale).format(f);
        }catch (Exception ex){}
        // Unparseable or null input comes back unchanged: "1234.5" becomes "$1,234.50", while
        // "abc" stays "abc".
        return amount;
    }

    public static long getCurrentTimeStamp() {
        // Seconds, not milliseconds.
        return Instant.now().getEpochSecond();
    }
}
