/*
 * Serializes a record of four single bytes, a length integer and a 24-byte key value into a
 * 32-byte array, and parses it back. toBytes and toBean share the same offsets: the single bytes
 * at 0 to 3, the integer at 4 and the key value from 8. size gives the buffer length that both
 * depend on.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.CommonConvert;

public class StKeyInfo implements StructInterface {
    public byte ucSrcKeyType;
    public byte ucSrcKeyIdx;
    public byte ucDstKeyType;
    public byte ucDstKeyIdx;
    public int iDstKeyLen;
    public byte[] aucDstKeyValue = new byte[24];

    @Override
    public byte[] toBytes() {
        byte[] bytes = new byte[size()];
        byte[] tempBytes;

        tempBytes = new byte[]{this.ucSrcKeyType};
        System.arraycopy(tempBytes, 0, bytes, 0, 1);

        tempBytes = new byte[]{this.ucSrcKeyIdx};
        System.arraycopy(tempBytes, 0, bytes, 1, 1);

        tempBytes = new byte[]{this.ucDstKeyType};
        System.arraycopy(tempBytes, 0, bytes, 2, 1);

        tempBytes = new byte[]{this.ucDstKeyIdx};
        System.arraycopy(tempBytes, 0, bytes, 3, 1);

        tempBytes = CommonConvert. intToBytes(this.iDstKeyLen);
        System.arraycopy(tempBytes, 0, bytes, 4, tempBytes.length);

        tempBytes = new byte[aucDstKeyValue.length];
        System.arraycopy(aucDstKeyValue, 0, bytes, 8, aucDstKeyValue.length);

        // By default 8 + 24 = 32, already aligned to four, so the padding branch does not run.
        int addLen = 8 + aucDstKeyValue.length;

        if(addLen%4 != 0){ //填充的字节个数
            int fillc = 4 - addLen%4;
            byte[] fill = new byte[fillc];
            System.arraycopy(fill, 0, bytes, addLen, fillc);
        }

        return bytes;
    }

    @Override
    public int size() {
        // An 8-byte header, the four single bytes plus the integer, then the key array, rounded up
        // to a multiple of four.
        int size = 8+aucDstKeyValue.length;
        if(size%4 != 0){ //填充的字节个数
            int fillc = 4 - size%4;
            size += fillc;
        }
        return size;
    }

    /**
     * Expects at least 8 plus the key array length bytes, 32 by default; a shorter input makes
     * System.arraycopy throw.
     */
    @Override
    public void toBean(byte[] bytes) {
        byte[] tempBytes;

        tempBytes = new byte[1];
        System.arraycopy(bytes, 0, tempBytes, 0, 1);
        this.ucSrcKeyType = tempBytes[0];

        tempBytes = new byte[1];
        System.arraycopy(bytes, 1, tempBytes, 0, 1);
        this.ucSrcKeyIdx = tempBytes[0];

        tempBytes = new byte[1];
        System.arraycopy(bytes, 2, tempBytes, 0, 1);
        this.ucDstKeyType = tempBytes[0];

        tempBytes = new byte[1];
        System.arraycopy(bytes, 3, tempBytes, 0, 1);
        this.ucDstKeyIdx = tempBytes[0];

        tempBytes = new byte[4];
        System.arraycopy(bytes, 4, tempBytes, 0, 4);
        this.iDstKeyLen = CommonConvert.bytesToInt(tempBytes);

        tempBytes = new byte[aucDstKeyValue.length];
        System.arraycopy(bytes, 8, tempBytes, 0, tempBytes.length);
        // Replaces the key array with a fresh array of the same length, so arrays returned earlier
        // by getAucDstKeyValue no longer track this object.
        this.aucDstKeyValue = tempBytes;
    }

    /**
     * Keeps the key array at 24 bytes: it is zeroed, then the first min(24, argument length) bytes
     * are copied, so a 16-byte key leaves 8 trailing zeros and a 32-byte key is cut to 24.
     * iDstKeyLen is not updated here; a null argument throws NullPointerException.
     */
    public void setAucDstKeyValue(byte[] aucDstKeyValue) {
        int copyLen = this.aucDstKeyValue.length>aucDstKeyValue.length?aucDstKeyValue.length:this.aucDstKeyValue.length;
        ByteUtils.memset(this.aucDstKeyValue, 0, this.aucDstKeyValue.length);
        System.arraycopy(aucDstKeyValue, 0, this.aucDstKeyValue, 0, copyLen);
    }

    public byte[] getAucDstKeyValue() {
        return aucDstKeyValue;
    }

    public byte getUcDstKeyIdx() {
        return ucDstKeyIdx;
    }

    public byte getUcDstKeyType() {
        return ucDstKeyType;
    }

    public byte getUcSrcKeyIdx() {
        return ucSrcKeyIdx;
    }

    public byte getUcSrcKeyType() {
        return ucSrcKeyType;
    }

    public int getiDstKeyLen() {
        return iDstKeyLen;
    }

    public void setUcDstKeyIdx(byte ucDstKeyIdx) {
        this.ucDstKeyIdx = ucDstKeyIdx;
    }

    public void setUcDstKeyType(byte ucDstKeyType) {
        this.ucDstKeyType = ucDstKeyType;
    }

    public void setUcSrcKeyIdx(byte ucSrcKeyIdx) {
        this.ucSrcKeyIdx = ucSrcKeyIdx;
    }

    public void setUcSrcKeyType(byte ucSrcKeyType) {
        this.ucSrcKeyType = ucSrcKeyType;
    }

    public void setiDstKeyLen(int iDstKeyLen) {
        this.iDstKeyLen = iDstKeyLen;
    }
}
