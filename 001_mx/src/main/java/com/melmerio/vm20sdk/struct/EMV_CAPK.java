/*
 * Holds one certificate-authority public key record as fixed-size byte fields and converts it to
 * and from a flat byte layout. The array setters clear and refill the preallocated buffers, so the
 * array lengths stay as declared. size(), toBytes() and toBean() all take their offsets from those
 * lengths and must agree on the field order. toBean() reads back exactly what toBytes() writes. At
 * the current lengths that is 284 bytes, with no padding.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.ByteUtils;

/**
 * 对应C 中EMV_CAPK
 */
public class EMV_CAPK {

    /**
     * Fixed at 5 bytes; setRID and toBean keep this length, and every offset after it in toBytes
     * and toBean depends on it.
     */
    public byte[] RID = new byte[5];//应用标识符(RID)
    public byte KeyID;//CA公钥索引(CAPK索引)
    public byte HashInd;//HASH算法标志
    public byte ArithInd;//PKA加密算法标志
    /**
     * Java bytes are signed, so a length of 248 (0xF8) is stored and read back as -8; read it with
     * & 0xFF to get the count.
     */
    public byte ModulLen;//CA公钥模长度
    /**
     * When set through setModul, a shorter modulus occupies the leading bytes and the rest of the
     * 248 are zero.
     */
    public byte[] Modul = new byte[248];//CA公钥模数
    public byte ExponentLen;//CA公钥指数长度
    public byte[] Exponent = new byte[3];//CA公钥指数(3或F4)
    public byte[] ExpDate = new byte[3];//CA公钥失效期(YYMMDD)
    public byte[] CheckSum = new byte[20];//CA公钥的校验（HASH）值

    /**
     * Each array argument goes into the field's own preallocated buffer via ByteUtils.memcpy; the
     * field reference is never reassigned here, so the lengths declared above are kept.
     */
    public EMV_CAPK(byte[] RID, byte KeyID, byte HashInd, byte ArithInd, byte ModulLen, byte[] Modul, byte ExponentLen, byte[] Exponent, byte[] ExpDate, byte[] CheckSum) {
        ByteUtils.memcpy(this.RID, RID);
        this.KeyID = KeyID;
        this.HashInd = HashInd;
        this.ArithInd = ArithInd;
        this.ModulLen = ModulLen;
        ByteUtils.memcpy(this.Modul, Modul);
        this.ExponentLen = ExponentLen;
        ByteUtils.memcpy(this.Exponent, Exponent);
        ByteUtils.memcpy(this.ExpDate, ExpDate);
        ByteUtils.memcpy(this.CheckSum, CheckSum);
    }

    /**
     * Leaves every single-byte field zero and every array zero-filled at its declared length,
     * ready for the setters or toBean.
     */
    public EMV_CAPK() {
    }

    /**
     * Zeroes the whole 5-byte buffer, then copies min(5, RID.length) bytes. A 7-byte input keeps
     * its first 5, and a 3-byte input leaves the last 2 zero. A null argument throws
     * NullPointerException at the length check. The other array setters follow the same pattern.
     */
    public void setRID(byte[] RID) {
        int bufSize = this.RID.length > RID.length ? RID.length : this.RID.length;
        ByteUtils.memset(this.RID, (byte) 0x00, this.RID.length);
        System.arraycopy(RID, 0, this.RID, 0, bufSize);
    }

    /**
     * Same clear-then-copy rule against 248 bytes: a 128-byte modulus fills positions 0 to 127,
     * and positions 128 to 247 end up zero whatever they held before.
     */
    public void setModul(byte[] Modul) {
        int bufSize = this.Modul.length > Modul.length ? Modul.length : this.Modul.length;
        ByteUtils.memset(this.Modul, (byte) 0x00, this.Modul.length);
        System.arraycopy(Modul, 0, this.Modul, 0, bufSize);
    }

    public void setExponent(byte[] Exponent) {
        int bufSize = this.Exponent.length > Exponent.length ? Exponent.length : this.Exponent.length;
        ByteUtils.memset(this.Exponent, (byte) 0x00, this.Exponent.length);
        System.arraycopy(Exponent, 0, this.Exponent, 0, bufSize);
    }

