package com.tortebex.easylink.util.tlv;

import com.tortebex.easylink.model.DataModel;
import com.tortebex.easylink.model.TLVDataObject;

import java.util.ArrayList;

/**
 * Stand-in for the EasyLink SDK (PAX-style card reader link), written from its callers in this project.
 * BER-TLV packing: a tag takes more bytes while its first byte has the low five bits set and the
 * next ones bit 8; lengths are one byte below 0x80, else 0x81/0x82 and one or two bytes.
 */
public class TLVUtils {

    public static ArrayList<TLVDataObject> unpackTLVs(DataModel.DataType type, byte[] data) {
        ArrayList<TLVDataObject> tlvs = new ArrayList<>();
        int i = 0;
        while (i + 2 <= data.length) {
            int start = i++;
            if ((data[start] & 0x1F) == 0x1F) {
                while ((data[i++] & 0x80) != 0) {
                }
            }
            byte[] tag = new byte[i - start];
            System.arraycopy(data, start, tag, 0, tag.length);
            int len = data[i++] & 0xFF;
            if (len > 0x80) {
                int n = len & 0x7F;
                len = 0;
                for (int k = 0; k < n; k++) {
                    len = (len << 8) | (data[i++] & 0xFF);
                }
            }
            byte[] value = new byte[len];
            System.arraycopy(data, i, value, 0, len);
            i += len;
            tlvs.add(new TLVDataObject(tag, value));
        }
        return tlvs;
    }

    /** The item as hex text. */
    public static String packTLV(TLVDataObject tlv) {
        StringBuilder hex = new StringBuilder();
        for (byte b : tlv.getTag()) {
            hex.append(String.format("%02X", b));
        }
        int len = tlv.getValue().length;
        if (len > 0xFF) {
            hex.append(String.format("82%04X", len));
        } else if (len > 0x7F) {
            hex.append(String.format("81%02X", len));
        } else {
            hex.append(String.format("%02X", len));
        }
        for (byte b : tlv.getValue()) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
