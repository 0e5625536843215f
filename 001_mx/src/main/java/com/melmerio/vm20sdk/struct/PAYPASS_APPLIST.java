/*
 * Holds one application entry as fixed-width fields and converts it to and from a flat byte
 * layout. toBytes writes the fields in declaration order into a buffer sized by size(), and toBean
 * reads them back in the same order, using each array field's current length as its width. The two
 * methods and size() must therefore list the same fields with the same widths. Array setters copy
 * into the existing arrays rather than replacing them, which keeps those widths stable; each long
 * limit takes a 4-byte slot, and the record is zero-padded to a multiple of 4 bytes.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.CommonConvert;

public class PAYPASS_APPLIST {

    /**
     * Serializes the record into a fresh buffer of size() bytes, advancing offset field by field.
     * With the default widths the fields end at offset 326 and the buffer is 328 bytes long.
     * Changing the order here without changing toBean breaks round-tripping.
     */
    public byte[] toBytes() {
        byte[] buffer = new byte[size()];
        byte[] tmpBuf = AID;
        tmpBuf = new byte[AID.length];
        // AID fills bytes 0..15 and AidLen follows at offset 16 as a single byte; AidLen is
        // written as stored and is not derived from AID's contents.
        System.arraycopy(AID, 0, buffer, 0, AID.length);
        tmpBuf = new byte[]{AidLen};
        int offset = AID.length;
        System.arraycopy(tmpBuf, 0, buffer, offset, 1);
        offset += 1;
        tmpBuf = Version;
        tmpBuf = new byte[Version.length];
        System.arraycopy(Version, 0, buffer, offset, Version.length);
        offset += Version.length;
        tmpBuf = MagStripeAVN;
        tmpBuf = new byte[MagStripeAVN.length];
        System.arraycopy(MagStripeAVN, 0, buffer, offset, MagStripeAVN.length);
        offset += MagStripeAVN.length;
        tmpBuf = RiskManData;
        tmpBuf = new byte[RiskManData.length];
        System.arraycopy(RiskManData, 0, buffer, offset, RiskManData.length);
        offset += RiskManData.length;
        tmpBuf = new byte[]{KernelID};
        System.arraycopy(tmpBuf, 0, buffer, offset, 1);
        offset += tmpBuf.length;
        tmpBuf = new byte[]{KernelConfig};
        System.arraycopy(tmpBuf, 0, buffer, offset, tmpBuf.length);
        offset += tmpBuf.length;
        tmpBuf = new byte[]{CVMCapabilityCVM};
        System.arraycopy(tmpBuf, 0, buffer, offset, tmpBuf.length);
        offset += tmpBuf.length;
        tmpBuf = new byte[]{CVMCapabilityNoCVM};
        System.arraycopy(tmpBuf, 0, buffer, offset, tmpBuf.length);
        offset += tmpBuf.length;
        tmpBuf = new byte[]{MagCVMCapabilityCVM};
        System.arraycopy(tmpBuf, 0, buffer, offset, tmpBuf.length);
        offset += tmpBuf.length;
        tmpBuf = new byte[]{MagCVMCapabilityNoCVM};
        System.arraycopy(tmpBuf, 0, buffer, offset, tmpBuf.length);
        offset += tmpBuf.length;
        // each limit occupies a 4-byte slot
        tmpBuf = CommonConvert.longToBytes(TransLimitODCVM);
        System.arraycopy(tmpBuf, 0, buffer, offset, tmpBuf.length);
        // Offset moves by exactly 4 here, not by tmpBuf.length, so it stays in step with the four
        // 4-byte terms in size() and the 4-byte reads in toBean.
        offset += 4;
        tmpBuf = CommonConvert.longToBytes(TransLimitNoODCVM);
        System.arraycopy(tmpBuf, 0, buffer, offset, tmpBuf.length);
        offset += 4;
        tmpBuf = CommonConvert.longToBytes(CVMLimit);
        System.arraycopy(tmpBuf, 0, buffer, offset, tmpBuf.length);
        offset += 4;
        tmpBuf = CommonConvert.longToBytes(FloorLimit);
        System.arraycopy(tmpBuf, 0, buffer, offset, tmpBuf.length);
        offset += 4;
        // With the default widths the three TAC fields occupy offsets 52..69, uDOL 70..197 and
        // reserved 198..325.
        tmpBuf = TACDenial;
        tmpBuf = new byte[TACDenial.length];
        System.arraycopy(TACDenial, 0, buffer, offset, TACDenial.length);
        offset += TACDenial.length;
        tmpBuf = TACOnline;
        tmpBuf = new byte[TACOnline.length];
        System.arraycopy(TACOnline, 0, buffer, offset, TACOnline.length);
        offset += TACOnline.length;
        tmpBuf = TACDefault;
        tmpBuf = new byte[TACDefault.length];
        System.arraycopy(TACDefault, 0, buffer, offset, TACDefault.length);
        offset += TACDefault.length;
        tmpBuf = uDOL;
        tmpBuf = new byte[uDOL.length];
        System.arraycopy(uDOL, 0, buffer, offset, uDOL.length);
        offset += uDOL.length;
        tmpBuf = reserved;
        tmpBuf = new byte[reserved.length];
        System.arraycopy(reserved, 0, buffer, offset, reserved.length);
        offset += reserved.length;
        // zero padding up to a 4-byte boundary
        if (offset % 4 > 0) {
            // A new byte array is all zeros and the buffer is already zeroed by allocation, so
            // this copy only writes zeros; for offset 326 it covers bytes 326 and 327, the last
            // two of the 328-byte buffer.
            tmpBuf = new byte[4 - (offset % 4)];
            System.arraycopy(tmpBuf, 0, buffer, offset, tmpBuf.length);
        }
        return buffer;
    }

    /**
     * Sums the current widths: the array fields by their length, six single bytes and four 4-byte
     * limits, then rounds up to a multiple of 4. The defaults give 326, and 326 % 4 = 2, so 2 is
     * added for 328. Because array lengths are read live, assigning a public array field of
     * another length changes both this result and the layout.
     */
    public int size() {
        int length = AID.length + 1 + Version.length + MagStripeAVN.length + RiskManData.length
                + 1 + 1 + 1 + 1 + 1 + 1 + 4 + 4 + 4 + 4 + TACDenial.length + TACOnline.length
                + TACDefault.length + uDOL.length + reserved.length;
        if (length % 4 > 0)
            length += 4 - (length % 4);
        return length;
    }

    /**
     * Parses data in the order toBytes writes it, using each array field's current length as the
     * width to read, and replaces each array field with a new array rather than copying into the
     * old one. data must hold at least the unpadded length, 326 bytes with the default widths; a
     * shorter array makes System.arraycopy throw partway through, leaving the fields read so far
     * already replaced. Padding bytes after reserved are never read.
     */
    public void toBean(byte data[]) {
        byte tmpBuf[];
        tmpBuf = new byte[AID.length];
        System.arraycopy(data, 0, tmpBuf, 0, tmpBuf.length);
        AID = tmpBuf;
        tmpBuf = new byte[1];
        // offset is taken from AID.length after AID has been replaced, which gives the same value
        // because the new array has the same width as the old one.
        int offset = AID.length;
        System.arraycopy(data, offset, tmpBuf, 0, 1);
        AidLen = tmpBuf[0];
        offset += 1;
        tmpBuf = new byte[Version.length];
        System.arraycopy(data, offset, tmpBuf, 0, tmpBuf.length);
        Version = tmpBuf;
        offset += tmpBuf.length;
        tmpBuf = new byte[MagStripeAVN.length];
        System.arraycopy(data, offset, tmpBuf, 0, tmpBuf.length);
        MagStripeAVN = tmpBuf;
        offset += tmpBuf.length;
        tmpBuf = new byte[RiskManData.length];
        System.arraycopy(data, offset, tmpBuf, 0, tmpBuf.length);
        RiskManData = tmpBuf;
        offset += tmpBuf.length;
        tmpBuf = new byte[1];
        System.arraycopy(data, offset, tmpBuf, 0, tmpBuf.length);
        KernelID = tmpBuf[0];
        offset += tmpBuf.length;
        tmpBuf = new byte[1];
        System.arraycopy(data, offset, tmpBuf, 0, tmpBuf.length);
        KernelConfig = tmpBuf[0];
        offset += tmpBuf.length;
        tmpBuf = new byte[1];
        System.arraycopy(data, offset, tmpBuf, 0, tmpBuf.length);
        CVMCapabilityCVM = tmpBuf[0];
        offset += tmpBuf.length;
        tmpBuf = new byte[1];
        System.arraycopy(data, offset, tmpBuf, 0, tmpBuf.length);
        CVMCapabilityNoCVM = tmpBuf[0];
        offset += tmpBuf.length;
        tmpBuf = new byte[1];
        System.arraycopy(data, offset, tmpBuf, 0, tmpBuf.length);
        MagCVMCapabilityCVM = tmpBuf[0];
        offset += tmpBuf.length;
        tmpBuf = new byte[1];
        System.arraycopy(data, offset, tmpBuf, 0, tmpBuf.length);
        MagCVMCapabilityNoCVM = tmpBuf[0];
        offset += tmpBuf.length;
        tmpBuf = new byte[4];
        System.arraycopy(data, offset, tmpBuf, 0, tmpBuf.length);
        // Each limit is read from a 4-byte slot and converted with CommonConvert.bytesToLong,
        // mirroring the CommonConvert.longToBytes step in toBytes.
        TransLimitODCVM = CommonConvert.bytesToLong(tmpBuf);
        offset += tmpBuf.length;
        tmpBuf = new byte[4];
        System.arraycopy(data, offset, tmpBuf, 0, tmpBuf.length);
        TransLimitNoODCVM = CommonConvert.bytesToLong(tmpBuf);
        offset += tmpBuf.length;
        tmpBuf = new byte[4];
        System.arraycopy(data, offset, tmpBuf, 0, tmpBuf.length);
        CVMLimit = CommonConvert.bytesToLong(tmpBuf);
        offset += tmpBuf.length;
        tmpBuf = new byte[4];
        System.arraycopy(data, offset, tmpBuf, 0, tmpBuf.length);
        FloorLimit = CommonConvert.bytesToLong(tmpBuf);
        offset += tmpBuf.length;
        tmpBuf = new byte[TACDenial.length];
        System.arraycopy(data, offset, tmpBuf, 0, tmpBuf.length);
        TACDenial = tmpBuf;
        offset += tmpBuf.length;
        tmpBuf = new byte[TACOnline.length];
        System.arraycopy(data, offset, tmpBuf, 0, tmpBuf.length);
        TACOnline = tmpBuf;
        offset += tmpBuf.length;
        tmpBuf = new byte[TACDefault.length];
        System.arraycopy(data, offset, tmpBuf, 0, tmpBuf.length);
        TACDefault = tmpBuf;
        offset += tmpBuf.length;
        tmpBuf = new byte[uDOL.length];
        System.arraycopy(data, offset, tmpBuf, 0, tmpBuf.length);
        uDOL = tmpBuf;
        offset += tmpBuf.length;
        tmpBuf = new byte[reserved.length];
        System.arraycopy(data, offset, tmpBuf, 0, tmpBuf.length);
        // offset is not advanced after reserved, so any trailing padding in data is ignored.
        reserved = tmpBuf;
    }

    /**
     * Returns the field's own array, not a copy, so writing into it changes this record and what
     * toBytes produces; the other array getters behave the same way.
     */
    public byte[] getAID() {
        return AID;
    }

    public byte getAidLen() {
        return AidLen;
    }

    public byte getCVMCapabilityCVM() {
        return CVMCapabilityCVM;
    }

    public byte getCVMCapabilityNoCVM() {
        return CVMCapabilityNoCVM;
    }

    public long getCVMLimit() {
        return CVMLimit;
    }

    public long getFloorLimit() {
        return FloorLimit;
    }

    public byte getKernelConfig() {
        return KernelConfig;
    }

    public byte getKernelID() {
        return KernelID;
    }

    public byte getMagCVMCapabilityCVM() {
        return MagCVMCapabilityCVM;
    }

    public byte getMagCVMCapabilityNoCVM() {
        return MagCVMCapabilityNoCVM;
    }

    public byte[] getMagStripeAVN() {
        return MagStripeAVN;
    }

    public byte[] getReserved() {
        return reserved;
    }

    public byte[] getRiskManData() {
        return RiskManData;
    }

    public byte[] getTACDefault() {
        return TACDefault;
    }

    public byte[] getTACDenial() {
        return TACDenial;
    }

    public byte[] getTACOnline() {
        return TACOnline;
    }

    public long getTransLimitNoODCVM() {
        return TransLimitNoODCVM;
    }

    public long getTransLimitODCVM() {
        return TransLimitODCVM;
    }

    public byte[] getVersion() {
        return Version;
    }

    public byte[] getuDOL() {
        return uDOL;
    }

    /**
     * Copies the smaller of the two lengths into the existing 16-byte array after ByteUtils.memset
     * clears it with 0, so the width never changes: a 7-byte input fills bytes 0..6 and leaves
     * 7..15 zero, while a 20-byte input keeps only its first 16. AidLen is not updated here and
     * must be set with setAidLen. A null argument throws NullPointerException on AID.length.
     */
    public void setAID(byte AID[]) {
        int len = this.AID.length > AID.length ? AID.length : this.AID.length;
        ByteUtils.memset(this.AID, 0, this.AID.length);
        System.arraycopy(AID, 0, this.AID, 0, len);
    }

    /**
     * Stored as given; nothing checks it against the bytes held in AID.
     */
    public void setAidLen(byte AidLen) {
        this.AidLen = AidLen;
    }

    public void setCVMCapabilityCVM(byte CVMCapabilityCVM) {
        this.CVMCapabilityCVM = CVMCapabilityCVM;
    }

    public void setCVMCapabilityNoCVM(byte CVMCapabilityNoCVM) {
        this.CVMCapabilityNoCVM = CVMCapabilityNoCVM;
    }

    public void setCVMLimit(long CVMLimit) {
        this.CVMLimit = CVMLimit;
    }

    /**
     * Each limit setter stores the full long, but toBytes gives every limit only a 4-byte slot in
     * the layout.
     */
    public void setFloorLimit(long FloorLimit) {
        this.FloorLimit = FloorLimit;
    }

    public void setKernelConfig(byte KernelConfig) {
        this.KernelConfig = KernelConfig;
    }

    public void setKernelID(byte KernelID) {
        this.KernelID = KernelID;
    }

    public void setMagCVMCapabilityCVM(byte MagCVMCapabilityCVM) {
        this.MagCVMCapabilityCVM = MagCVMCapabilityCVM;
    }

    public void setMagCVMCapabilityNoCVM(byte MagCVMCapabilityNoCVM) {
        this.MagCVMCapabilityNoCVM = MagCVMCapabilityNoCVM;
    }

    /**
     * Same truncate-or-pad pattern as setAID, keeping MagStripeAVN at 2 bytes.
     */
    public void setMagStripeAVN(byte MagStripeAVN[]) {
        int len = this.MagStripeAVN.length > MagStripeAVN.length ? MagStripeAVN.length : this.MagStripeAVN.length;
        ByteUtils.memset(this.MagStripeAVN, 0, this.MagStripeAVN.length);
        System.arraycopy(MagStripeAVN, 0, this.MagStripeAVN, 0, len);
    }

    /**
     * Same truncate-or-pad pattern, keeping reserved at 128 bytes; a shorter input leaves the rest
     * of the field zero.
     */
    public void setReserved(byte reserved[]) {
        int len = this.reserved.length > reserved.length ? reserved.length : this.reserved.length;
        ByteUtils.memset(this.reserved, 0, this.reserved.length);
        System.arraycopy(reserved, 0, this.reserved, 0, len);
    }

    /**
     * Same truncate-or-pad pattern, keeping RiskManData at 9 bytes so the offsets after it stay
     * fixed.
     */
    public void setRiskManData(byte RiskManData[]) {
        int len = this.RiskManData.length > RiskManData.length ? RiskManData.length : this.RiskManData.length;
        ByteUtils.memset(this.RiskManData, 0, this.RiskManData.length);
        System.arraycopy(RiskManData, 0, this.RiskManData, 0, len);
    }

    /**
     * The three TAC setters keep their fields at 6 bytes each; a 5-byte input leaves the last byte
     * zero.
     */
    public void setTACDefault(byte TACDefault[]) {
        int len = this.TACDefault.length > TACDefault.length ? TACDefault.length : this.TACDefault.length;
        ByteUtils.memset(this.TACDefault, 0, this.TACDefault.length);
        System.arraycopy(TACDefault, 0, this.TACDefault, 0, len);
    }

    public void setTACDenial(byte TACDenial[]) {
        int len = this.TACDenial.length > TACDenial.length ? TACDenial.length : this.TACDenial.length;
        ByteUtils.memset(this.TACDenial, 0, this.TACDenial.length);
        System.arraycopy(TACDenial, 0, this.TACDenial, 0, len);
    }

    public void setTACOnline(byte TACOnline[]) {
        int len = this.TACOnline.length > TACOnline.length ? TACOnline.length : this.TACOnline.length;
        ByteUtils.memset(this.TACOnline, 0, this.TACOnline.length);
        System.arraycopy(TACOnline, 0, this.TACOnline, 0, len);
    }

    public void setTransLimitNoODCVM(long TransLimitNoODCVM) {
        this.TransLimitNoODCVM = TransLimitNoODCVM;
    }

    public void setTransLimitODCVM(long TransLimitODCVM) {
        this.TransLimitODCVM = TransLimitODCVM;
    }

    /**
     * Keeps uDOL at 128 bytes; a shorter input is followed by zero bytes in the field, and toBytes
     * writes all 128 unchanged.
     */
    public void setuDOL(byte uDOL[]) {
        int len = this.uDOL.length > uDOL.length ? uDOL.length : this.uDOL.length;
        ByteUtils.memset(this.uDOL, 0, this.uDOL.length);
        System.arraycopy(uDOL, 0, this.uDOL, 0, len);
    }

    /**
     * Keeps Version at 2 bytes; a 1-byte input leaves the second byte zero.
     */
    public void setVersion(byte Version[]) {
        int len = this.Version.length > Version.length ? Version.length : this.Version.length;
        ByteUtils.memset(this.Version, 0, this.Version.length);
        System.arraycopy(Version, 0, this.Version, 0, len);
    }


    /**
     * The initial array lengths define the widths of the serialized layout. The setters preserve
     * them, but assigning directly to these public fields can change them, and with them size()
     * and the offsets used by toBytes and toBean.
     */
    public byte AID[] = new byte[16];
    public byte AidLen;
    public byte Version[] = new byte[2];
    public byte MagStripeAVN[] = new byte[2];
    public byte RiskManData[] = new byte[9];
    public byte KernelID;
    public byte KernelConfig;
    public byte CVMCapabilityCVM;
    public byte CVMCapabilityNoCVM;
    public byte MagCVMCapabilityCVM;
    public byte MagCVMCapabilityNoCVM;
    /**
     * Although held as long, each of the four limits takes exactly 4 bytes in the layout.
     */
    public long TransLimitODCVM;
    public long TransLimitNoODCVM;
    public long CVMLimit;
    public long FloorLimit;
    public byte TACDenial[] = new byte[6];
    public byte TACOnline[] = new byte[6];
    public byte TACDefault[] = new byte[6];
    public byte uDOL[] = new byte[128];
    public byte reserved[] = new byte[128];

}
