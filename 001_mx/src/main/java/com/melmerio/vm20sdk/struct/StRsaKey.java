/*
 * Serializes a modulus and an exponent, each preceded by a length integer, plus a 128-byte
 * aucKeyInfo block, into a 1160-byte array by default, and parses it back. The integers go at
 * offsets 0 and 516 and the arrays at 4, 520 and 1032. toBytes, size and toBean all take these
 * offsets from the current array lengths. The length integers are stored as given and are not
 * checked against the 512-byte arrays.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.CommonConvert;

public class StRsaKey implements StructInterface {
    public int iModulusLen;
    public byte []aucModulus = new byte[512];
    public int iExponentLen;
    public byte []aucExponent = new byte[512];
    public byte[] aucKeyInfo = new byte[128];

    @Override
    public byte[] toBytes() {
        byte[] bytes = new byte[size()];
        byte[] tempBytes;

        tempBytes = CommonConvert. intToBytes(this.iModulusLen);
        System.arraycopy(tempBytes, 0, bytes, 0, tempBytes.length);

        tempBytes = new byte[aucModulus.length];
        System.arraycopy(aucModulus, 0, bytes, 4, aucModulus.length);

        // By default 4 + 512 = 516, where the exponent length goes.
        int countLen = 4+aucModulus.length;

        tempBytes = CommonConvert. intToBytes(this.iExponentLen);
        System.arraycopy(tempBytes, 0, bytes, countLen, tempBytes.length);
        countLen = countLen + 4;

        tempBytes = new byte[aucExponent.length];
        System.arraycopy(aucExponent, 0, bytes, countLen, aucExponent.length);
        countLen = countLen + aucExponent.length;

        tempBytes = new byte[aucKeyInfo.length];
        System.arraycopy(aucKeyInfo, 0, bytes, countLen, aucKeyInfo.length);
        countLen = countLen + aucKeyInfo.length;

        // The default total of 1160 is a multiple of four, so nothing is padded.
        if(countLen%4 != 0){ //填充的字节个数
            int fillc = 4 - countLen%4;
            byte[] fill = new byte[fillc];
            System.arraycopy(fill, 0, bytes, countLen, fillc);
        }
        return bytes;
    }

    @Override
    public int size() {
        // The 8 covers the two length integers: 8 + 512 + 512 + 128 = 1160.
        int size = 8+aucModulus.length+aucExponent.length+aucKeyInfo.length;
        if(size%4 != 0){ //填充的字节个数
            int fillc = 4 - size%4;
            size += fillc;
        }
        return size;
    }

    /**
     * The input needs at least 1160 bytes by default; each array field is replaced by a new array
     * of its prior length.
     */
    @Override
    public void toBean(byte[] bytes) {
        byte[] tempBytes;

        tempBytes = new byte[4];
        System.arraycopy(bytes, 0, tempBytes, 0, 4);
        this.iModulusLen = CommonConvert.bytesToInt(tempBytes);

        tempBytes = new byte[aucModulus.length];
        System.arraycopy(bytes, 4, tempBytes, 0, tempBytes.length);
        this.aucModulus = tempBytes;

        int countLen = 4+aucModulus.length;

        tempBytes = new byte[4];
        System.arraycopy(bytes, countLen, tempBytes, 0, tempBytes.length);
        this.iExponentLen = CommonConvert.bytesToInt(tempBytes);
        countLen = countLen + tempBytes.length;

        tempBytes = new byte[aucExponent.length];
        System.arraycopy(bytes, countLen, tempBytes, 0, tempBytes.length);
        this.aucExponent = tempBytes;
        countLen = countLen + aucExponent.length;

        tempBytes = new byte[aucKeyInfo.length];
        System.arraycopy(bytes, countLen, tempBytes, 0, tempBytes.length);
        this.aucKeyInfo = tempBytes;
    }

    /**
     * Getters return the live arrays, so edits change what toBytes writes.
     */
    public byte[] getAucExponent() {
        return aucExponent;
    }

    public byte[] getAucKeyInfo() {
        return aucKeyInfo;
    }

    public byte[] getAucModulus() {
        return aucModulus;
    }

    public int getiExponentLen() {
        return iExponentLen;
    }

    public int getiModulusLen() {
        return iModulusLen;
    }

    /**
     * Array setters keep the caller's reference uncopied. A 256-byte modulus, for instance, moves
     * the exponent length to offset 260 and makes size 904.
     */
    public void setAucExponent(byte[] aucExponent) {
        this.aucExponent = aucExponent;
    }

    public void setAucKeyInfo(byte[] aucKeyInfo) {
        this.aucKeyInfo = aucKeyInfo;
    }

    public void setAucModulus(byte[] aucModulus) {
        this.aucModulus = aucModulus;
    }

    public void setiExponentLen(int iExponentLen) {
        this.iExponentLen = iExponentLen;
    }

    public void setiModulusLen(int iModulusLen) {
        this.iModulusLen = iModulusLen;
    }

}
