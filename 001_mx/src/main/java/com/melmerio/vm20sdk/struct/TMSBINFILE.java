/*
 * Packs and unpacks a fixed 28-byte record made of a 20-byte name field, then a length and a type
 * stored in 4 bytes each at offsets 20 and 24. setBinFileName fills the name buffer and the other
 * setters fill the two numbers. toBytes lays the fields out using CommonConvert.longToBytes, and
 * toBean reverses it with CommonConvert.bytesToLong on 4-byte slices. size() returns the fixed 28
 * that both directions assume.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.CommonConvert;

public class TMSBINFILE{
    byte[] BinFileName = new byte[20];
    long BinFileLen;
    long BinFileType;

    /**
     * Zeroes the whole 20-byte buffer before copying, so a shorter name leaves no bytes behind
     * from an earlier name. A name longer than 20 bytes is cut to its first 20, and a null
     * argument throws when its length is read.
     */
    public void setBinFileName(byte[] binFilename) {
        byte[] tt = BinFileName;
        int len = tt.length > binFilename.length ? binFilename.length : tt.length;
        ByteUtils.memset(tt, 0, tt.length);
        System.arraycopy(binFilename, 0, BinFileName, 0, len);
    }

    public byte[] toBytes() {
        byte[] temp = new byte[this.size()];
        byte[] BinFileName = this.BinFileName;
        byte[] temp_BinFileName = new byte[BinFileName.length];
        System.arraycopy(BinFileName, 0, temp, 0, BinFileName.length);
        int temp_BinFileName_Length = temp_BinFileName.length;
        byte[] BinFileLen = CommonConvert.longToBytes(this.BinFileLen);
        System.arraycopy(BinFileLen, 0, temp, temp_BinFileName_Length, BinFileLen.length);
        // The offset moves by 4 whatever length longToBytes returned, so the type always starts at
        // byte 24.
        temp_BinFileName_Length += 4;
        byte[] BinFileType = CommonConvert.longToBytes(this.BinFileType);
        System.arraycopy(BinFileType, 0, temp, temp_BinFileName_Length, BinFileType.length);
        temp_BinFileName_Length += 4;
        // Zero padding up to a 4-byte boundary; 20+4+4 = 28 is already a multiple of 4, so the
        // record stays 28 bytes.
        if (temp_BinFileName_Length%4 != 0){
            byte[] bt_tmp = new byte[4-(temp_BinFileName_Length%4)];
            System.arraycopy(bt_tmp, 0, temp, temp_BinFileName_Length, bt_tmp.length);
        }
        return temp;
    }

    /**
     * Reads a buffer laid out as toBytes writes it, so bt must hold at least 28 bytes. The name is
     * replaced by a new array, so an array fetched earlier through getBinFileName keeps the old
     * contents.
     */
    public void toBean(byte[] bt) {
        byte[] BinFileName = new byte[this.BinFileName.length];
        System.arraycopy(bt, 0, BinFileName, 0, BinFileName.length);
        this.BinFileName = BinFileName;
        int temp_BinFileName_Length = this.BinFileName.length;
        byte[] bt_BinFileLen = new byte[4];
        System.arraycopy(bt, temp_BinFileName_Length, bt_BinFileLen, 0, bt_BinFileLen.length);
        this.BinFileLen = CommonConvert.bytesToLong(bt_BinFileLen);
        temp_BinFileName_Length += bt_BinFileLen.length;
        byte[] bt_BinFileType = new byte[4];
        System.arraycopy(bt, temp_BinFileName_Length, bt_BinFileType, 0, bt_BinFileType.length);
        this.BinFileType = CommonConvert.bytesToLong(bt_BinFileType);
    }

    public long getBinFileLen() {
        return BinFileLen;
    }

    public byte[] getBinFileName() {
        return BinFileName;
    }

    public long getBinFileType() {
        return BinFileType;
    }

    public void setBinFileLen(long binFileLen) {
        BinFileLen = binFileLen;
    }

    public void setBinFileType(long binFileType) {
        BinFileType = binFileType;
    }

    public int size() {
        return 28;
    }

}
