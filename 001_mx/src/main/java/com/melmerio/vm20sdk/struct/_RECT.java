package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.CommonConvert;

/**
 * A rectangle of the signature pad screen: left, top, right, bottom as 4-byte little-endian
 * ints, 16 bytes.
 */
public class _RECT {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public static int size() {
        return 16;
    }

    public byte[] toBytes() {
        byte[] bytes = new byte[size()];
        System.arraycopy(CommonConvert.intToBytes(left), 0, bytes, 0, 4);
        System.arraycopy(CommonConvert.intToBytes(top), 0, bytes, 4, 4);
        System.arraycopy(CommonConvert.intToBytes(right), 0, bytes, 8, 4);
        System.arraycopy(CommonConvert.intToBytes(bottom), 0, bytes, 12, 4);
        return bytes;
    }
}
