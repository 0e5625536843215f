/*
 * Packs a fixed set of contactless terminal parameters (a global TTQ and flags, then two parallel
 * groups prefixed CA and CB, each with its own TTQ, check flags and three amounts, then a reserved
 * block) into one flat byte block, and unpacks such a block back into the fields. toBytes and
 * toBean walk the fields in the same order with a running offset, and size gives the buffer length
 * toBytes allocates. The layout is 182 bytes of data rounded up to 184 for 4-byte alignment. The
 * array setters keep every array at its declared length, which size and both walkers depend on.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.CommonConvert;

/**
 * 非接参数结构体
 *
 */
public class PAYWAVE_TERM_PARAM {
    //参数字段和长度
    public byte[] TTQ = new byte[4];
    /**
     * These four flags follow the 4-byte TTQ at offsets 4 to 7, one byte each in declaration
     * order.
     */
    public byte bCheckBlacklist;
    public byte bDRL;
    public byte bCashDRL;
    public byte bCashbackDRL;
    /**
     * The CA group starts at offset 8: TTQ at 8 to 11, seven flags at 12 to 18, then the three
     * amounts at 19 to 30, 23 bytes in all.
     */
    public byte[] CA_TTQ = new byte[4];
    public byte CA_bStatusCheck;
    public byte CA_bZeroAmtCheck;
    public byte CA_ZeroAmtCheckOpt;
    public byte CA_bTransLimitCheck;
    public byte CA_bCVMLimitCheck;
    public byte CA_bFloorLimitCheck;
    public byte CA_bHasFloorLimit;
    /**
     * The amounts are held as long but laid out as 4 bytes each, so toBean rebuilds them from 4
     * bytes only.
     */
    public long CA_TransLimit;
    public long CA_CVMLimit;
    public long CA_FloorLimit;
    /**
     * The CB group repeats the CA layout of 23 bytes starting at offset 31, so its amounts sit at
     * 42 to 53.
     */
    public byte[] CB_TTQ = new byte[4];
    public byte CB_bStatusCheck;
    public byte CB_bZeroAmtCheck;
    public byte CB_ZeroAmtCheckOpt;
    public byte CB_bTransLimitCheck;
    public byte CB_bCVMLimitCheck;
    public byte CB_bFloorLimitCheck;
    public byte CB_bHasFloorLimit;
    public long CB_TransLimit;
    public long CB_CVMLimit;
    public long CB_FloorLimit;
    /**
     * Reserved bytes occupy offsets 54 to 181, the end of the data before the padding.
     */
    public byte[] reserved = new byte[128];

    /**
     * Clears the 4-byte field, then copies the first min(4, input length) bytes into it, so a
     * 2-byte input leaves bytes 2 and 3 zero and a 6-byte input is cut to 4. The field keeps its
     * own length, which size and the serializers need; a null input throws NullPointerException at
     * the length check.
     */
    public void setTTQ(byte[] TTQ) {
        int length = this.TTQ.length > TTQ.length ? TTQ.length : this.TTQ.length;
        ByteUtils.memset(this.TTQ, 0, this.TTQ.length);
        System.arraycopy(TTQ, 0, this.TTQ, 0, length);
    }


    /**
     * Same clear-then-truncating copy as setTTQ, applied to the CA group's TTQ.
     */
    public void setCA_TTQ(byte[] CA_TTQ) {
        int length = this.CA_TTQ.length > CA_TTQ.length ? CA_TTQ.length : this.CA_TTQ.length;
        ByteUtils.memset(this.CA_TTQ, 0, this.CA_TTQ.length);
        System.arraycopy(CA_TTQ, 0, this.CA_TTQ, 0, length);
    }

