/*
 * Converts a key block record to a byte array and back. The record holds five single bytes, 3
 * aucRFU bytes, a one-byte length, the 24-byte key value, a KCV mode byte, 8 KCV bytes, 10
 * aucInitKSN bytes and 8 aucKbcv bytes, 60 bytes by default. toBytes and toBean walk the fields in
 * the same order with a running offset, and size sums the same lengths. Every offset after aucRFU
 * depends on the current array lengths, so all three methods must change together.
 */
package com.melmerio.vm20sdk.struct;

public class StKeyblockInfo implements StructInterface {
    public byte ucFmt; // 密钥块格式
    public byte ucSrcKeyType; //源密钥类别
    public byte ucSrcKeyIdx; //源密钥索引
    public byte ucDstKeyIdx; //目的密钥索引
    public byte ucDstKeyType; //目的密钥类别
    /**
     * Copied as stored to offsets 5 to 7.
     */
    public byte[] aucRFU = new byte[3];
    /**
     * A single byte at offset 8, not derived from aucDstKeyValue.
     */
    public byte ucDstKeyLen;
    public byte[] aucDstKeyValue = new byte[24];

    public byte ucKcvMode; // KCV校验模式
    public byte[] aucKcvValue = new byte[8]; // KCV校验数据
    public byte[] aucInitKSN = new byte[10];
    public byte[] aucKbcv = new byte[8];

    @Override
    public byte[] toBytes() {
        byte[] bytes = new byte[size()];
        byte[] tempBytes;

        tempBytes = new byte[]{ucFmt};
        System.arraycopy(tempBytes, 0, bytes, 0, 1);

        tempBytes = new byte[]{ucSrcKeyType};
        System.arraycopy(tempBytes, 0, bytes, 1, 1);

        tempBytes = new byte[]{ucSrcKeyIdx};
        System.arraycopy(tempBytes, 0, bytes, 2, 1);

        // The destination index is written before the destination type, at offsets 3 and 4.
        tempBytes = new byte[]{ucDstKeyIdx};
        System.arraycopy(tempBytes, 0, bytes, 3, 1);

        tempBytes = new byte[]{ucDstKeyType};
        System.arraycopy(tempBytes, 0, bytes, 4, 1);

        tempBytes = new byte[aucRFU.length];
        System.arraycopy(aucRFU, 0, bytes, 5, aucRFU.length);

        tempBytes = new byte[]{ucDstKeyLen};
        System.arraycopy(tempBytes, 0, bytes, 5+aucRFU.length, 1);

        // Running offset for the remaining fields: 5 + 3 + 1 = 9 with default arrays, where the
        // key value starts.
        int countLen = 5+aucRFU.length+1;

        tempBytes = new byte[aucDstKeyValue.length];
        System.arraycopy(aucDstKeyValue, 0, bytes, countLen, aucDstKeyValue.length);
        countLen = countLen + aucDstKeyValue.length;

        tempBytes = new byte[]{ucKcvMode};
        System.arraycopy(tempBytes, 0, bytes, countLen, 1);
        countLen = countLen + 1;

        // With default sizes the KCV value starts at offset 34, aucInitKSN at 42 and aucKbcv at
        // 52.
        tempBytes = new byte[aucKcvValue.length];
        System.arraycopy(aucKcvValue, 0, bytes, countLen, aucKcvValue.length);
        countLen = countLen + aucKcvValue.length;

        tempBytes = new byte[aucInitKSN.length];
        System.arraycopy(aucInitKSN, 0, bytes, countLen, aucInitKSN.length);
        countLen = countLen + aucInitKSN.length;

        tempBytes = new byte[aucKbcv.length];
        System.arraycopy(aucKbcv, 0, bytes, countLen, aucKbcv.length);
        countLen = countLen + aucKbcv.length;

        // Default total 9 + 24 + 1 + 8 + 10 + 8 = 60, a multiple of four, so no padding is added.
        if(countLen%4 != 0){ //填充的字节个数
            int fillc = 4 - countLen%4;
            byte[] fill = new byte[fillc];
            System.arraycopy(fill, 0, bytes, countLen, fillc);
        }

        return bytes;
    }

    @Override
    public int size() {
        int size;
        // Mirrors toBytes field by field. Keep both in step when adding or resizing a field, or
        // toBytes writes past the array and throws.
        size = 5+aucRFU.length+1;
        size = size + aucDstKeyValue.length;
        size = size + 1;
        size = size + aucKcvValue.length;
        size = size + aucInitKSN.length;
        size = size + aucKbcv.length;

        if(size%4 != 0){ //填充的字节个数
            int fillc = 4 - size%4;
            size += fillc;
        }
        return size;
    }

