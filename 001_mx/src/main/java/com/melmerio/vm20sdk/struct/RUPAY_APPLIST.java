/*
 * Holds one application's parameter set as fixed-size fields and converts it to and from a flat
 * byte image. Array setters copy the input into buffers already sized for each field. toBytes lays
 * the fields out in a fixed order that differs from declaration order, using size() to allocate a
 * 328-byte result that includes two trailing zero bytes of padding. toBean reads the same order
 * back, so size(), toBytes and toBean must always agree on field order and widths. Changing one of
 * them without the other two shifts every later offset.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.CommonConvert;

/**
 * Byte layout used by toBytes and toBean, with offsets traced from the field sizes: AID 0-15,
 * AidLen 16, Version 17-18, the five single-byte flags 19-23, Threshold 24-27, TACDenial 28-33,
 * TACOnline 34-39, TACDefault 40-45, tDOL 46-173, RiskManData 174-182, the three contactless check
 * bytes 183-185, FloorLimit 186-189, ulCLCvmLimit 190-193, ulCLTransLimit 194-197, reserved
 * 198-325, then zero padding at 326-327.
 */
public class RUPAY_APPLIST {
    /**
     * Always 16 bytes here, while AidLen records how many of them are meaningful. setAID does not
     * update AidLen, so callers set both.
     */
    public byte[] AID = new byte[16];
    public byte AidLen;
    public byte[] Version = new byte[2];
    public byte SelFlag;

    public byte TargetPer;
    public byte MaxTargetPer;
    public byte RandTransSel;
    public byte VelocityCheck;//是否做频度检测
    /**
     * Stored as a long but given only a 4-byte slot in the byte image, and setThreshold accepts an
     * int, so the value set always fits in 32 bits.
     */
    public long Threshold;

    /**
     * Each TAC buffer is 6 bytes, and its length drives both the serialized width and the size()
     * total.
     */
    public byte[] TACDenial = new byte[6];
    public byte[] TACOnline = new byte[6];
    public byte[] TACDefault = new byte[6];

    public byte ucCLTlmtChk;
    public byte ucCLCvmlmtChk;
    public byte ucCLFllmtChk;
    /**
     * FloorLimit and the two contactless limits, like Threshold, are 4-byte slots in the image.
     * They are written in the order FloorLimit, ulCLCvmLimit, ulCLTransLimit, not in declaration
     * order.
     */
    public long FloorLimit;
    public long ulCLTransLimit;
    public long ulCLCvmLimit;

    /**
     * 128-byte fixed slot, so a shorter data object list is zero-filled and a longer one is cut
     * off by settDOL.
     */
    public byte[] tDOL = new byte[128];
    public byte[] RiskManData = new byte[9];
    /**
     * 128 bytes of the image carried as-is. toBean fills it from the input, and toBytes writes it
     * back unchanged.
     */
    public byte[] reserved = new byte[128];

    /**
     * Getters for array fields hand out the internal array itself, so writing into the returned
     * array changes this object. After toBean runs, a previously returned array no longer belongs
     * to it.
     */
    public byte[] getAID() {
        return AID;
    }

    public byte getAidLen() {
        return AidLen;
    }

    public byte[] getVersion() {
        return Version;
    }

    public byte getSelFlag() {
        return SelFlag;
    }

    public byte getTargetPer() {
        return TargetPer;
    }

    public byte getMaxTargetPer() {
        return MaxTargetPer;
    }

    public byte getRandTransSel() {
        return RandTransSel;
    }

    public byte getVelocityCheck() {
        return VelocityCheck;
    }

    public long getThreshold() {
        return Threshold;
    }

    public byte[] getTACDenial() {
        return TACDenial;
    }

    public byte[] getTACOnline() {
        return TACOnline;
    }

    public byte[] getTACDefault() {
        return TACDefault;
    }

    public byte getucCLTlmtChk() {
        return ucCLTlmtChk;
    }

    public byte getucCLCvmlmtChk() {
        return ucCLCvmlmtChk;
    }

    public byte getucCLFllmtChk() {
        return ucCLFllmtChk;
    }

