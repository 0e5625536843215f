/*
 * Holds terminal parameter settings as fixed-size byte fields and packs them to and from a flat
 * byte layout. The array setters clear and refill the preallocated buffers, so their lengths stay
 * fixed. size(), toBytes() and toBean() compute every offset from those lengths. The packed form
 * is 141 bytes of data rounded up to 144 with zero padding; toBean reads back the first 141 and
 * skips the padding.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.ByteUtils;

public class EMV_TERM_PARAM {

    /**
     * Capability (3 bytes) and ExCapability (5 bytes) lead the layout, so changing either length
     * shifts every later offset in toBytes and toBean.
     */
    public byte[] Capability = new byte[3];
    public byte[] ExCapability = new byte[5];
    public byte bCheckBlacklist;
    public byte ForceOnline;
    public byte GetDataPIN;
    public byte SupportPSESel;
    public byte bSupportAccTypeSel;
    /**
     * Written and read like any other field, so in the packed form it occupies offsets 13 to 140,
     * after the 3 + 5 capability bytes and the five flag bytes.
     */
    public byte[] reserved = new byte[128];

    /**
     * Zeroes all 3 bytes, then copies min(3, capability.length) bytes from the start of the
     * argument. For example, {0x01} leaves {0x01, 0, 0}, and a 4-byte input loses its last byte. A
     * null argument throws at the length check.
     */
    public void setCapability(byte[] capability) {
        int bufSize = Capability.length > capability.length ? capability.length : Capability.length;
        ByteUtils.memset(Capability, (byte) 0x00, Capability.length);
        System.arraycopy(capability, 0, Capability, 0, bufSize);
    }

    public void setExCapability(byte[] exCapability) {
        int bufSize = ExCapability.length > exCapability.length ? exCapability.length : ExCapability.length;
        ByteUtils.memset(ExCapability, (byte) 0x00, ExCapability.length);
        System.arraycopy(exCapability, 0, ExCapability, 0, bufSize);
    }

    /**
     * Same clear-then-copy rule against 128 bytes, so a short argument leaves the rest of reserved
     * zero rather than keeping earlier contents.
     */
    public void setReserved(byte[] reserved) {
        int bufSize = this.reserved.length > reserved.length ? reserved.length : this.reserved.length;
        ByteUtils.memset(this.reserved, (byte) 0x00, this.reserved.length);
        System.arraycopy(reserved, 0, this.reserved, 0, bufSize);
    }

    public byte[] toBytes() {
        // Writes fields back to back in declaration order into a size()-byte array, copying each
        // array field from the object's own array and each flag byte through a one-element array.
        byte[] bytes = new byte[size()];
        int offset = 0;
        byte[] CapabilityBytes = new byte[Capability.length];
        CapabilityBytes = Capability;
        System.arraycopy(CapabilityBytes, 0, bytes, offset, CapabilityBytes.length);
        offset += CapabilityBytes.length;
        byte[] ExCapabilityBytes = new byte[ExCapability.length];
        ExCapabilityBytes = ExCapability;
        System.arraycopy(ExCapabilityBytes, 0, bytes, offset, ExCapabilityBytes.length);
        offset += ExCapabilityBytes.length;
        byte[] bCheckBlacklistBytes = new byte[1];
        bCheckBlacklistBytes[0] = bCheckBlacklist;
        System.arraycopy(bCheckBlacklistBytes, 0, bytes, offset, bCheckBlacklistBytes.length);
        offset += bCheckBlacklistBytes.length;
        byte[] ForceOnlineBytes = new byte[1];
        ForceOnlineBytes[0] = ForceOnline;
        System.arraycopy(ForceOnlineBytes, 0, bytes, offset, ForceOnlineBytes.length);
        offset += ForceOnlineBytes.length;
        byte[] GetDataPINBytes = new byte[1];
        GetDataPINBytes[0] = GetDataPIN;
        System.arraycopy(GetDataPINBytes, 0, bytes, offset, GetDataPINBytes.length);
        offset += GetDataPINBytes.length;
        byte[] SupportPSESelBytes = new byte[1];
        SupportPSESelBytes[0] = SupportPSESel;
        System.arraycopy(SupportPSESelBytes, 0, bytes, offset, SupportPSESelBytes.length);
        offset += SupportPSESelBytes.length;
        byte[] bSupportAccTypeSelBytes = new byte[1];
        bSupportAccTypeSelBytes[0] = bSupportAccTypeSel;
        System.arraycopy(bSupportAccTypeSelBytes, 0, bytes, offset, bSupportAccTypeSelBytes.length);
        offset += bSupportAccTypeSelBytes.length;
        byte[] reservedBytes = new byte[reserved.length];
        reservedBytes = reserved;
        System.arraycopy(reservedBytes, 0, bytes, offset, reservedBytes.length);
        offset += reservedBytes.length;
        // offset ends at 141, so align is 4 - 1 = 3 and the last 3 bytes of the 144-byte array
        // stay zero; the new array is already zeroed, so this copy leaves them unchanged.
        if (offset % 4 != 0) {
            int align = 4 - offset % 4;
            byte[] zero = new byte[align];
            System.arraycopy(zero, 0, bytes, offset, zero.length);
        }
        return bytes;
    }

    /**
     * Capability-ExCapability-bCheckBlacklist-ForceOnline-GetDataPIN-SupportPSESel-bSupportAccTypeSel-reserved
     */
    public int size() {
        // 3 + 5 + five flag bytes + 128 = 141, and 141 % 4 = 1, so 3 bytes are added to reach 144.
        int size = Capability.length + ExCapability.length + 1 + 1 + 1 + 1 + 1 + reserved.length;
        if (size % 4 != 0) {
            size += 4 - size % 4;
        }
        return size;
    }

    /**
     * Capability-ExCapability-bCheckBlacklist-ForceOnline-GetDataPIN-SupportPSESel-bSupportAccTypeSel-reserved
     */
    public void toBean(byte[] bytes) {
        // Needs at least 141 input bytes or System.arraycopy throws. It reads in toBytes order and
        // replaces the three array fields with new arrays of unchanged length. References taken
        // earlier from getCapability, getExCapability or getReserved then no longer track the
        // object.
        int offset = 0;
        byte[] CapabilityTmp = new byte[Capability.length];
        System.arraycopy(bytes, offset, CapabilityTmp, 0, CapabilityTmp.length);
        Capability = CapabilityTmp;
        offset += CapabilityTmp.length;
        byte[] ExCapabilityTmp = new byte[ExCapability.length];
        System.arraycopy(bytes, offset, ExCapabilityTmp, 0, ExCapabilityTmp.length);
        ExCapability = ExCapabilityTmp;
        offset += ExCapabilityTmp.length;
        byte[] bCheckBlacklistTmp = new byte[1];
        System.arraycopy(bytes, offset, bCheckBlacklistTmp, 0, bCheckBlacklistTmp.length);
        bCheckBlacklist = bCheckBlacklistTmp[0];
        offset += bCheckBlacklistTmp.length;
        byte[] ForceOnlineTmp = new byte[1];
        System.arraycopy(bytes, offset, ForceOnlineTmp, 0, ForceOnlineTmp.length);
        ForceOnline = ForceOnlineTmp[0];
        offset += ForceOnlineTmp.length;
        byte[] GetDataPINTmp = new byte[1];
        System.arraycopy(bytes, offset, GetDataPINTmp, 0, GetDataPINTmp.length);
        GetDataPIN = GetDataPINTmp[0];
        offset += GetDataPINTmp.length;
        byte[] SupportPSESelTmp = new byte[1];
        System.arraycopy(bytes, offset, SupportPSESelTmp, 0, SupportPSESelTmp.length);
        SupportPSESel = SupportPSESelTmp[0];
        offset += SupportPSESelTmp.length;
        byte[] bSupportAccTypeSelTmp = new byte[1];
        System.arraycopy(bytes, offset, bSupportAccTypeSelTmp, 0, bSupportAccTypeSelTmp.length);
        bSupportAccTypeSel = bSupportAccTypeSelTmp[0];
        offset += bSupportAccTypeSelTmp.length;
        byte[] reservedTmp = new byte[reserved.length];
        System.arraycopy(bytes, offset, reservedTmp, 0, reservedTmp.length);
        reserved = reservedTmp;
    }

    /**
     * Returns the field array itself; writes into it change what toBytes emits until toBean swaps
     * in a new array.
     */
    public byte[] getCapability() {
        return Capability;
    }

    public byte[] getExCapability() {
        return ExCapability;
    }

    public byte getForceOnline() {
        return ForceOnline;
    }

    public byte getGetDataPIN() {
        return GetDataPIN;
    }

    public byte[] getReserved() {
        return reserved;
    }

    public byte getSupportPSESel() {
        return SupportPSESel;
    }

    public byte getbCheckBlacklist() {
        return bCheckBlacklist;
    }

    public byte getbSupportAccTypeSel() {
        return bSupportAccTypeSel;
    }

    public void setForceOnline(byte forceOnline) {
        ForceOnline = forceOnline;
    }

    public void setGetDataPIN(byte getDataPIN) {
        GetDataPIN = getDataPIN;
    }

    public void setSupportPSESel(byte supportPSESel) {
        SupportPSESel = supportPSESel;
    }

    public void setbCheckBlacklist(byte checkbl) {
        bCheckBlacklist = checkbl;
    }

    public void setbSupportAccTypeSel(byte bSupportAccTypeSel) {
        this.bSupportAccTypeSel = bSupportAccTypeSel;
    }

}
