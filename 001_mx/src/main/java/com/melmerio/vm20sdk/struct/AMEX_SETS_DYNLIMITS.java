package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.CommonConvert;

/**
 * A set of Amex contactless dynamic reader limits (minor units). Wire image: FloorLimit,
 * CLTransLimit, CVMLimit as 4-byte little-endian ints, 12 bytes in all.
 */
public class AMEX_SETS_DYNLIMITS implements StructInterface {
    public int FloorLimit;
    public int CLTransLimit;
    public int CVMLimit;

    @Override
    public byte[] toBytes() {
        byte[] bytes = new byte[size()];
        System.arraycopy(CommonConvert.intToBytes(FloorLimit), 0, bytes, 0, 4);
        System.arraycopy(CommonConvert.intToBytes(CLTransLimit), 0, bytes, 4, 4);
        System.arraycopy(CommonConvert.intToBytes(CVMLimit), 0, bytes, 8, 4);
        return bytes;
    }

    @Override
    public int size() {
        return 12;
    }

    @Override
    public void toBean(byte[] bytes) {
        byte[] temp = new byte[4];
        System.arraycopy(bytes, 0, temp, 0, 4);
        FloorLimit = CommonConvert.bytesToInt(temp);
        System.arraycopy(bytes, 4, temp, 0, 4);
        CLTransLimit = CommonConvert.bytesToInt(temp);
        System.arraycopy(bytes, 8, temp, 0, 4);
        CVMLimit = CommonConvert.bytesToInt(temp);
    }
}