    public long getFloorLimit() {
        return FloorLimit;
    }

    public long getulCLTransLimit() {
        return ulCLTransLimit;
    }

    public long getulCLCvmLimit() {
        return ulCLCvmLimit;
    }

    public byte[] gettDOL() {
        return tDOL;
    }

    public byte[] getRiskManData() {
        return RiskManData;
    }

    public byte[] getreserved() {
        return reserved;
    }

    /**
     * Copies min(input length, 16) bytes after zeroing the buffer, so input never resizes the
     * field. For example, a 7-byte AID fills bytes 0-6 and leaves 7-15 zero, while a 20-byte input
     * keeps only its first 16 bytes. A null argument throws NullPointerException when its length
     * is read.
     */
    public void setAID(byte[] aID) {
        int len = AID.length > aID.length ? aID.length : AID.length;
        ByteUtils.memset(AID, 0, AID.length);
        System.arraycopy(aID, 0, AID, 0, len);
    }

    public void setAidLen(byte aidLen) {
        AidLen = aidLen;
    }

    /**
     * Same zero-then-copy rule as setAID with a 2-byte limit. A single-byte input leaves the
     * second byte zero.
     */
    public void setVersion(byte[] version) {
        int len = Version.length > version.length ? version.length : Version.length;
        ByteUtils.memset(Version, 0, Version.length);
        System.arraycopy(version, 0, Version, 0, len);
    }

    public void setSelFlag(byte selFlag) {
        SelFlag = selFlag;
    }

    public void setTargetPer(byte targetPer) {
        TargetPer = targetPer;
    }

    public void setMaxTargetPer(byte maxTargetPer) {
        MaxTargetPer = maxTargetPer;
    }

    public void setRandTransSel(byte randTransSel) {
        RandTransSel = randTransSel;
    }

    public void setVelocityCheck(byte velocityCheck) {
        VelocityCheck = velocityCheck;
    }

    /**
     * The int widens to long unchanged, sign included. For example, -1 becomes -1L.
     */
    public void setThreshold(int threshold) {
        Threshold = threshold;
    }

    /**
     * The three TAC setters share the rule of zeroing all 6 bytes, then copying up to 6 bytes from
     * the input.
     */
    public void setTACDenial(byte[] tACDenial) {
        int len = TACDenial.length > tACDenial.length ? tACDenial.length : TACDenial.length;
        ByteUtils.memset(TACDenial, 0, TACDenial.length);
        System.arraycopy(tACDenial, 0, TACDenial, 0, len);
    }

    public void setTACOnline(byte[] tACOnline) {
        int len = TACOnline.length > tACOnline.length ? tACOnline.length : TACOnline.length;
        ByteUtils.memset(TACOnline, 0, TACOnline.length);
        System.arraycopy(tACOnline, 0, TACOnline, 0, len);
    }

    public void setTACDefault(byte[] tACDefault) {
        int len = TACDefault.length > tACDefault.length ? tACDefault.length : TACDefault.length;
        ByteUtils.memset(TACDefault, 0, TACDefault.length);
        System.arraycopy(tACDefault, 0, TACDefault, 0, len);
    }

    public void setucCLTlmtChk(byte ucCLTlmtchk) {
        ucCLTlmtChk = ucCLTlmtchk;
    }

    public void setucCLCvmlmtChk(byte ucCLCvmlmtchk) {
        ucCLCvmlmtChk = ucCLCvmlmtchk;
    }

    public void setucCLFllmtChk(byte ucCLFllmtchk) {
        ucCLFllmtChk = ucCLFllmtchk;
    }

    /**
     * The limit setters take int, so every limit set through them stays within 32 bits and fits
     * the 4-byte slot written by toBytes.
     */
    public void setFloorLimit(int floorlimit) {
        FloorLimit = floorlimit;
    }

    public void setulCLTransLimit(int ulCLTranslimit) {
        ulCLTransLimit = ulCLTranslimit;
    }

    public void setulCLCvmLimit(int ulCLCvmlimit) {
        ulCLCvmLimit = ulCLCvmlimit;
    }

