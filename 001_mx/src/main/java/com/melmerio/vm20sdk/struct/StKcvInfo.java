/*
 * Packs a mode integer and a 128-byte check buffer into a flat byte array and parses them back.
 * size sets the array length that toBytes fills and toBean expects, with the integer at offset 0
 * and the buffer from offset 4.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.CommonConvert;

public class StKcvInfo implements StructInterface {
    public byte[] aucCheckBuf = new byte[128];
    public int iCheckMode;

    @Override
    public byte[] toBytes() {
        byte[] bytes = new byte[size()];
        byte[] tempBytes;

        tempBytes = CommonConvert. intToBytes(this.iCheckMode);
        System.arraycopy(tempBytes, 0, bytes, 0, tempBytes.length);

        tempBytes = new byte[this.aucCheckBuf.length];
        System.arraycopy(this.aucCheckBuf, 0, bytes, 4, this.aucCheckBuf.length);

        // By default 4 + 128 = 132, already a multiple of four, so no padding bytes are added.
        int addLen = 4 + this.aucCheckBuf.length;

        if(addLen%4 != 0){ //填充的字节个数
            int fillc = 4 - addLen%4;
            byte[] fill = new byte[fillc];
            System.arraycopy(fill, 0, bytes, addLen, fillc);
        }

        return bytes;
    }

    @Override
    public int size() {
        int size = 4+aucCheckBuf.length;
        if(size%4 != 0){ //填充的字节个数
            int fillc = 4 - size%4;
            size += fillc;
        }
        return size;
    }

    /**
     * The input needs at least 4 plus the buffer length bytes, 132 by default, or System.arraycopy
     * throws.
     */
    @Override
    public void toBean(byte[] bytes) {
        byte[] tempBytes;

        tempBytes = new byte[4];
        System.arraycopy(bytes, 0, tempBytes, 0, 4);
        this.iCheckMode = CommonConvert.bytesToInt(tempBytes);

        tempBytes = new byte[aucCheckBuf.length];
        System.arraycopy(bytes, 4, tempBytes, 0, tempBytes.length);
        this.aucCheckBuf = tempBytes;
    }

    public void setAucCheckBuf(byte[] aucCheckBuf) {
        // Copies the shorter of the two lengths after zeroing, so a 16-byte argument leaves 112
        // trailing zeros and a longer one is cut to 128.
        int copyLen = this.aucCheckBuf.length>aucCheckBuf.length?aucCheckBuf.length:this.aucCheckBuf.length;
        ByteUtils.memset(this.aucCheckBuf, 0, this.aucCheckBuf.length);
        System.arraycopy(aucCheckBuf, 0, this.aucCheckBuf, 0, copyLen);
    }

    /**
     * Returns the live array, so edits by the caller change what toBytes writes.
     */
    public byte[] getAucCheckBuf() {
        return aucCheckBuf;
    }

    public int getiCheckMode() {
        return iCheckMode;
    }

    public void setiCheckMode(int iCheckMode) {
        this.iCheckMode = iCheckMode;
    }
}