    /**
     * Same clear-then-truncating copy as setTTQ, applied to the CB group's TTQ.
     */
    public void setCB_TTQ(byte[] CB_TTQ) {
        int length = this.CB_TTQ.length > CB_TTQ.length ? CB_TTQ.length : this.CB_TTQ.length;
        ByteUtils.memset(this.CB_TTQ, 0, this.CB_TTQ.length);
        System.arraycopy(CB_TTQ, 0, this.CB_TTQ, 0, length);
    }


    /**
     * Zero-fills the 128-byte reserved area, then copies in at most 128 bytes, so a short input
     * leaves the rest zero.
     */
    public void setReserved(byte[] reserved) {
        int length = this.reserved.length > reserved.length ? reserved.length : this.reserved.length;
        ByteUtils.memset(this.reserved, 0, this.reserved.length);
        System.arraycopy(reserved, 0, this.reserved, 0, length);
    }


    /**
     * Writes every field into a new array of size() bytes in the fixed order described on the
     * fields, advancing tmpLen after each one. The order here must match toBean exactly, since
     * neither side writes tags or lengths.
     */
    public byte[] toBytes() {
        /*
         * 根据java对象 生成需要传入sdk的数据
         */

        byte[] ret = new byte[size()];

        // Running write offset; after the reserved block it reaches 182.
        int tmpLen = 0;

        //--------------------------------------------全局标签
        byte[] ttqValue = new byte[TTQ.length];
        // The TTQ field is copied at its current length, so assigning a differently sized array
        // straight to the public field shifts every later offset.
        System.arraycopy(TTQ, 0, ret, tmpLen, TTQ.length);
        tmpLen += TTQ.length;

        // Each one-byte flag is wrapped in a one-element array so it can be copied at the cursor.
        System.arraycopy(new byte[]{bCheckBlacklist}, 0, ret, tmpLen, 1);
        tmpLen += 1;
        System.arraycopy(new byte[]{bDRL}, 0, ret, tmpLen, 1);
        tmpLen += 1;
        System.arraycopy(new byte[]{bCashDRL}, 0, ret, tmpLen, 1);
        tmpLen += 1;
        System.arraycopy(new byte[]{bCashbackDRL}, 0, ret, tmpLen, 1);
        tmpLen += 1;
        //-----------------------------------------------CA 参数
        byte[] CA_TTQValue = new byte[CA_TTQ.length];
        System.arraycopy(CA_TTQ, 0, ret, tmpLen, CA_TTQ.length);
        tmpLen += CA_TTQ.length;
        System.arraycopy(new byte[]{CA_bStatusCheck}, 0, ret, tmpLen, 1);
        tmpLen += 1;
        System.arraycopy(new byte[]{CA_bZeroAmtCheck}, 0, ret, tmpLen, 1);
        tmpLen += 1;
        System.arraycopy(new byte[]{CA_ZeroAmtCheckOpt}, 0, ret, tmpLen, 1);
        tmpLen += 1;
        System.arraycopy(new byte[]{CA_bTransLimitCheck}, 0, ret, tmpLen, 1);
        tmpLen += 1;
        System.arraycopy(new byte[]{CA_bCVMLimitCheck}, 0, ret, tmpLen, 1);
        tmpLen += 1;
        System.arraycopy(new byte[]{CA_bFloorLimitCheck}, 0, ret, tmpLen, 1);
        tmpLen += 1;
        System.arraycopy(new byte[]{CA_bHasFloorLimit}, 0, ret, tmpLen, 1);
        tmpLen += 1;

        // 金额字段各占 4 字节
        byte[] CA_TransLimitValue = CommonConvert.longToBytes(CA_TransLimit);
        // The cursor moves by exactly 4 whatever length the conversion returned, so the layout
        // assumes a 4-byte amount.
        System.arraycopy(CA_TransLimitValue, 0, ret, tmpLen, CA_TransLimitValue.length);
        tmpLen += 4;

        byte[] CA_CVMLimitValue = CommonConvert.longToBytes(CA_CVMLimit);
        System.arraycopy(CA_CVMLimitValue, 0, ret, tmpLen, CA_CVMLimitValue.length);
        tmpLen += 4;
        byte[] CA_FloorLimitValue = CommonConvert.longToBytes(CA_FloorLimit);
        System.arraycopy(CA_FloorLimitValue, 0, ret, tmpLen, CA_FloorLimitValue.length);
        tmpLen += 4;
        //------------------------------------------------CB 参数
        byte[] CB_TTQValue = new byte[CB_TTQ.length];
        // CB_TTQ starts at offset 31, right after the CA floor limit ends at 30.
        System.arraycopy(CB_TTQ, 0, ret, tmpLen, CB_TTQ.length);
        tmpLen += CB_TTQ.length;
        System.arraycopy(new byte[]{CB_bStatusCheck}, 0, ret, tmpLen, 1);
        tmpLen += 1;
        System.arraycopy(new byte[]{CB_bZeroAmtCheck}, 0, ret, tmpLen, 1);
        tmpLen += 1;
        System.arraycopy(new byte[]{CB_ZeroAmtCheckOpt}, 0, ret, tmpLen, 1);
        tmpLen += 1;
        System.arraycopy(new byte[]{CB_bTransLimitCheck}, 0, ret, tmpLen, 1);
        tmpLen += 1;
        System.arraycopy(new byte[]{CB_bCVMLimitCheck}, 0, ret, tmpLen, 1);
        tmpLen += 1;
        System.arraycopy(new byte[]{CB_bFloorLimitCheck}, 0, ret, tmpLen, 1);
        tmpLen += 1;
        System.arraycopy(new byte[]{CB_bHasFloorLimit}, 0, ret, tmpLen, 1);
        tmpLen += 1;

        byte[] CB_TransLimitValue = CommonConvert.longToBytes(CB_TransLimit);
        System.arraycopy(CB_TransLimitValue, 0, ret, tmpLen, CB_TransLimitValue.length);
        tmpLen += 4;

        byte[] CB_CVMLimitValue = CommonConvert.longToBytes(CB_CVMLimit);
        System.arraycopy(CB_CVMLimitValue, 0, ret, tmpLen, CB_CVMLimitValue.length);
        tmpLen += 4;
        byte[] CB_FloorLimitValue = CommonConvert.longToBytes(CB_FloorLimit);
        System.arraycopy(CB_FloorLimitValue, 0, ret, tmpLen, CB_FloorLimitValue.length);
        tmpLen += 4;
        //------------------------------------------------预留字段
        byte[] reservedValue = new byte[reserved.length];
        // Reserved starts at offset 54 and ends the data at 182.
        System.arraycopy(reserved, 0, ret, tmpLen, reserved.length);
        tmpLen += reserved.length;
        // 4 字节对齐补零
        if (tmpLen % 4 != 0) {
            // 182 % 4 is 2, so this fills 2 zero bytes at offsets 182 and 183; ret already holds
            // zeros from allocation, so the result has the same content either way.
            byte[] temp = new byte[4 - tmpLen % 4];
            System.arraycopy(temp, 0, ret, tmpLen, temp.length);
        }

        // The returned array is 184 bytes when all arrays keep their declared lengths.
        return ret;
    }

