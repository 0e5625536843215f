/*
 * Formats amount strings as currency and gives the current Unix time in seconds.
 */
package sr.pago.sdkservices.utils;

import com.solvivik.sdkentities.utils.AmountParser;

import java.time.Instant;
import java.util.Locale;

public final class LocaleUtils {
    private static Locale locale = new Locale("es", "MX");

    public static String getCurrencyFormatted(String amount) {
        String formattedString;
        // Any exception from the parser makes the method return the input string unchanged.
        try {
           formattedString = AmountParser.Companion.formatToCurrency(amount);
        } catch (Exception e){
            return amount;
        }

        return formattedString;
    }


    public static long getCurrentTimeStamp() {
        return Instant.now().getEpochSecond();
    }
}
