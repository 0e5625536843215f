package sr.pago.sdk.utils;

import java.text.NumberFormat;
import java.time.Instant;
import java.util.Locale;

public final class LocaleUtils {

    /**
     * Amounts are formatted as Mexican pesos. Example: "1234.5" becomes "$1,234.50".
     */
    private static Locale locale = new Locale("es", "MX");

    /**
     * Returns a String value formatted as currency
     * @param currencyAmount String indicating the amount of money
     * @return String value formatted as currency
     */
    public static String getCurrencyFormatted(String currencyAmount){
        try{
            // Null or unparsable input is returned unchanged.
            double currencyNum = Double.parseDouble(currencyAmount);
            NumberFormat numberFormat = NumberFormat.getCurrencyInstance(locale);
            currencyAmount = numberFormat.format(currencyNum);
        }catch(Exception e){
            return currencyAmount;
        }
        return currencyAmount;
    }

    public static long getCurrentTimeStamp() {
        // Returns seconds, not milliseconds.
        return Instant.now().getEpochSecond();
    }
}