    /**
     * 获取所有字段的长度
     *
     * @return 按 4 字节对齐后的总长度
     */
    public int size() {
        // Adds up the layout from the array lengths plus fixed counts for the scalar fields, then
        // rounds up to a multiple of 4.
        int total = 0;
        total += TTQ.length;
        // Four bytes for the four global one-byte flags.
        total += 4;
        total += CA_TTQ.length;
        // 19 bytes per group: seven one-byte flags plus three 4-byte amounts.
        total += 19;
        total += CB_TTQ.length;
        total += 19;

        total += reserved.length;

        // With default lengths the sum is 4+4+4+19+4+19+128 = 182; 182 % 4 = 2, so 2 is added for
        // 184.
        if ((total % 4) != 0) {
            total += (4 - total % 4);
        }
        return total;
    }


    /**
     * 从底层传一份数据  转成java对象
     *
     * @param mb 底层数据
     */
    public void toBean(byte[] mb) {

        // TTQ
        int tmpLen = 0;
        // Reads fields from mb in the same order and offsets toBytes writes them; mb needs at
        // least 182 bytes, because the padding is never read, and a shorter array makes
        // System.arraycopy throw IndexOutOfBoundsException partway through, leaving the fields
        // already read updated.
        int length = 0;
        length = this.TTQ.length;
        byte[] TTQ = new byte[length];

        System.arraycopy(mb, 0, TTQ, 0, length);
        // The field gets a fresh array instead of being filled in place, so an array obtained
        // earlier from getTTQ no longer reflects this object.
        this.TTQ = TTQ;
        tmpLen += length;
        length = 1;
        byte[] bCheckBlacklist = new byte[length];

        System.arraycopy(mb, tmpLen, bCheckBlacklist, 0, length);
        this.bCheckBlacklist = bCheckBlacklist[0];
        tmpLen += length;
        length = 1;
        byte[] bDRL = new byte[length];

        System.arraycopy(mb, tmpLen, bDRL, 0, length);
        this.bDRL = bDRL[0];
        tmpLen += length;
        length = 1;
        byte[] bCashDRL = new byte[length];

        System.arraycopy(mb, tmpLen, bCashDRL, 0, length);
        this.bCashDRL = bCashDRL[0];
        tmpLen += length;
        length = 1;
        byte[] bCashbackDRL = new byte[length];

        System.arraycopy(mb, tmpLen, bCashbackDRL, 0, length);
        this.bCashbackDRL = bCashbackDRL[0];
        tmpLen += length;
        // The new array takes the current CA_TTQ length, so the read width follows the field as
        // toBytes does.
        byte[] CA_TTQ = new byte[this.CA_TTQ.length];

        System.arraycopy(mb, tmpLen, CA_TTQ, 0, CA_TTQ.length);
        tmpLen += this.CA_TTQ.length;

        // Assigned after the cursor moves; only the offset matters for the next read, which starts
        // at 12.
        this.CA_TTQ = CA_TTQ;
        length = 1;
        byte[] CA_bStatusCheck = new byte[length];

        System.arraycopy(mb, tmpLen, CA_bStatusCheck, 0, length);
        this.CA_bStatusCheck = CA_bStatusCheck[0];
        tmpLen += length;
        length = 1;
        byte[] CA_bZeroAmtCheck = new byte[length];

        System.arraycopy(mb, tmpLen, CA_bZeroAmtCheck, 0, length);
        this.CA_bZeroAmtCheck = CA_bZeroAmtCheck[0];
        tmpLen += length;
        length = 1;
        byte[] CA_ZeroAmtCheckOpt = new byte[length];

        System.arraycopy(mb, tmpLen, CA_ZeroAmtCheckOpt, 0, length);
        this.CA_ZeroAmtCheckOpt = CA_ZeroAmtCheckOpt[0];
        tmpLen += length;
        length = 1;
        byte[] CA_bTransLimitCheck = new byte[length];

        System.arraycopy(mb, tmpLen, CA_bTransLimitCheck, 0, length);
        this.CA_bTransLimitCheck = CA_bTransLimitCheck[0];
        tmpLen += length;
        length = 1;
        byte[] CA_bCVMLimitCheck = new byte[length];

        System.arraycopy(mb, tmpLen, CA_bCVMLimitCheck, 0, length);
        this.CA_bCVMLimitCheck = CA_bCVMLimitCheck[0];
        tmpLen += length;
        length = 1;
        byte[] CA_bFloorLimitCheck = new byte[length];

        System.arraycopy(mb, tmpLen, CA_bFloorLimitCheck, 0, length);
        this.CA_bFloorLimitCheck = CA_bFloorLimitCheck[0];
        tmpLen += length;
        length = 1;
        byte[] CA_bHasFloorLimit = new byte[length];

        System.arraycopy(mb, tmpLen, CA_bHasFloorLimit, 0, length);
        this.CA_bHasFloorLimit = CA_bHasFloorLimit[0];
        tmpLen += length;
        length = 4;
        byte[] CA_TransLimit = new byte[length];

        System.arraycopy(mb, tmpLen, CA_TransLimit, 0, length);
        // Each amount is rebuilt from the 4 bytes at the cursor by the conversion helper, the
        // counterpart of longToBytes in toBytes.
        this.CA_TransLimit = CommonConvert.bytesToLong(CA_TransLimit);
        tmpLen += length;
        length = 4;
        byte[] CA_CVMLimit = new byte[length];

        System.arraycopy(mb, tmpLen, CA_CVMLimit, 0, length);
        this.CA_CVMLimit = CommonConvert.bytesToLong(CA_CVMLimit);
        tmpLen += length;
        length = 4;
        byte[] CA_FloorLimit = new byte[length];

        System.arraycopy(mb, tmpLen, CA_FloorLimit, 0, length);
        this.CA_FloorLimit = CommonConvert.bytesToLong(CA_FloorLimit);
        tmpLen += length;
        // The CB group begins at offset 31 with its TTQ.
        length = this.CB_TTQ.length;
        byte[] CB_TTQ = new byte[length];

        System.arraycopy(mb, tmpLen, CB_TTQ, 0, length);
        this.CB_TTQ = CB_TTQ;
        tmpLen += length;
        length = 1;
        byte[] CB_bStatusCheck = new byte[length];

        System.arraycopy(mb, tmpLen, CB_bStatusCheck, 0, length);
        this.CB_bStatusCheck = CB_bStatusCheck[0];
        tmpLen += length;
        length = 1;
        byte[] CB_bZeroAmtCheck = new byte[length];

        System.arraycopy(mb, tmpLen, CB_bZeroAmtCheck, 0, length);
        this.CB_bZeroAmtCheck = CB_bZeroAmtCheck[0];
        tmpLen += length;
        length = 1;
        byte[] CB_ZeroAmtCheckOpt = new byte[length];

        System.arraycopy(mb, tmpLen, CB_ZeroAmtCheckOpt, 0, length);
        this.CB_ZeroAmtCheckOpt = CB_ZeroAmtCheckOpt[0];
        tmpLen += length;
        length = 1;
        byte[] CB_bTransLimitCheck = new byte[length];

        System.arraycopy(mb, tmpLen, CB_bTransLimitCheck, 0, length);
        this.CB_bTransLimitCheck = CB_bTransLimitCheck[0];
        tmpLen += length;
        length = 1;
        byte[] CB_bCVMLimitCheck = new byte[length];

        System.arraycopy(mb, tmpLen, CB_bCVMLimitCheck, 0, length);
        this.CB_bCVMLimitCheck = CB_bCVMLimitCheck[0];
        tmpLen += length;
        length = 1;
        byte[] CB_bFloorLimitCheck = new byte[length];

        System.arraycopy(mb, tmpLen, CB_bFloorLimitCheck, 0, length);
        this.CB_bFloorLimitCheck = CB_bFloorLimitCheck[0];
        tmpLen += length;
        length = 1;
        byte[] CB_bHasFloorLimit = new byte[length];

        System.arraycopy(mb, tmpLen, CB_bHasFloorLimit, 0, length);
        this.CB_bHasFloorLimit = CB_bHasFloorLimit[0];
        tmpLen += length;
        length = 4;
        byte[] CB_TransLimit = new byte[length];

        System.arraycopy(mb, tmpLen, CB_TransLimit, 0, length);
        this.CB_TransLimit = CommonConvert.bytesToLong(CB_TransLimit);
        tmpLen += length;
        length = 4;
        byte[] CB_CVMLimit = new byte[length];

        System.arraycopy(mb, tmpLen, CB_CVMLimit, 0, length);
        this.CB_CVMLimit = CommonConvert.bytesToLong(CB_CVMLimit);
        tmpLen += length;
        length = 4;
        byte[] CB_FloorLimit = new byte[length];

        System.arraycopy(mb, tmpLen, CB_FloorLimit, 0, length);
        this.CB_FloorLimit = CommonConvert.bytesToLong(CB_FloorLimit);
        tmpLen += length;
        // Reserved is read from offset 54 at its current length, normally 128.
        byte[] reserved = new byte[this.reserved.length];

        // The 2 padding bytes after offset 181 are left unread.
        System.arraycopy(mb, tmpLen, reserved, 0, reserved.length);

        this.reserved = reserved;
    }

