package sr.pago.sdk.readers.pax.Utils;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Byte conversions for the reader's data: BCD (two digits a byte) and text after a header.
 */
public class Convert {

    private Convert() {
    }

    /**
     * "123456" gives {0x12, 0x34, 0x56}; an odd length gets a leading 0 ("123" gives {0x01, 0x23}).
     */
    public static byte[] strToBcd(String value) {
        String digits = value.length() % 2 == 0 ? value : "0" + value;
        byte[] bcd = new byte[digits.length() / 2];
        for (int i = 0; i < bcd.length; i++) {
            bcd[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return bcd;
    }

    /**
     * {0x12, 0xAB} gives "12AB".
     */
    public static String bcdToStr(byte[] bcd) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bcd) {
            builder.append(String.format(Locale.US, "%02X", b & 0xFF));
        }
        return builder.toString();
    }

    /**
     * The bytes after the first headerLength ones as text; "" when there is nothing after them.
     */
    public static String byte2Str(byte[] data, int headerLength) {
        if (data == null || data.length <= headerLength) {
            return "";
        }
        return new String(data, headerLength, data.length - headerLength, StandardCharsets.US_ASCII);
    }
}
