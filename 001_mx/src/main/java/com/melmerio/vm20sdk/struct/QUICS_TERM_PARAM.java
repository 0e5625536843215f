/*
 * Converts terminal settings to and from a 148-byte array. The layout is Capability, ExCapability,
 * seven single-byte flags, TTQ, EnAutoSel and the 127-byte reserved area, in declaration order.
 * toBean, toBytes and size() all walk this same sequence of widths and must be kept in step. The
 * raw length is 147, one short of a multiple of 4, so size() and toBytes add one zero pad byte.
 */
package com.melmerio.vm20sdk.struct;

public class QUICS_TERM_PARAM {
    /** 终端能力 */
    public byte[] Capability = new byte[3];

    /** 附加终端能力 */
    public byte[] ExCapability = new byte[5];

    /** 是否检测黑名单 */
    public byte bCheckBlacklist;

    /** 是否强制联机 */
    public byte ForceOnline;

    /** 是否获取密文 PIN */
    public byte GetDataPIN;

    /** 是否支持应用类型选择 0：不支持，1：支持 */
    public byte bSupportAccTypeSel;

    /** 是否支持 ECT 功能 0：不支持，1：支持 */
    public byte TermIsSupEct;

    public byte bSurportSM;

    public byte bNotSurportCVM;

    public byte[] TTQ = new byte[4];

    public byte EnAutoSel;

    public byte[] reserved = new byte[127];

    /**
     * Needs at least 147 bytes. Array fields get new arrays, so earlier references to Capability,
     * ExCapability, TTQ or reserved are not updated.
     */
    public void toBean(byte[] data) {
        int len = 0;
        byte[] tmp;

        tmp = new byte[Capability.length];
        System.arraycopy(data, len, tmp, 0, tmp.length);
        Capability = tmp;
        len = len + tmp.length;

        tmp = new byte[ExCapability.length];
        System.arraycopy(data, len, tmp, 0, tmp.length);
        ExCapability = tmp;
        len = len + tmp.length;

        // The seven flag bytes occupy offsets 8 to 14, in order from bCheckBlacklist to
        // bNotSurportCVM.
        tmp = new byte[1];
        System.arraycopy(data, len, tmp, 0, tmp.length);
        bCheckBlacklist = tmp[0];
        len = len + tmp.length;

        tmp = new byte[1];
        System.arraycopy(data, len, tmp, 0, tmp.length);
        ForceOnline = tmp[0];
        len = len + tmp.length;

        tmp = new byte[1];
        System.arraycopy(data, len, tmp, 0, tmp.length);
        GetDataPIN = tmp[0];
        len = len + tmp.length;

        tmp = new byte[1];
        System.arraycopy(data, len, tmp, 0, tmp.length);
        bSupportAccTypeSel = tmp[0];
        len = len + tmp.length;

        tmp = new byte[1];
        System.arraycopy(data, len, tmp, 0, tmp.length);
        TermIsSupEct = tmp[0];
        len = len + tmp.length;

        tmp = new byte[1];
        System.arraycopy(data, len, tmp, 0, tmp.length);
        bSurportSM = tmp[0];
        len = len + tmp.length;

        tmp = new byte[1];
        System.arraycopy(data, len, tmp, 0, tmp.length);
        bNotSurportCVM = tmp[0];
        len = len + tmp.length;

        // TTQ takes 15–18, EnAutoSel is at 19 and reserved spans 20–146. The pad byte at 147 is
        // never read.
        tmp = new byte[TTQ.length];
        System.arraycopy(data, len, tmp, 0, tmp.length);
        TTQ = tmp;
        len = len + tmp.length;

        tmp = new byte[1];
        System.arraycopy(data, len, tmp, 0, tmp.length);
        EnAutoSel = tmp[0];
        len = len + tmp.length;

        tmp = new byte[reserved.length];
        System.arraycopy(data, len, tmp, 0, tmp.length);
        reserved = tmp;
    }

    /**
     * 3 + 5 + 7 + 4 + 1 + 127 = 147, and 147 % 4 = 3, so 1 is added for 148. If a caller assigns a
     * TTQ or reserved array of another length, this result and every later offset move with it.
     */
    public int size(){
        int len = Capability.length  + ExCapability.length + 1 + 1 + 1 + 1 + 1 + 1 +1 + TTQ.length + 1 + reserved.length;
        int len4 = len % 4;
        if(len4 != 0){
            len4 = 4 - len4;
            len += len4;
        }
        return len;
    }

    /**
     * Each single-byte field is wrapped in a one-element array so every step uses the same
     * arraycopy form. The result is the same as assigning data[len] directly.
     */
    public byte[] toBytes(){
        byte[] data = new byte[size()];
        int len = 0;

        System.arraycopy(Capability,0,data,len,Capability.length);
        len = len + Capability.length;

        System.arraycopy(ExCapability,0,data,len,ExCapability.length);
        len = len + ExCapability.length;

        System.arraycopy(new byte[]{bCheckBlacklist},0,data,len, 1);
        len = len + 1;

        System.arraycopy(new byte[]{ForceOnline},0,data,len, 1);
        len = len + 1;

        System.arraycopy(new byte[]{GetDataPIN},0,data,len, 1);
        len = len + 1;

        System.arraycopy(new byte[]{bSupportAccTypeSel},0,data,len, 1);
        len = len + 1;

        System.arraycopy(new byte[]{TermIsSupEct},0,data,len, 1);
        len = len + 1;

        System.arraycopy(new byte[]{bSurportSM},0,data,len, 1);
        len = len + 1;

        System.arraycopy(new byte[]{bNotSurportCVM},0,data,len, 1);
        len = len + 1;

        System.arraycopy(TTQ,0,data,len,TTQ.length);
        len = len + TTQ.length;

        System.arraycopy(new byte[]{EnAutoSel},0,data,len, 1);
        len = len + 1;

        System.arraycopy(reserved,0,data,len,reserved.length);
        len = len + reserved.length;
        // Zero-fills the last byte at offset 147. The array starts zeroed, so that byte already
        // holds 0 and this step only marks the padding.
        int len4 = len % 4;
        if(len4 != 0){
            len4 = 4 - len4;
            System.arraycopy(new byte[len4],0,data,len, len4);
        }
        return data;
    }
}
