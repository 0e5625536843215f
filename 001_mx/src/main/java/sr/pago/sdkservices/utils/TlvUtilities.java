/*
 * Parses and edits EMV-style TLV data held as hex strings, plus hex, ASCII and Base64 conversions.
 * Most scanners walk the string the same way: a tag is two hex characters, or four when it starts
 * with 5F or 9F, then a one-byte length in two hex characters, then length×2 hex characters of
 * value; getEmptyTags instead decides tag width from the tag lists. getTagValue, decodeTLV and
 * getEmptyTags only read, while fillTag and fillTags rebuild the string with a new value and a
 * length recomputed by int2ToHexString. Malformed input makes substring or the hex parsing throw.
 */
package sr.pago.sdkservices.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class TlvUtilities {
    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();
    /**
     * Tags whose values decodeTLV converts from hex to text.
     */
    private static List<String> AsciiTags = Arrays.asList("9F12", "50", "5F20", "9F1E");
    private static List<String> tagsMTT = Arrays.asList("4F", "57", "5F20", "5F34", "82", "95", "9F10", "9F26", "9F27", "9F34", "9F36", "9F37");
    /**
     * tagsProsa and allTags are what getEmptyTags consults to decide whether a tag is one or two
     * bytes wide.
     */
    private static List<String> tagsProsa = Arrays.asList("9F27", "95", "9F26", "9F02", "9F03", "82", "9F36", "9F1A", "5F2A", "9A", "9C", "9F37", "9F10", "9F1E", "9F33", "9F35", "9F09", "9F34", "84", "4F", "5F34");
    private static List<String> allTags = Arrays.asList("4F", "50", "57", "5A", "82", "84", "95", "9A", "9B", "9C",
            "5F20", "5F24", "5F2A", "5F34", "9F02", "9F03", "9F09", "9F10", "9F12", "9F1A",
            "9F1E", "9F26", "9F27", "9F33", "9F34", "9F35", "9F36", "9F37");
    private List<String> tagsAmex = Arrays.asList(("4F 95 9F02 9F26 9F27 9A 9C 9F1A 82 84 5F2A 9F34 9F03 9F09 9F1E 9F33 5F34 9F35 9F36 9F37").split(" "));


    private TlvUtilities() {
    }

    /**
     * Encodes the UTF-8 bytes with Base64.DEFAULT, which wraps long output and ends with a
     * newline; unlike Utilities.stringToBase64 the input is not trimmed.
     */
    public static String stringToBase64(String s) {
        byte[] hexAsBytes = s.getBytes(Charset.forName("UTF-8"));
        return Base64.encodeToString(hexAsBytes, Base64.DEFAULT);
    }

    /**
     * Each pair of hex digits becomes one char, e.g. "4142" gives "AB"; an odd-length input throws
     * on the final charAt.
     */
    public static String hexToAscii(String s) {
        int n = s.length();
        StringBuilder sb = new StringBuilder(n / 2);
        for (int i = 0; i < n; i += 2) {
            char a = s.charAt(i);
            char b = s.charAt(i + 1);
            sb.append((char) ((hexToInt(a) << 4) | hexToInt(b)));
        }
        return sb.toString();
    }

    /**
     * Accepts either case; any other character throws IllegalArgumentException carrying that
     * character.
     */
    public static int hexToInt(char ch) {
        if ('a' <= ch && ch <= 'f') {
            return ch - 'a' + 10;
        }
        if ('A' <= ch && ch <= 'F') {
            return ch - 'A' + 10;
        }
        if ('0' <= ch && ch <= '9') {
            return ch - '0';
        }
        throw new IllegalArgumentException(String.valueOf(ch));
    }

    /**
     * Splits the value into high and low bytes and drops a zero high byte, e.g. 10 gives "0A" and
     * 300 gives "012C". Bytes of 128 and above still print unsigned, e.g. 200 gives "C8", because
     * %X adds 256 to a negative byte.
     */
    public static String int2ToHexString(int products) {
        byte MSB = (byte) (products / 256);
        byte LSB = (byte) (products % 256);

        byte[] bytes = new byte[3];
        bytes[0] = MSB;
        bytes[1] = LSB;

        String formatMSB = String.format("%02X", bytes[0]);

        if (formatMSB.equals("00")) {
            return String.format("%02X", bytes[1]);
        } else {
            return String.format("%02X%02X", bytes[0], bytes[1]);
        }
    }

    /**
     * Returns the raw hex value of the first matching tag, or "" when none matches; matching is
     * case-sensitive since emv is not uppercased here. Example: for "9F0206000000001000" and tag
     * "9F02", length 06 means 12 hex characters, so "000000001000" is returned.
     */
    public static String getTagValue(String tag, String emv) {
        int length = emv.length();
        for (int i = 0; i < length; ) {
            int tag_len = 2;
            String key = emv.substring(i, i + tag_len);
            if (key.equals("5F") || key.equals("9F")) {
                tag_len += 2;
                key = emv.substring(i, i + tag_len);
            }
            tag_len += 2;
            String tmp_len = emv.substring(i + tag_len - 2, i + tag_len);
            int value_len = (int) Long.parseLong(tmp_len, 16) * 2;
            String value = emv.substring(i + tag_len, i + tag_len + value_len);

            if (tag.equals(key)) return value;

            i += tag_len + value_len;
        }
        return "";
    }

    /**
     * Uppercases the input first, so keys and values come back in uppercase hex, except ASCII
     * tags, which are decoded to text. A repeated tag keeps only its last value.
     */
    public static Hashtable<String, String> decodeTLV(String string) {
        String emv = string.toUpperCase();

        Hashtable<String, String> map = new Hashtable<>();
        int length = emv.length();

        for (int i = 0; i < length; ) {
            int tag_len = 2;
            String key = emv.substring(i, i + tag_len);

            if (key.equals("5F") || key.equals("9F")) {
                tag_len += 2;
                key = emv.substring(i, i + tag_len);
            }

            tag_len += 2;

            String tmp_len = emv.substring(i + tag_len - 2, i + tag_len);

            int value_len = (int) Long.parseLong(tmp_len, 16) * 2;

            String value = emv.substring(i + tag_len, i + tag_len + value_len);
            if (AsciiTags.contains(key)) {
                value = hexToAscii(value);
            }

            map.put(key, value);

            i += tag_len + value_len;
        }

        return map;
    }

    /**
     * Returns the tags whose length byte is 00. A two-character key found in either list is taken
     * as a one-byte tag, otherwise a four-character key found in either list as a two-byte tag.
     */
    public static List<String> getEmptyTags(String emv) {
        List<String> noNecesary = new ArrayList<>();
        List<String> emptyVals = new ArrayList<>();
        for (int i = 0; i < emv.length(); ) {
            int tag_len = 2;
            String key = emv.substring(i, i + tag_len);
            if (tagsProsa.contains(key) || allTags.contains(key)) {
                i += tag_len;
            } else {
                key = emv.substring(i, i + tag_len + 2);
                if (tagsProsa.contains(key) || allTags.contains(key)) {
                    tag_len += 2;
                    i += tag_len;
                } else {
                    // Unknown tags fall back to the 5F/9F width rule.
                    key = key.startsWith("5F") || key.startsWith("9F") ? key : key.substring(0, 2);
                    i += key.length();
                }
            }

            noNecesary.add(key);

            // The length byte follows the current position
            int value_len = (int) Long.parseLong(emv.substring(i, i + 2), 16) * 2;
            String value = emv.substring(i + 2, i + 2 + value_len);

            i += 2 + value_len;

            if (value.isEmpty())
                emptyVals.add(key);
        }

        return emptyVals;
    }


    /**
     * Replaces the value of the first occurrence of tagID with fillValue and rewrites its length
     * byte; if the tag is absent emv is returned unchanged. Example: in "5A0412345678", filling 5A
     * with "1234567890123456" gives "5A081234567890123456", since 16 hex characters make 8 bytes.
     */
    public static String fillTag(String tagID, String fillValue, String emv) {
        Hashtable<String, String> result = new Hashtable<>();
        for (int i = 0; i < emv.length(); ) {

            int tag_len = 2;
            String key = emv.substring(i, i + tag_len);
            if (key.equals("5F") || key.equals("9F")) {
                tag_len += 2;
                key = emv.substring(i, i + tag_len);
            }

            if (!tagID.equals(key)) {
                tag_len += 2;
                String tmp_len = emv.substring(i + tag_len - 2, i + tag_len);
                int value_len = (int) Long.parseLong(tmp_len, 16) * 2;
                i += tag_len + value_len;
                continue;
            }

            int lengthPan = fillValue.length();
            tag_len += 2;
            int value_len = (int) Long.parseLong(emv.substring(i + tag_len - 2, i + tag_len), 16) * 2;

            // extra_0 keeps everything up to and including the tag, and extra_end everything after
            // the old value, so only the length byte and value are swapped.
            String extra_0 = emv.substring(0, i + tag_len - 2);
            String extra_end = emv.substring(i + tag_len + value_len);

            emv = extra_0.concat(int2ToHexString(lengthPan / 2)).concat(fillValue).concat(extra_end);
            return emv;


        }
        return emv;
    }

    /**
     * Like fillTag but for every tag in map, and for each of its occurrences, since the scan
     * continues through the rebuilt string after each replacement.
     */
    public static String fillTags(HashMap<String, String> map, String emv) {
        Hashtable<String, String> result = new Hashtable<>();
        for (int i = 0; i < emv.length(); ) {

            int tag_len = 2;
            String key = emv.substring(i, i + tag_len);
            boolean fill = false;
            if (key.equals("5F") || key.equals("9F")) {
                tag_len += 2;
                key = emv.substring(i, i + tag_len);
            }

            for (String TagID : map.keySet()) {
                if (!TagID.equals(key)) continue;

                String fillValue = map.get(TagID);
                fill = true;

                int lengthPan = fillValue.length();
                tag_len += 2;
                int value_len = (int) Long.parseLong(emv.substring(i + tag_len - 2, i + tag_len), 16) * 2;

                String extra_0 = emv.substring(0, i + tag_len - 2);
                String extra_end = emv.substring(i + tag_len + value_len);

                emv = extra_0.concat(int2ToHexString(lengthPan / 2)).concat(fillValue).concat(extra_end);
                // Skips past the new value, whose length is lengthPan rather than the old
                // value_len, because emv has already been rebuilt.
                i += tag_len + lengthPan;
                break;
            }

            if (fill)
                continue;

            tag_len += 2;
            int tmp = (Integer.parseInt(emv.substring(i + tag_len - 2, i + tag_len), 16)) * 2;
            i += tag_len + tmp;
        }

        return emv;
    }

    /**
     * Masks with 0xFF so negative bytes don't sign-extend, e.g. -1 gives "FF"; output is
     * uppercase, two characters per byte.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static String byteToHex(byte bytes) {
        char[] hexChars = new char[2];

        int v = bytes & 0xFF;
        hexChars[0] = HEX_ARRAY[v >>> 4];
        hexChars[1] = HEX_ARRAY[v & 0x0F];

        return new String(hexChars);
    }

    /**
     * Byte length of a hex value, formatted as by int2ToHexString, e.g. "12345678" gives "04".
     */
    public static String getContentLength(String value) {
        return int2ToHexString(value.length() / 2);
    }

    /**
     * A single space maps to "00"; otherwise each char adds its code point in uppercase hex, e.g.
     * "AB" gives "4142". There is no zero padding, so a char below 0x10 adds a single digit.
     */
    public static String AsciiToHexString(String message) {
        if (!message.equals(" ")) {
            char[] chars = message.toCharArray();
            StringBuilder hex = new StringBuilder();
            for (char aChar : chars) {
                hex.append(Integer.toHexString(aChar).toUpperCase());
            }

            return hex.toString();
        } else {
            return "00";
        }
    }
}
