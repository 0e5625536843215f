/*
 * Stand-in for the PAX EasyLink SDK's TLV item (com.tortebex.easylink.model.TLVDataObject): a tag and
 * its value, as raw bytes. Written from the SDK reader's calls only.
 */
package com.tortebex.easylink.model;

import java.util.Arrays;

public class TLVDataObject {

    private byte[] tag;
    private byte[] value;

    public TLVDataObject() {
    }

    public TLVDataObject(byte[] tag, byte[] value) {
        this.tag = tag;
        this.value = value;
    }

    public byte[] getTag() {
        return tag;
    }

    public void setTag(byte[] tag) {
        this.tag = tag;
    }

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return Arrays.toString(tag) + "=" + Arrays.toString(value);
    }
}
