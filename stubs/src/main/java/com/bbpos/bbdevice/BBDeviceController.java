package com.bbpos.bbdevice;

import java.util.Hashtable;

/**
 * Stand-in for the BBPOS card reader SDK's controller, written from its callers in this project:
 * decoding of EMV TLV hex text.
 */
public class BBDeviceController {

    /**
     * Tag (upper-case hex) to value (hex) for each BER-TLV item; constructed items are kept whole
     * and their contents are added too.
     */
    public static Hashtable<String, String> decodeTlv(String tlv) {
        Hashtable<String, String> tags = new Hashtable<>();
        String data = tlv.replace(" ", "").toUpperCase();
        int i = 0;
        while (i + 4 <= data.length()) {
            int start = i;
            int first = Integer.parseInt(data.substring(i, i + 2), 16);
            i += 2;
            if ((first & 0x1F) == 0x1F) {
                int next;
                do {
                    next = Integer.parseInt(data.substring(i, i + 2), 16);
                    i += 2;
                } while ((next & 0x80) != 0);
            }
            String tag = data.substring(start, i);
            int len = Integer.parseInt(data.substring(i, i + 2), 16);
            i += 2;
            if (len > 0x80) {
                int n = len & 0x7F;
                len = Integer.parseInt(data.substring(i, i + 2 * n), 16);
                i += 2 * n;
            }
            String value = data.substring(i, Math.min(data.length(), i + 2 * len));
            i += 2 * len;
            tags.put(tag, value);
            if ((first & 0x20) != 0) {
                tags.putAll(decodeTlv(value));
            }
        }
        return tags;
    }
}