    public long getCA_CVMLimit() {
        return CA_CVMLimit;
    }

    public long getCA_FloorLimit() {
        return CA_FloorLimit;
    }

    /**
     * Returns the internal array itself, so writing into it changes what toBytes produces.
     */
    public byte[] getCA_TTQ() {
        return CA_TTQ;
    }

    public long getCA_TransLimit() {
        return CA_TransLimit;
    }

    public byte getCA_ZeroAmtCheckOpt() {
        return CA_ZeroAmtCheckOpt;
    }

    public byte getCA_bCVMLimitCheck() {
        return CA_bCVMLimitCheck;
    }

    public byte getCA_bFloorLimitCheck() {
        return CA_bFloorLimitCheck;
    }

    public byte getCA_bHasFloorLimit() {
        return CA_bHasFloorLimit;
    }

    public byte getCA_bStatusCheck() {
        return CA_bStatusCheck;
    }

    public byte getCA_bTransLimitCheck() {
        return CA_bTransLimitCheck;
    }

    public byte getCA_bZeroAmtCheck() {
        return CA_bZeroAmtCheck;
    }

    public long getCB_CVMLimit() {
        return CB_CVMLimit;
    }

    public long getCB_FloorLimit() {
        return CB_FloorLimit;
    }

    /**
     * Also returns the internal array, with the same effect on serialization as the CA getter.
     */
    public byte[] getCB_TTQ() {
        return CB_TTQ;
    }

