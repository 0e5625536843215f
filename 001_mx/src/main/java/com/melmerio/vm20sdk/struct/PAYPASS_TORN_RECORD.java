package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.CommonConvert;

/**
 * A PayPass torn-transaction record kept by the kernel. Wire image: RecordLen as a 4-byte
 * little-endian int, then the 256-byte Record, 260 bytes in all.
 */
public class PAYPASS_TORN_RECORD implements StructInterface {
    public int RecordLen;
    public byte[] Record = new byte[256];

    @Override
    public byte[] toBytes() {
        byte[] bytes = new byte[size()];
        System.arraycopy(CommonConvert.intToBytes(RecordLen), 0, bytes, 0, 4);
        System.arraycopy(Record, 0, bytes, 4, Record.length);
        return bytes;
    }

    @Override
    public int size() {
        return 4 + Record.length;
    }

    @Override
    public void toBean(byte[] bytes) {
        byte[] temp = new byte[4];
        System.arraycopy(bytes, 0, temp, 0, 4);
        RecordLen = CommonConvert.bytesToInt(temp);
        System.arraycopy(bytes, 4, Record, 0, Record.length);
    }
}
