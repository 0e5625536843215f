package com.zalvonex.vm30sdk.app.utils;

/**
 * One BER-TLV item as hex text: tag, length in bytes, value.
 */
public class TLV {

    public String tag;
    public int length;
    public String value;

    public TLV(String tag, int length, String value) {
        this.tag = tag;
        this.length = length;
        this.value = value;
    }

    @Override
    public String toString() {
        return tag + "[" + length + "]" + value;
    }
}