    public void settDOL(byte[] tdOL) {
        int len = tDOL.length > tdOL.length ? tdOL.length : tDOL.length;
        ByteUtils.memset(tDOL, 0, tDOL.length);
        System.arraycopy(tdOL, 0, tDOL, 0, len);
    }

    /**
     * RiskManData is 9 bytes, and shorter input is zero-padded to that width.
     */
    public void setRiskManData(byte[] riskManData) {
        int len = RiskManData.length > riskManData.length ? riskManData.length : RiskManData.length;
        ByteUtils.memset(RiskManData, 0, RiskManData.length);
        System.arraycopy(riskManData, 0, RiskManData, 0, len);
    }

    /**
     * Same truncate-or-pad rule over the 128-byte reserved buffer.
     */
    public void setreserved(byte[] reserved_1) {
        int len = reserved.length > reserved_1.length ? reserved_1.length : reserved.length;
        ByteUtils.memset(reserved, 0, reserved.length);
        System.arraycopy(reserved_1, 0, reserved, 0, len);
    }

    /**
     * Allocates size() bytes, which starts as all zeros, then copies each field at a running
     * offset. The offset reaches 326 after reserved, which is why two padding bytes remain.
     */
    public byte[] toBytes() {
        int _offset = 0;
        byte[] bytes = new byte[size()];
        byte[] copy = new byte[1];
        byte[] filllen = new byte[1];
        byte[] longlen = new byte[4];
        // iDLen is only used for its length, which matches the source field. Each copy therefore
        // moves the whole fixed-size buffer.
        byte[] iDLen = new byte[AID.length];
        System.arraycopy(AID, 0, bytes, _offset, iDLen.length);
        _offset += iDLen.length;

        copy = new byte[]{AidLen};
        System.arraycopy(copy, 0, bytes, _offset, copy.length);
        _offset += copy.length;

        iDLen = new byte[Version.length];
        System.arraycopy(Version, 0, bytes, _offset, iDLen.length);
        _offset += iDLen.length;

        copy = new byte[]{SelFlag};
        System.arraycopy(copy, 0, bytes, _offset, copy.length);
        _offset += copy.length;

        copy = new byte[]{TargetPer};
        System.arraycopy(copy, 0, bytes, _offset, copy.length);
        _offset += copy.length;

        copy = new byte[]{MaxTargetPer};
        System.arraycopy(copy, 0, bytes, _offset, copy.length);
        _offset += copy.length;

        copy = new byte[]{RandTransSel};
        System.arraycopy(copy, 0, bytes, _offset, copy.length);
        _offset += copy.length;

        copy = new byte[]{VelocityCheck};
        System.arraycopy(copy, 0, bytes, _offset, copy.length);
        _offset += copy.length;

        // each long field occupies a fixed 4-byte slot
        longlen = CommonConvert.longToBytes(Threshold);
        // The offset advances by a fixed 4 rather than by the returned array length, keeping the
        // next field at the offset that size() and toBean expect.
        System.arraycopy(longlen, 0, bytes, _offset, longlen.length);
        _offset += 4;

        iDLen = new byte[TACDenial.length];
        System.arraycopy(TACDenial, 0, bytes, _offset, iDLen.length);
        _offset += iDLen.length;

        iDLen = new byte[TACOnline.length];
        System.arraycopy(TACOnline, 0, bytes, _offset, iDLen.length);
        _offset += iDLen.length;

        iDLen = new byte[TACDefault.length];
        System.arraycopy(TACDefault, 0, bytes, _offset, iDLen.length);
        _offset += iDLen.length;

        iDLen = new byte[tDOL.length];
        System.arraycopy(tDOL, 0, bytes, _offset, iDLen.length);
        _offset += iDLen.length;

        iDLen = new byte[RiskManData.length];
        System.arraycopy(RiskManData, 0, bytes, _offset, iDLen.length);
        _offset += iDLen.length;

        // These three bytes follow RiskManData in the image, even though they are declared before
        // FloorLimit and tDOL.
        filllen = new byte[]{ucCLTlmtChk};
        System.arraycopy(filllen, 0, bytes, _offset, filllen.length);
        _offset += filllen.length;

        filllen = new byte[]{ucCLCvmlmtChk};
        System.arraycopy(filllen, 0, bytes, _offset, filllen.length);
        _offset += filllen.length;

        filllen = new byte[]{ucCLFllmtChk};
        System.arraycopy(filllen, 0, bytes, _offset, filllen.length);
        _offset += filllen.length;

        longlen = CommonConvert.longToBytes(FloorLimit);
        System.arraycopy(longlen, 0, bytes, _offset, longlen.length);
        _offset += 4;

        // ulCLCvmLimit is written before ulCLTransLimit, and toBean reads them in this same order.
        longlen = CommonConvert.longToBytes(ulCLCvmLimit);
        System.arraycopy(longlen, 0, bytes, _offset, longlen.length);
        _offset += 4;

        longlen = CommonConvert.longToBytes(ulCLTransLimit);
        System.arraycopy(longlen, 0, bytes, _offset, longlen.length);
        _offset += 4;

        iDLen = new byte[reserved.length];
        System.arraycopy(reserved, 0, bytes, _offset, iDLen.length);
        _offset += iDLen.length;

        // With _offset at 326, fillSize is 4 - 2 = 2. Those two bytes at 326-327 are copied from a
        // new zero array, so they stay zero. When the offset is already a multiple of 4, fillSize
        // is 4 and nothing is written.
        int fillSize = 4 - _offset % 4;
        if (fillSize > 0 && fillSize < 4) {
            copy = new byte[fillSize];
            System.arraycopy(copy, 0, bytes, _offset, copy.length);
        }

        return bytes;
    }