    public void setExpDate(byte[] ExpDate) {
        int bufSize = this.ExpDate.length > ExpDate.length ? ExpDate.length : this.ExpDate.length;
        ByteUtils.memset(this.ExpDate, (byte) 0x00, this.ExpDate.length);
        System.arraycopy(ExpDate, 0, this.ExpDate, 0, bufSize);
    }

    public void setCheckSum(byte[] CheckSum) {
        int bufSize = this.CheckSum.length > CheckSum.length ? CheckSum.length : this.CheckSum.length;
        ByteUtils.memset(this.CheckSum, (byte) 0x00, this.CheckSum.length);
        System.arraycopy(CheckSum, 0, this.CheckSum, 0, bufSize);
    }

    // RID-KeyID-HashInd-ArithInd-ModulLen-Modul-ExponentLen-Exponent-ExpDate-CheckSum
    public byte[] toBytes() {
        // Allocates size() bytes and writes the fields back to back in declaration order,
        // advancing offset by each field's length; each array field is copied in full from the
        // object's own array.
        byte[] bytes = new byte[size()];
        int offset = 0;
        byte[] RIDBytes = new byte[RID.length];
        RIDBytes = RID;
        System.arraycopy(RIDBytes, 0, bytes, offset, RIDBytes.length);
        offset += RIDBytes.length;
        // Each single-byte field goes through a one-element array so it can use the same
        // copy-and-advance step as the array fields.
        byte[] KeyIDBytes = new byte[1];
        KeyIDBytes[0] = KeyID;
        System.arraycopy(KeyIDBytes, 0, bytes, offset, KeyIDBytes.length);
        offset += KeyIDBytes.length;
        byte[] HashIndBytes = new byte[1];
        HashIndBytes[0] = HashInd;
        System.arraycopy(HashIndBytes, 0, bytes, offset, HashIndBytes.length);
        offset += HashIndBytes.length;
        byte[] ArithIndBytes = new byte[1];
        ArithIndBytes[0] = ArithInd;
        System.arraycopy(ArithIndBytes, 0, bytes, offset, ArithIndBytes.length);
        offset += ArithIndBytes.length;
        byte[] ModulLenBytes = new byte[1];
        ModulLenBytes[0] = ModulLen;
        System.arraycopy(ModulLenBytes, 0, bytes, offset, ModulLenBytes.length);
        offset += ModulLenBytes.length;
        byte[] ModulBytes = new byte[Modul.length];
        ModulBytes = Modul;
        System.arraycopy(ModulBytes, 0, bytes, offset, ModulBytes.length);
        offset += ModulBytes.length;
        byte[] ExponentLenBytes = new byte[1];
        ExponentLenBytes[0] = ExponentLen;
        System.arraycopy(ExponentLenBytes, 0, bytes, offset, ExponentLenBytes.length);
        offset += ExponentLenBytes.length;
        byte[] ExponentBytes = new byte[Exponent.length];
        ExponentBytes = Exponent;
        System.arraycopy(ExponentBytes, 0, bytes, offset, ExponentBytes.length);
        offset += ExponentBytes.length;
        byte[] ExpDateBytes = new byte[ExpDate.length];
        ExpDateBytes = ExpDate;
        System.arraycopy(ExpDateBytes, 0, bytes, offset, ExpDateBytes.length);
        offset += ExpDateBytes.length;
        byte[] CheckSumBytes = new byte[CheckSum.length];
        CheckSumBytes = CheckSum;
        System.arraycopy(CheckSumBytes, 0, bytes, offset, CheckSumBytes.length);
        offset += CheckSumBytes.length;
        // At current lengths offset reaches 284, a multiple of 4, so this branch does not run; if
        // a length changes, the tail past offset is zero anyway because a new byte array starts
        // zeroed.
        if (offset % 4 != 0) {
            int align = 4 - offset % 4;
            byte[] zero = new byte[align];
            System.arraycopy(zero, 0, bytes, offset, zero.length);
        }
        return bytes;
    }

    public int size() {
        // The constant 4 covers KeyID, HashInd, ArithInd and ModulLen, and the 1 covers
        // ExponentLen: 5 + 4 + 248 + 1 + 3 + 3 + 20 = 284, already a multiple of 4, so no rounding
        // applies now.
        int size = RID.length + 4 + Modul.length + 1 + Exponent.length + ExpDate.length + CheckSum.length;
        if (size % 4 != 0) {
            size += 4 - size % 4;
        }
        return size;
    }