    /**
     * Reads each field at the same offsets as toBytes. The input must hold at least the 60 data
     * bytes by default, and each array field is replaced by a new array of its old length.
     */
    @Override
    public void toBean(byte[] bytes) {
        byte[] tempBytes;

        tempBytes = new byte[1];
        System.arraycopy(bytes, 0, tempBytes, 0, 1);
        this.ucFmt = tempBytes[0];

        tempBytes = new byte[1];
        System.arraycopy(bytes, 1, tempBytes, 0, 1);
        this.ucSrcKeyType = tempBytes[0];

        tempBytes = new byte[1];
        System.arraycopy(bytes, 2, tempBytes, 0, 1);
        this.ucSrcKeyIdx = tempBytes[0];

        tempBytes = new byte[1];
        System.arraycopy(bytes, 3, tempBytes, 0, 1);
        this.ucDstKeyIdx = tempBytes[0];

        tempBytes = new byte[1];
        System.arraycopy(bytes, 4, tempBytes, 0, 1);
        this.ucDstKeyType = tempBytes[0];

        tempBytes = new byte[aucRFU.length];
        System.arraycopy(bytes, 5, tempBytes, 0, aucRFU.length);
        this.aucRFU = tempBytes;

        tempBytes = new byte[1];
        // The offset uses the length of the freshly built aucRFU array, which equals the previous
        // one.
        System.arraycopy(bytes, 5+aucRFU.length, tempBytes, 0, 1);
        this.ucDstKeyLen = tempBytes[0];

        int countLen = 5+aucRFU.length+1;

        tempBytes = new byte[aucDstKeyValue.length];
        System.arraycopy(bytes, countLen, tempBytes, 0, aucDstKeyValue.length);
        this.aucDstKeyValue = tempBytes;
        countLen = countLen + aucDstKeyValue.length;

        tempBytes = new byte[1];
        System.arraycopy(bytes, countLen, tempBytes, 0, 1);
        this.ucKcvMode = tempBytes[0];
        countLen = countLen + 1;

        tempBytes = new byte[aucKcvValue.length];
        System.arraycopy(bytes, countLen, tempBytes, 0, tempBytes.length);
        this.aucKcvValue = tempBytes;
        countLen = countLen + aucKcvValue.length;

        tempBytes = new byte[aucInitKSN.length];
        System.arraycopy(bytes, countLen, tempBytes, 0, tempBytes.length);
        this.aucInitKSN = tempBytes;
        countLen = countLen + aucInitKSN.length;

        tempBytes = new byte[aucKbcv.length];
        System.arraycopy(bytes, countLen, tempBytes, 0, tempBytes.length);
        this.aucKbcv = tempBytes;
    }

    /**
     * The array setters store the caller's reference without copying or checking length, so a
     * differently sized array shifts every later offset and changes size. Replacing the 24-byte
     * key with 16 bytes, for example, gives a total of 52.
     */
    public void setAucDstKeyValue(byte[] aucDstKeyValue) {
        this.aucDstKeyValue = aucDstKeyValue;
    }

    public void setAucInitKSN(byte[] aucInitKSN) {
        this.aucInitKSN = aucInitKSN;
    }

    public void setAucKbcv(byte[] aucKbcv) {
        this.aucKbcv = aucKbcv;
    }

    public void setAucKcvValue(byte[] aucKcvValue) {
        this.aucKcvValue = aucKcvValue;
    }

    public void setAucRFU(byte[] aucRFU) {
        this.aucRFU = aucRFU;
    }

    public void setUcDstKeyIdx(byte ucDstKeyIdx) {
        this.ucDstKeyIdx = ucDstKeyIdx;
    }

    public void setUcDstKeyLen(byte ucDstKeyLen) {
        this.ucDstKeyLen = ucDstKeyLen;
    }

    public void setUcDstKeyType(byte ucDstKeyType) {
        this.ucDstKeyType = ucDstKeyType;
    }

    public void setUcFmt(byte ucFmt) {
        this.ucFmt = ucFmt;
    }

    public void setUcKcvMode(byte ucKcvMode) {
        this.ucKcvMode = ucKcvMode;
    }

    public void setUcSrcKeyIdx(byte ucSrcKeyIdx) {
        this.ucSrcKeyIdx = ucSrcKeyIdx;
    }

    public void setUcSrcKeyType(byte ucSrcKeyType) {
        this.ucSrcKeyType = ucSrcKeyType;
    }

    /**
     * Getters return the live arrays, so edits by the caller change what toBytes writes.
     */
    public byte[] getAucDstKeyValue() {
        return aucDstKeyValue;
    }

    public byte[] getAucInitKSN() {
        return aucInitKSN;
    }

    public byte[] getAucKbcv() {
        return aucKbcv;
    }

    public byte[] getAucKcvValue() {
        return aucKcvValue;
    }

    public byte[] getAucRFU() {
        return aucRFU;
    }

    public byte getUcDstKeyIdx() {
        return ucDstKeyIdx;
    }

    public byte getUcDstKeyLen() {
        return ucDstKeyLen;
    }

    public byte getUcDstKeyType() {
        return ucDstKeyType;
    }

    public byte getUcFmt() {
        return ucFmt;
    }

    public byte getUcKcvMode() {
        return ucKcvMode;
    }

    public byte getUcSrcKeyIdx() {
        return ucSrcKeyIdx;
    }

    public byte getUcSrcKeyType() {
        return ucSrcKeyType;
    }
}