    /**
     * Adds the width of every field in toBytes order: 16 + 1 + 2 + 5 + 4 + 18 + 128 + 9 + 3 + 12 +
     * 128 = 326. The width comes from the current array lengths, which setters and toBean never
     * change.
     */
    public int size() {
        int _offset = AID.length//AID
                + 1//AIDlen
                + Version.length//Version
                + 1//SelFlag
                + 1//TargetPer
                + 1//MaxTargetPer
                + 1//RandTransSel
                + 1//VelocityCheck
                + 4//Threshold
                + TACDenial.length//TACDenial
                + TACOnline.length//TACOnline
                + TACDefault.length//TACDefault
                + tDOL.length//DOL
                + RiskManData.length//RiskManData
                + 1//ucCLTlmtChk
                + 1//ucCLCvmlmtChk
                + 1//ucCLFllmtChk
                + 4//FloorLimit
                + 4//ulCLCvmLimit
                + 4//ulCLTransLimit
                + reserved.length//reserved
                ;
        // pad to a multiple of 4
        int filllen = 4 - _offset % 4;
        // 326 % 4 is 2, so filllen is 2 and the method returns 328. A total already divisible by 4
        // gives filllen 4 and returns the total unchanged.
        if (filllen < 4 && filllen > 0)
            return _offset + filllen;
        return _offset;
    }

