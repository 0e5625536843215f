package com.zalvonex.vm30sdk.app.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a hex string of BER-TLV items (EMV data, e.g. the issuer's 8A/91/71/72 answer). Tags take
 * more bytes while the first has its low five bits set and the next ones bit 8; lengths are short
 * (one byte below 0x80) or long (0x81/0x82 then one or two bytes). Constructed items keep their
 * content as value.
 */
public class TLVParser {

    public static List<TLV> parse(String hex) {
        List<TLV> tlvs = new ArrayList<>();
        String data = hex.replace(" ", "").toUpperCase();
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
            int length = Integer.parseInt(data.substring(i, i + 2), 16);
            i += 2;
            if (length > 0x80) {
                int bytes = length & 0x7F;
                length = Integer.parseInt(data.substring(i, i + bytes * 2), 16);
                i += bytes * 2;
            }
            if (i + length * 2 > data.length()) {
                throw new IllegalArgumentException("TLV " + tag + " needs " + length + " bytes, " + (data.length() - i) / 2 + " left");
            }
            tlvs.add(new TLV(tag, length, data.substring(i, i + length * 2)));
            i += length * 2;
        }
        return tlvs;
    }

    /** The first item with the tag, or null. */
    public static TLV searchTLV(List<TLV> tlvs, String tag) {
        for (TLV tlv : tlvs) {
            if (tlv.tag.equalsIgnoreCase(tag)) {
                return tlv;
            }
        }
        return null;
    }
}