    // RID-KeyID-HashInd-ArithInd-ModulLen-Modul-ExponentLen-Exponent-ExpDate-CheckSum
    public void toBean(byte[] bytes) {
        // Reads fields in the order toBytes writes them, from offset 0; bytes must hold at least
        // 284 bytes or System.arraycopy throws, and anything after CheckSum is ignored. Each array
        // field is replaced by a fresh array of the same length, so arrays obtained earlier from
        // the getters no longer reflect this object.
        int offset = 0;
        byte[] RIDTmp = new byte[RID.length];
        System.arraycopy(bytes, offset, RIDTmp, 0, RIDTmp.length);
        RID = RIDTmp;
        offset += RIDTmp.length;
        byte[] KeyIDTmp = new byte[1];
        System.arraycopy(bytes, offset, KeyIDTmp, 0, KeyIDTmp.length);
        KeyID = KeyIDTmp[0];
        offset += KeyIDTmp.length;
        byte[] HashIndTmp = new byte[1];
        System.arraycopy(bytes, offset, HashIndTmp, 0, HashIndTmp.length);
        HashInd = HashIndTmp[0];
        offset += HashIndTmp.length;
        byte[] ArithIndTmp = new byte[1];
        System.arraycopy(bytes, offset, ArithIndTmp, 0, ArithIndTmp.length);
        ArithInd = ArithIndTmp[0];
        offset += ArithIndTmp.length;
        byte[] ModulLenTmp = new byte[1];
        System.arraycopy(bytes, offset, ModulLenTmp, 0, ModulLenTmp.length);
        ModulLen = ModulLenTmp[0];
        offset += ModulLenTmp.length;
        byte[] ModulTmp = new byte[Modul.length];
        System.arraycopy(bytes, offset, ModulTmp, 0, ModulTmp.length);
        Modul = ModulTmp;
        offset += ModulTmp.length;
        byte[] ExponentLenTmp = new byte[1];
        System.arraycopy(bytes, offset, ExponentLenTmp, 0, ExponentLenTmp.length);
        ExponentLen = ExponentLenTmp[0];
        offset += ExponentLenTmp.length;
        byte[] ExponentTmp = new byte[Exponent.length];
        System.arraycopy(bytes, offset, ExponentTmp, 0, ExponentTmp.length);
        Exponent = ExponentTmp;
        offset += ExponentTmp.length;
        byte[] ExpDateTmp = new byte[ExpDate.length];
        System.arraycopy(bytes, offset, ExpDateTmp, 0, ExpDateTmp.length);
        ExpDate = ExpDateTmp;
        offset += ExpDateTmp.length;
        byte[] CheckSumTmp = new byte[CheckSum.length];
        System.arraycopy(bytes, offset, CheckSumTmp, 0, CheckSumTmp.length);
        CheckSum = CheckSumTmp;
    }

    public byte getArithInd() {
        return ArithInd;
    }

    /**
     * Returns the internal array itself, as the other array getters do, so writing into the result
     * changes this record and what toBytes later emits.
     */
    public byte[] getCheckSum() {
        return CheckSum;
    }

    public byte[] getExpDate() {
        return ExpDate;
    }

    public byte[] getExponent() {
        return Exponent;
    }

    public byte getExponentLen() {
        return ExponentLen;
    }

    public byte getHashInd() {
        return HashInd;
    }

    public byte getKeyID() {
        return KeyID;
    }

    public byte[] getModul() {
        return Modul;
    }

    public byte getModulLen() {
        return ModulLen;
    }

    public byte[] getRID() {
        return RID;
    }

    public void setArithInd(byte arithInd) {
        ArithInd = arithInd;
    }

    public void setExponentLen(byte exponentLen) {
        ExponentLen = exponentLen;
    }

    public void setHashInd(byte hashInd) {
        HashInd = hashInd;
    }

    public void setKeyID(byte keyID) {
        KeyID = keyID;
    }

    public void setModulLen(byte modulLen) {
        ModulLen = modulLen;
    }
}