    /**
     * Reads fields at the same offsets toBytes writes, stopping after reserved at offset 326, so
     * the two padding bytes are never read. The input needs at least 326 bytes, or
     * System.arraycopy throws IndexOutOfBoundsException partway through, leaving earlier fields
     * already overwritten.
     */
    public void toBean(byte[] bytes) {
        int _offset = 0;
        int ilen = 0;

        ilen = AID.length;
        byte[] content = new byte[ilen];
        System.arraycopy(bytes, _offset, content, 0, content.length);
        // Replaces the field with a new array of the same length rather than copying into the old
        // one. This keeps size() unchanged but detaches arrays that callers obtained earlier.
        AID = content;
        _offset += content.length;

        ilen = 1;
        byte[] content1 = new byte[ilen];
        System.arraycopy(bytes, _offset, content1, 0, content1.length);
        AidLen = content1[0];
        _offset += content1.length;

        ilen = Version.length;
        byte[] content2 = new byte[ilen];
        System.arraycopy(bytes, _offset, content2, 0, content2.length);
        Version = content2;
        _offset += content2.length;

        ilen = 1;
        byte[] content3 = new byte[ilen];
        System.arraycopy(bytes, _offset, content3, 0, content3.length);
        SelFlag = content3[0];
        _offset += content3.length;

        ilen = 1;
        byte[] content4 = new byte[ilen];
        System.arraycopy(bytes, _offset, content4, 0, content4.length);
        TargetPer = content4[0];
        _offset += content4.length;

        ilen = 1;
        byte[] content5 = new byte[ilen];
        System.arraycopy(bytes, _offset, content5, 0, content5.length);
        MaxTargetPer = content5[0];
        _offset += content5.length;

        ilen = 1;
        byte[] content6 = new byte[ilen];
        System.arraycopy(bytes, _offset, content6, 0, content6.length);
        RandTransSel = content6[0];
        _offset += content6.length;

        ilen = 1;
        byte[] content7 = new byte[ilen];
        System.arraycopy(bytes, _offset, content7, 0, content7.length);
        VelocityCheck = content7[0];
        _offset += content7.length;

        // Threshold is read back from its 4-byte slot at offset 24 through
        // CommonConvert.bytesToLong, the counterpart of the longToBytes call in toBytes.
        ilen = 4;
        byte[] content8 = new byte[ilen];
        System.arraycopy(bytes, _offset, content8, 0, content8.length);
        Threshold = CommonConvert.bytesToLong(content8);
        _offset += content8.length;

        ilen = TACDenial.length;
        byte[] content9 = new byte[ilen];
        System.arraycopy(bytes, _offset, content9, 0, content9.length);
        TACDenial = content9;
        _offset += content9.length;

        ilen = TACOnline.length;
        byte[] content10 = new byte[ilen];
        System.arraycopy(bytes, _offset, content10, 0, content10.length);
        TACOnline = content10;
        _offset += content10.length;

        ilen = TACDefault.length;
        byte[] content11 = new byte[ilen];
        System.arraycopy(bytes, _offset, content11, 0, content11.length);
        TACDefault = content11;
        _offset += content11.length;

        ilen = tDOL.length;
        byte[] content12 = new byte[ilen];
        System.arraycopy(bytes, _offset, content12, 0, content12.length);
        tDOL = content12;
        _offset += content12.length;

        ilen = RiskManData.length;
        byte[] content13 = new byte[ilen];
        System.arraycopy(bytes, _offset, content13, 0, content13.length);
        RiskManData = content13;
        _offset += content13.length;

        ilen = 1;
        byte[] content14 = new byte[ilen];
        System.arraycopy(bytes, _offset, content14, 0, content14.length);
        ucCLTlmtChk = content14[0];
        _offset += content14.length;

        ilen = 1;
        byte[] content15 = new byte[ilen];
        System.arraycopy(bytes, _offset, content15, 0, content15.length);
        ucCLCvmlmtChk = content15[0];
        _offset += content15.length;

        ilen = 1;
        byte[] content16 = new byte[ilen];
        System.arraycopy(bytes, _offset, content16, 0, content16.length);
        ucCLFllmtChk = content16[0];
        _offset += content16.length;

        ilen = 4;
        byte[] content17 = new byte[ilen];
        System.arraycopy(bytes, _offset, content17, 0, content17.length);
        FloorLimit = CommonConvert.bytesToLong(content17);
        _offset += content17.length;

        // Read order matches the write order in toBytes: ulCLCvmLimit at 190-193, then
        // ulCLTransLimit at 194-197.
        ilen = 4;
        byte[] content18 = new byte[ilen];
        System.arraycopy(bytes, _offset, content18, 0, content18.length);
        ulCLCvmLimit = CommonConvert.bytesToLong(content18);
        _offset += content18.length;

        ilen = 4;
        byte[] content19 = new byte[ilen];
        System.arraycopy(bytes, _offset, content19, 0, content19.length);
        ulCLTransLimit = CommonConvert.bytesToLong(content19);
        _offset += content19.length;

        // The last field, reserved, is taken from bytes 198-325. No offset update follows it,
        // since nothing else is read.
        ilen = reserved.length;
        byte[] content20 = new byte[ilen];
        System.arraycopy(bytes, _offset, content20, 0, content20.length);
        reserved = content20;
    }
}
