package com.pax.gl.utils.impl;

/**
 * Stand-in for the PAX GL utilities' converter, written from its callers in this project:
 * hex text to BCD bytes.
 */
public class Convert {

    public enum EPaddingPosition {
        PADDING_LEFT,
        PADDING_RIGHT
    }

    /** "12AB" gives {0x12, 0xAB}; an odd digit count is padded with '0' on the given side. */
    public static byte[] strToBcd(String str, EPaddingPosition paddingPosition) {
        if (str.length() % 2 != 0) {
            str = paddingPosition == EPaddingPosition.PADDING_LEFT ? "0" + str : str + "0";
        }
        byte[] bcd = new byte[str.length() / 2];
        for (int i = 0; i < bcd.length; i++) {
            bcd[i] = (byte) Integer.parseInt(str.substring(2 * i, 2 * i + 2), 16);
        }
        return bcd;
    }
}
