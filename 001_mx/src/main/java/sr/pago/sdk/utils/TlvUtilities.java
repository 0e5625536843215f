/*
 * Helpers for hex-encoded TLV strings: reading values by tag, rewriting a tag's value in place,
 * listing zero-length tags, and converting between hex, text, bytes and Base64. The parsers walk
 * the string at two hex characters per byte, reading a tag, a length byte (doubled to count hex
 * characters) and then the value. In the parsers, tags starting 5F or 9F are two bytes, and DF
 * tags are two bytes when followed by 0 and three bytes otherwise; fillTag and fillTags recognise
 * only 5F and 9F. The static tag lists decide which values decodeTLV turns into text and which
 * codes getEmptyTags reads as single-byte tags.
 */
package sr.pago.sdk.utils;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class TlvUtilities {

    private static final String TAG = "TlvUtilities";

    private final static char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

    /**
     * decodeTLV converts the values of these tags from hex to text.
     */
    private static List<String> AsciiTags = Arrays.asList("9F12","50","5F20","9F1E");
    private static List<String> tagsMTT = Arrays.asList("4F", "57", "5F20", "5F34", "82", "95", "9F10", "9F26", "9F27", "9F34", "9F36",
            "9F37");
    /**
     * Used only by getEmptyTags, together with allTags, to tell complete single-byte tags from the
     * prefixes of longer ones.
     */
    private static List<String> tagsProsa = Arrays.asList("9F27", "95", "9F26", "9F02", "9F03", "82", "9F36",
            "9F1A", "5F2A", "9A", "9C", "9F37", "9F10", "9F1E", "9F33", "9F35", "9F09", "9F34", "84", "4F", "5F34");
    private static List<String> allTags = Arrays.asList("4F", "50", "57", "5A", "82", "84", "95", "9A", "9B", "9C",
            "5F20", "5F24", "5F2A", "5F34", "9F02", "9F03", "9F09", "9F10", "9F12", "9F1A", "9F1E", "9F26", "9F27",
            "9F33", "9F34", "9F35", "9F36", "9F37", "C3", "C4", "C5", "C7", "C8", "DC", "DF08", "DF826E", "DF826E", "DF8362");

    private List<String> tagsAmex = Arrays.asList("4F", "95", "9F02", "9F26", "9F27", "9A", "9C", "9F1A", "82", "84",
            "5F2A", "9F34", "9F03", "9F09", "9F1E", "9F33", "5F34", "9F35", "9F36", "9F37");


    private TlvUtilities() {

    }

    /**
     * Encode an UTF-8 String to a Base64 String ASCII
     * @param text UTF-8 String to be encoded
     * @return Base64 encoded String
     */
    public static String stringToBase64(String text) {
        // Base64.DEFAULT inserts line breaks, so the result ends in a newline.
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    /**
     * Decode a Hexadecimal String into an ASCII String
     * @param hexadecimal String to be decoded into ASCII
     * @return ASCII decoded String
     */
    public static String hexToAscii(String hexadecimal) {
        int l = hexadecimal.length();
        StringBuilder output = new StringBuilder(l / 2);
        // Each pair of hex digits becomes one char: "4142" gives "AB". An odd-length input throws
        // StringIndexOutOfBoundsException on the last pair, and a non-hex digit throws from
        // hexToInt.
        for (int i = 0; i < l; i += 2) {
            char c1 = hexadecimal.charAt(i);
            char c2 = hexadecimal.charAt(i + 1);
            output.append((char) ((hexToInt(c1) << 4) | hexToInt(c2)));
        }
        return output.toString();
    }

    /**
     * Accepts either letter case; any other character throws IllegalArgumentException carrying
     * that character.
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
     * Splits the number into a high and a low byte and drops a zero high byte: 130 gives "82" and
     * 300 gives "012C". Only values below 65536 fit in the two bytes.
     */
    public static String int2ToHexString(int number) {
        byte[] direccion = new byte[3];
        direccion[0] = (byte) (number / 256);
        direccion[1] = (byte) (number % 256);
        String x = String.format("%02X", direccion[0]);
        if (x.equals("00")) {
            return String.format("%02X", direccion[1]);
        }
        return String.format("%02X%02X", direccion[0], direccion[1]);
    }

    /**
     * Walks the TLV from the start and returns the value of the first matching tag, or an empty
     * string if none matches. Tag C5 alone may use a long-form length: after 82, the next two
     * bytes hold the length, so C5 82 0102 means 258 bytes, or 516 hex characters.
     */
    public static String getTagValue(String findTag, String tlvResponse) {
        String valor = "";
        String tagEncon = "";
        String valorEncon = "";
        int lenTag;
        int inicioTag = 0;
        while (inicioTag < tlvResponse.length()) {
            tagEncon = tlvResponse.substring(inicioTag, inicioTag + 2);
            int tIni = inicioTag + 2;
            int tFin = 0;
            if (tagEncon.equals("5F") || tagEncon.equals("9F")) {
                tIni = inicioTag + 4;
                tagEncon = tlvResponse.substring(inicioTag, tIni);
            } else if (tagEncon.equals("DF")) {
                // DF0 marks a two-byte tag such as DF08; any other DF prefix is read as three
                // bytes, such as DF826E.
                tIni = inicioTag + 3;
                if(tlvResponse.substring(inicioTag,tIni).equals("DF0")) {
                    tIni = inicioTag + 4;
                    tagEncon = tlvResponse.substring(inicioTag, tIni);
                }else {
                    tIni = inicioTag + 6;
                    tagEncon = tlvResponse.substring(inicioTag, tIni);
                }
            }
            if(tagEncon.equals("C5")) {
                tFin = tIni + 2;
                if(tlvResponse.substring(tIni, tFin).equals("82")) {
                    tIni = tFin+4;
                    lenTag = (int) Long.parseLong(tlvResponse.substring(tFin, tIni), 16) * 2;
                }else {
                    lenTag = (int) Long.parseLong(tlvResponse.substring(tIni, tFin), 16) * 2;
                    tIni = tFin;
                }
            }else {
                tFin = tIni + 2;
                // Other tags use a single length byte, and the value's hex length is twice that
                // byte: 0A gives 20 characters.
                lenTag = (int) Long.parseLong(tlvResponse.substring(tIni, tFin), 16) * 2;
                tIni = tFin;
            }
            // A length that runs past the end of the string makes substring throw rather than
            // ending the walk.
            tFin = tIni + lenTag;
            valorEncon = tlvResponse.substring(tIni, tFin);
            if (findTag.equals(tagEncon)) {
                return valorEncon;
            }
            inicioTag = tFin;
        }
        return valor;
    }

    /**
     * Decodes every tag into a table after upper-casing the input, so keys and hex values come
     * back in upper case and a repeated tag keeps its last value. Unlike getTagValue, it has no
     * long-form length for C5. A truncated final value stops the walk and returns what was parsed
     * so far.
     */
    public static Hashtable<String,String> decodeTLV(String tlv){
        Log.d(TAG, "decodeTLV() with tlv of length " + tlv.length());
        String tlvResponse = tlv.toUpperCase();
        Hashtable<String,String> tlvTable = new Hashtable<>();
        int tIni = 0;
        int tFin;
        String tag;
        int lenTag;
        while (tIni < tlvResponse.length()) {
            tFin = tIni + 2;
            tag = tlvResponse.substring(tIni, tFin);
            tIni = tFin;
            if (tag.equals("5F") || tag.equals("9F")) {
                tFin = tIni + 2;
                tag += tlvResponse.substring(tIni, tFin);
                tIni = tFin;
            } else if (tag.equals("DF")) {
                // Same rule as getTagValue: DF followed by 0 is two bytes, otherwise three.
                tFin = tlvResponse.startsWith("0", tIni) ? tIni + 2 : tIni + 4;
                tag += tlvResponse.substring(tIni, tFin);
                tIni = tFin;
            }
            // A 00 byte is skipped on its own, with no length or value read after it.
            if (tag.equals("00")) {
                continue;
            } else {
                tFin = tIni + 2;
                lenTag = (int) Long.parseLong(tlvResponse.substring(tIni, tFin), 16) * 2;
                tIni = tFin;
                if (tlvResponse.length() >= (tIni + lenTag)) {
                    tFin = tIni + lenTag;
                    String value = tlvResponse.substring(tIni, tFin);
                    // Tags listed in AsciiTags, such as 5F20, have their value turned from hex
                    // into text.
                    if(AsciiTags.contains(tag)) {
                        value = hexToAscii(value);
                    }
                    tlvTable.put(tag, value);
                    tIni = tFin;
                } else {
                    return tlvTable;
                }
            }
        }
        return tlvTable;
    }

    /**
     * Returns, in order of appearance, each tag whose length byte is 00. A two-character code
     * found in tagsProsa or allTags counts as a complete tag; any other code is widened by the 5F,
     * 9F and DF rule. Unlike decodeTLV, it does not upper-case the input.
     */
    public static List<String> getEmptyTags(String tlv){
        String tag;
        int offset = 0;
        String dataHex;
        List<String> tagList = new ArrayList<String>();
        List<String> emptyTags = new ArrayList<String>();
        while(offset < tlv.length()) {
            tag = tlv.substring(offset, offset + 2);

            if((!tagsProsa.contains(tag)) && (!allTags.contains(tag))) {
                // Other tags are sized as in getTagValue: 5F, 9F and DF0 start two-byte tags,
                // any other DF tag is three bytes
                if (tag.equals("5F") || tag.equals("9F") || tlv.startsWith("DF0", offset)) {
                    tag = tlv.substring(offset, offset + 4);
                } else if (tag.equals("DF")) {
                    tag = tlv.substring(offset, offset + 6);
                }
                offset += tag.length();
            } else {
                offset += 2;
            }
            tagList.add(tag);
            // The offset+=2 inside the call moves past the length byte as the substring is taken,
            // and the next line moves past the value in the same way.
            int len = (int) Long.parseLong(tlv.substring(offset, offset+=2), 16) * 2;
            dataHex = tlv.substring(offset, offset+=len);
            if(dataHex.isEmpty()) {
                emptyTags.add(tag);
            }
        }
        return emptyTags;
    }

    /**
     * Replaces the value of the first occurrence of tagToFill with fillValue and rewrites its
     * length byte; the rest of the string is kept as it is. Only 5F and 9F prefixes form two-byte
     * tags here, and if the tag is absent, tlv is returned unchanged.
     */
    public static String fillTag(String tagToFill, String fillValue, String tlv){
        String tag;
        boolean tagFilled;
        int offset = 0;
        Hashtable<String,String> tlvMap = new Hashtable<String,String>();
        while (offset < tlv.length()) {
            tag = tlv.substring(offset, offset+=2);
            if(tag.equals("5F") || tag.equals("9F")) { tag += tlv.substring(offset, offset+=2);}
            tagFilled = tagToFill.equals(tag);
            if(!tagFilled) {
                int len = (int) Long.parseLong(tlv.substring(offset, offset+=2), 16) * 2;
                offset += len;
            }else{
                int dataLen = fillValue.length();
                int len = (int) Long.parseLong(tlv.substring(offset, offset+=2), 16) * 2;
                String prev = tlv.substring(0,offset - 2);
                String post = tlv.substring(offset+len);
                // dataLen/2 converts hex characters to bytes: filling 9F1E 00 with "3132" writes
                // 9F1E 02 3132.
                tlv = prev.concat(int2ToHexString(dataLen/2)).concat(fillValue).concat(post);
                break;
            }
        }
        return tlv;
    }

    /**
     * Fills every tag present in tagsMap in a single pass, reading lengths the same way fillTag
     * does. After a replacement, the offset moves past the new value, so later tags are read from
     * the rewritten string. A tag that appears more than once is filled each time.
     */
    public static String fillTags(HashMap<String, String> tagsMap, String tlv){
        String tag;
        int offset = 0;
        int len;
        boolean tagFilled;
        Hashtable<String,String> tlvMap = new Hashtable<String,String>();
        while (offset < tlv.length()) {
            tag = tlv.substring(offset, offset+=2);
            if(tag.equals("5F") || tag.equals("9F")) { tag += tlv.substring(offset, offset+=2);}
            len = 0;
            tagFilled = false;
            for(String tagToFill : tagsMap.keySet()) {
                if(tagToFill.equals(tag)) {
                    String fillValue = tagsMap.get(tagToFill);
                    int dataLen = fillValue.length();

                    len = (int) Long.parseLong(tlv.substring(offset, offset+=2), 16) * 2;
                    String prev = tlv.substring(0,offset - 2);
                    String post = tlv.substring(offset+len);

                    tlv = prev.concat(int2ToHexString(dataLen/2)).concat(fillValue).concat(post);
                    offset += dataLen;
                    tagFilled = true;
                    break;
                }
            }
            if(!tagFilled) {
                len = (int) Long.parseLong(tlv.substring(offset, offset+=2), 16) * 2;
                offset += len;
            }
        }
        return tlv;
    }

    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking maps each byte into 0..255 so negative bytes convert correctly: (byte) -1
            // gives "FF".
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static String byteToHex(byte singleByte) {
        char[] hexChars = new char[2];
        int v = singleByte & 0xFF;
        hexChars[0] = HEX_ARRAY[v >>> 4];
        hexChars[1] = HEX_ARRAY[v & 0x0F];
        return new String(hexChars);
    }

    /**
     * Byte count of a hex string, formatted as in int2ToHexString.
     */
    public static String getContentLength(String content){
        return int2ToHexString(content.length() / 2);
    }

    /**
     * A single space becomes "00". Any other input gives each char's hex code without padding: "A"
     * gives "41", but a tab gives just "9".
     */
    public static String AsciiToHexString(String texto) {
        String ascii= "";
        if(!texto.equals(" ")) {
            char[] chars = texto.toCharArray();
            StringBuilder hex = new StringBuilder();
            for (char aChar : chars) {
                hex.append(Integer.toHexString(aChar).toUpperCase());
            }
            ascii = hex.toString();
        }else {
            ascii="00";
        }
        return ascii;
    }

}
