/*
 * Maps an outcome record to and from a byte array: OPS, UIRDOUTCOME and UIRDRESTART in that order,
 * then TranResult, for 53 bytes padded to 56.
 */
package com.melmerio.vm20sdk.struct;

public class PURE_OUTCOME {
    public byte TranResult;
    public byte[] OPS = new byte[8];					/* OPS */
    public byte[] UIRDOUTCOME = new byte[22];/* 用户接口请求数据 */
    public byte[] UIRDRESTART = new byte[22];				/* 交易在 Restart 时，用户接口请求数据 */

    /**
     * TranResult is written last, at offset 52, although it is declared first. Bytes 53–55 stay
     * zero as padding.
     */
    public byte[] toBytes() {
        byte[] data = new byte[size()];
        int len = 0;
        System.arraycopy(OPS, 0, data, len, OPS.length);
        len = len + OPS.length;
        System.arraycopy(UIRDOUTCOME, 0, data, len, UIRDOUTCOME.length);
        len = len + UIRDOUTCOME.length;
        System.arraycopy(UIRDRESTART, 0, data, len, UIRDRESTART.length);
        len = len + UIRDRESTART.length;
        data[len] = TranResult;
        return data;
    }

    /**
     * Reads the same layout back and needs at least 53 bytes. The padding is never read.
     */
    public void toBean(byte[] data) {
        int len = 0;
        System.arraycopy(data, len, OPS, 0,OPS.length);
        len = len + OPS.length;

        System.arraycopy(data, len, UIRDOUTCOME, 0,UIRDOUTCOME.length);
        len = len + UIRDOUTCOME.length;

        System.arraycopy(data, len, UIRDRESTART, 0,UIRDRESTART.length);
        len = len + UIRDRESTART.length;

        TranResult = data[len];
    }

    /**
     * 8 + 22 + 22 + 1 = 53, and 53 % 4 = 1, so 3 bytes are added for 56.
     */
    private int size() {
        int len = OPS.length + UIRDOUTCOME.length + UIRDRESTART.length +1;
        int len4 = len % 4;
        if(len4 != 0){
            len4 = 4 - len4;
            len += len4;
        }
        return len;
    }
}
