package com.solvivik.sdk.openkeyboard.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.Calendar;

public class CreditCardUtils {

    public static final int NONE = 0;
    public static final int VISA = 1;
    public static final int MASTERCARD = 2;
    public static final int DISCOVER = 3;
    public static final int AMEX = 4;
    public static final int CARNET = 5;
    public  static final int PTIVATE = 6;

    private static final String VISA_PREFIX = "4";
    private static final String MASTERCARD_PREFIX = "50,51,52,53,54,55,22,21,23,27,67,60";
    private static final String DISCOVER_PREFIX = "6011,64,65";
    private static final String AMEX_PREFIX = "34,37";
    private static final String CARNET_PREFIX = "6393,6394,6395,2869";
    private static final String PTIVATE_PREFIX = "2020";

    //    Sixteen 4-bit nibbles are supplied, one by one, most significant nibble first.
    //    Each odd numbered nibble (1st, 3rd, 5th, etc.) is doubled and added to a
    //    cumulative total. If doubling the number results in a two-digit number (i.e.,
    //    greater than 9), then add the two individual digits comprising the product
    //    (e.g., 12 becomes 1 + 2 = 3, 18 becomes 1 + 8 = 9, etc.). This method gives
    //    the same result as directly adding all the individual digits comprising the
    //    doubled numbers, but with fewer total additions.
    //    Each even numbered nibble (2nd, 4th, 6th, etc.) is added to the total.
    //    The total modulo 10 equals zero if the credit card number is valid.

    public static int getCardType(String number) {

        // VISA
        if (number.startsWith(VISA_PREFIX)) {
            return VISA;
        }

        number = number.substring(0, 4);

        // Ptivate
        String ptivate[] = PTIVATE_PREFIX.split(",");
        for (String prefix : ptivate) {
            if (number.startsWith(prefix))
                return PTIVATE;
        }

        // Carnet
        String carnet[] = CARNET_PREFIX.split(",");
        for (String prefix : carnet) {
            if (number.startsWith(prefix))
                return CARNET;
        }

        // Mastercard
        String mastercard[] = MASTERCARD_PREFIX.split(",");
        for (String prefix : mastercard) {
            if (number.startsWith(prefix))
                return MASTERCARD;
        }

        // Discover
        String discover[] = DISCOVER_PREFIX.split(",");
        for (String prefix : discover) {
            if (number.startsWith(prefix))
                return DISCOVER;
        }

        // American Express
        String amex[] = AMEX_PREFIX.split(",");
        for (String prefix : amex) {
            if (number.startsWith(prefix))
                return AMEX;
        }
        // Unknown prefixes are treated as private cards
        return PTIVATE;
    }

    public static boolean isValid(final String value) {
        return !TextUtils.isEmpty(value) && value.length() >= 15;
    }

    /**
     * @param value the expiry date in format MMYY
     * @return true if the date is well formed and not before the current month
     */
    public static boolean isValidDate(String value) {
        if (TextUtils.isEmpty(value) || value.length() != 4) {
            return false;
        }

        String mm = value.substring(0, 2);
        String yy = value.substring(2, 4);

        try {
            final int month = Integer.parseInt(mm) - 1;
            final int year = Integer.parseInt(yy);

            Calendar current = Calendar.getInstance();
            current.set(Calendar.DATE, 1);
            current.set(Calendar.HOUR, 12);
            current.set(Calendar.MINUTE, 0);
            current.set(Calendar.SECOND, 0);
            current.set(Calendar.MILLISECOND, 0);

            final Calendar cc = Calendar.getInstance();
            cc.set(Calendar.DATE, 1);
            cc.set(Calendar.HOUR, 12);
            cc.set(Calendar.MINUTE, 0);
            cc.set(Calendar.SECOND, 0);
            cc.set(Calendar.MILLISECOND, 0);

            if (month > -1 && month < 12 && year > -1) {
                    cc.set(Calendar.MONTH, month);
                    cc.set(Calendar.YEAR, year + 2000);

                    Log.d("Util", "isValidDate: "+current.compareTo(cc));
                    return (current.compareTo(cc) <= 0) ? true : false;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    public static boolean luhnCheck(String value) {

        if (value == null){
            return false;
        }
        String checkDigit = value.substring(value.length() - 1);
        String number = value.substring(0, value.length() - 1);

        return checkDigit.charAt(0) == calculateCheckDigit(number).charAt(0);
    }

    public static String calculateCheckDigit(String number) {

        if (number == null){
            return null;
        }
        int[] digit = new int[number.length()];
        for (int i = 0; i < number.length(); i++) {
            digit[i] = Character.getNumericValue(number.charAt(i));
        }

        for (int i = digit.length - 1; i >= 0; i -= 2) {
            digit[i] += digit[i];
            if (digit[i] >= 10)
                digit[i] = digit[i] - 9;
        }

        int sum = 0;
        for (int i = 0; i < digit.length; i++) {
            sum += digit[i];
        }

        sum = sum * 9;
        String s = ("" + sum);
        return (s.substring(s.length() - 1));
    }
}
