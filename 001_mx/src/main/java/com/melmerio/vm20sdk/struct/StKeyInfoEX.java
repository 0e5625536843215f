/*
 * Serializes four single bytes, a length integer, a key value array and a write-mode byte into a
 * padded byte array, and parses them back. The fields sit at offsets 0 to 3, 4, 8, and 8 plus the
 * key array length, and size rounds the total up to a multiple of four. toBytes, size and toBean
 * all read the current key array length, so the layout follows whatever array is stored.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.CommonConvert;

public class StKeyInfoEX implements StructInterface {
    public byte ucSrcKeyType;
    public byte ucSrcKeyIdx;
    public byte ucDstKeyType;
    public byte ucDstKeyIdx;
    public int iDstKeyLen;
    public byte[] aucDstKeyValue = new byte[24];
    public byte ucWriteMode;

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

        // With the default 24-byte key, this byte lands at offset 32.
        tempBytes = new byte[]{this.ucWriteMode};
        System.arraycopy(tempBytes, 0, bytes, 8+aucDstKeyValue.length, 1);

        // By default 8 + 24 + 1 = 33, so 4 - 33 % 4 = 3 zero bytes pad the array to 36.
        int addLen = 8 + aucDstKeyValue.length + 1;

        if(addLen%4 != 0){ //填充的字节个数
            int fillc = 4 - addLen%4;
            byte[] fill = new byte[fillc];
            System.arraycopy(fill, 0, bytes, addLen, fillc);
        }

        return bytes;
    }

    @Override
    public int size() {
        // The 9 counts the four single bytes, the integer and the write-mode byte, and 9 + 24 = 33
        // rounds up to 36.
        int size = 9+aucDstKeyValue.length;
        if(size%4 != 0){ //填充的字节个数
            int fillc = 4 - size%4;
            size += fillc;
        }
        return size;
    }

    /**
     * Needs at least 9 plus the key array length bytes, 33 by default; the padding bytes are not
     * read.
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
        this.aucDstKeyValue = tempBytes;

        // The offset uses the length of the array just created, which equals the previous key
        // array length.
        tempBytes = new byte[1];
        System.arraycopy(bytes, 8+aucDstKeyValue.length, tempBytes, 0, 1);
        this.ucWriteMode = tempBytes[0];

    }

    /**
     * Stores the caller's array itself, with no copy and no length check. A 16-byte array
     * therefore moves ucWriteMode to offset 24 and shrinks size to 28, which is 25 rounded up.
     */
    public void setAucDstKeyValue(byte[] aucDstKeyValue) {
        this.aucDstKeyValue = aucDstKeyValue;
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

    public byte getUcWriteMode() {
        return ucWriteMode;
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

    public void setUcWriteMode(byte ucWriteMode) {
        this.ucWriteMode = ucWriteMode;
    }

    public void setiDstKeyLen(int iDstKeyLen) {
        this.iDstKeyLen = iDstKeyLen;
    }
}