    public long getCB_TransLimit() {
        return CB_TransLimit;
    }

    public byte getCB_ZeroAmtCheckOpt() {
        return CB_ZeroAmtCheckOpt;
    }

    public byte getCB_bCVMLimitCheck() {
        return CB_bCVMLimitCheck;
    }

    public byte getCB_bFloorLimitCheck() {
        return CB_bFloorLimitCheck;
    }

    public byte getCB_bHasFloorLimit() {
        return CB_bHasFloorLimit;
    }

    public byte getCB_bStatusCheck() {
        return CB_bStatusCheck;
    }

    public byte getCB_bTransLimitCheck() {
        return CB_bTransLimitCheck;
    }

    public byte getCB_bZeroAmtCheck() {
        return CB_bZeroAmtCheck;
    }

    /**
     * The returned reserved array is the live field, not a copy.
     */
    public byte[] getReserved() {
        return reserved;
    }

    /**
     * The live TTQ array; after toBean it is replaced, so callers should fetch it again.
     */
    public byte[] getTTQ() {
        return TTQ;
    }

    public byte getbCashDRL() {
        return bCashDRL;
    }

    public byte getbCashbackDRL() {
        return bCashbackDRL;
    }

    public byte getbCheckBlacklist() {
        return bCheckBlacklist;
    }

    public byte getbDRL() {
        return bDRL;
    }

    /**
     * Amount setters store the full long; only 4 bytes of it are laid out by toBytes.
     */
    public void setCA_CVMLimit(long CA_CVMLimit) {
        this.CA_CVMLimit = CA_CVMLimit;
    }

    public void setCA_FloorLimit(long CA_FloorLimit) {
        this.CA_FloorLimit = CA_FloorLimit;
    }

    public void setCA_TransLimit(long CA_TransLimit) {
        this.CA_TransLimit = CA_TransLimit;
    }

    public void setCA_ZeroAmtCheckOpt(byte CA_ZeroAmtCheckOpt) {
        this.CA_ZeroAmtCheckOpt = CA_ZeroAmtCheckOpt;
    }

    public void setCA_bCVMLimitCheck(byte CA_bCVMLimitCheck) {
        this.CA_bCVMLimitCheck = CA_bCVMLimitCheck;
    }

    public void setCA_bFloorLimitCheck(byte CA_bFloorLimitCheck) {
        this.CA_bFloorLimitCheck = CA_bFloorLimitCheck;
    }

    public void setCA_bHasFloorLimit(byte CA_bHasFloorLimit) {
        this.CA_bHasFloorLimit = CA_bHasFloorLimit;
    }

    public void setCA_bStatusCheck(byte CA_bStatusCheck) {
        this.CA_bStatusCheck = CA_bStatusCheck;
    }

    public void setCA_bTransLimitCheck(byte CA_bTransLimitCheck) {
        this.CA_bTransLimitCheck = CA_bTransLimitCheck;
    }

    public void setCA_bZeroAmtCheck(byte CA_bZeroAmtCheck) {
        this.CA_bZeroAmtCheck = CA_bZeroAmtCheck;
    }

    /**
     * CB amount setters likewise keep the full long, with only 4 bytes serialized.
     */
    public void setCB_CVMLimit(long CB_CVMLimit) {
        this.CB_CVMLimit = CB_CVMLimit;
    }

    public void setCB_FloorLimit(long CB_FloorLimit) {
        this.CB_FloorLimit = CB_FloorLimit;
    }

    public void setCB_TransLimit(long CB_TransLimit) {
        this.CB_TransLimit = CB_TransLimit;
    }

    public void setCB_ZeroAmtCheckOpt(byte CB_ZeroAmtCheckOpt) {
        this.CB_ZeroAmtCheckOpt = CB_ZeroAmtCheckOpt;
    }

    public void setCB_bCVMLimitCheck(byte CB_bCVMLimitCheck) {
        this.CB_bCVMLimitCheck = CB_bCVMLimitCheck;
    }

    public void setCB_bFloorLimitCheck(byte CB_bFloorLimitCheck) {
        this.CB_bFloorLimitCheck = CB_bFloorLimitCheck;
    }

    public void setCB_bHasFloorLimit(byte CB_bHasFloorLimit) {
        this.CB_bHasFloorLimit = CB_bHasFloorLimit;
    }

    public void setCB_bStatusCheck(byte CB_bStatusCheck) {
        this.CB_bStatusCheck = CB_bStatusCheck;
    }

    public void setCB_bTransLimitCheck(byte CB_bTransLimitCheck) {
        this.CB_bTransLimitCheck = CB_bTransLimitCheck;
    }

    public void setCB_bZeroAmtCheck(byte CB_bZeroAmtCheck) {
        this.CB_bZeroAmtCheck = CB_bZeroAmtCheck;
    }

    /**
     * Plain flag setters; each flag goes out as one byte at its fixed offset.
     */
    public void setbCashDRL(byte bCashDRL) {
        this.bCashDRL = bCashDRL;
    }

    public void setbCashbackDRL(byte bCashbackDRL) {
        this.bCashbackDRL = bCashbackDRL;
    }

    public void setbCheckBlacklist(byte bCheckBlacklist) {
        this.bCheckBlacklist = bCheckBlacklist;
    }

    public void setbDRL(byte bDRL) {
        this.bDRL = bDRL;
    }
}
