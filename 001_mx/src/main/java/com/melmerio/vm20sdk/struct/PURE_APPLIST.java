/*
 * Converts a per-AID parameter record to and from a flat byte array with fixed offsets. toBean
 * moves a cursor through the input in field order and decodes the four 4-byte limits with
 * CommonConvert.bytesToInt. toBytes writes the same sequence back with intToBytes into a buffer
 * sized by size(). All three methods must agree on field order and widths, so adding, removing or
 * resizing a field means changing all three. The record comes to 712 bytes, already a multiple of
 * 4, so size() adds no padding.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.CommonConvert;

public class PURE_APPLIST {
    /** 应用标识 */
    public byte[] AID = new byte[16];
    /** 应用标识长度 */
    public byte AidLen;
    /** 应用版本 */
    public byte[] Version = new byte[2];
    /** 应用选择标志 */
    public byte SelFlag;
    /** 终端非接触交易限额检查标识 */
    public byte bHasTransLimit;
    /** 终端非接触交易限额 */
    public int ReaderContactlessTransactionLimit;
    /** 终端非接触脱机终端底限额检查标识 */
    public byte bHasContactlessFloorLimit;
    /** 终端非接触脱机终端底限额 */
    public int ContactlessFloorLimit;
    /** 终端非接触 CVM 检查标识 */
    public byte bHasCVMLimit;
    /** 终端非接触免验证金额 */
    public int ReaderCVMRequiredLimit;
    /** 应用状态检测标识 */
    public byte bStatusCheck;
    /** 终端底限额检测标识 */
    public byte bHasTerminalFloorLimit;
    /** 终端交易底限额 */
    public int TerminalFloorLimit;
    /** 金额为 0 该 AID 是否允许继续 */
    public byte bZeroAllowed;
    /** 动态认证数据对象列表 */
    public byte[] dDOL = new byte[128];
    /** 交易证书数据对象列表 */
    public byte[] tDOL = new byte[128];
    /** APPLICATION TEMPLATE OBJECT 列表 */
    public byte[] ATOL = new byte[41];
    /** MESSAGE TEMPLATE OBJECT 列表 */
    public byte[] MTOL = new byte[51];
    /** APPLICATION TEMPLATE DATA OBJECT 列表 */
    public byte[] ATDTOL = new byte[41];
    /** APPLICATION TEMPLATE DATA OBJECT 列表 处理结果*/
    public byte[] ATDTOL_Result = new byte[256];
    /** ATDTOL_Result 实际长度*/
    public byte ATDTOL_Result_len;
    /** TAC-Denial（Terminal Action Code）Length = 5 */
    public byte[] TACDenial = new byte[5];
    /** TAC-Online（Terminal Action Code）Length = 5 */
    public byte[] TACOnline = new byte[5];
    /** TAC-Default（Terminal Action Code）Length = 5 */
    public byte[] TACDefault = new byte[5];
    /** 固定非接触 PPI */
    public byte FixedContactlessPreProcessingIndicators;
    /** PPI Contactless */
    public byte ContactlessPreProcessingIndicators;
    /** 非接触式应用程序功能 Length = 5*/
    public byte[] ContactlessApplicationCapabilities = new byte[5];
    /** 内核标识 */
    public byte KernelID;
    /** 是否检查内核标识 */
    public byte KernelIdCheck;

    /**
     * Fills the fields from data starting at offset 0. data must hold at least 712 bytes, or
     * System.arraycopy or the direct indexing throws. Array fields are filled in place, so
     * references to AID, dDOL and the other arrays taken before the call see the new contents.
     */
    public void toBean(byte[] data) {
        int len = 0;
        System.arraycopy(data, len, AID, 0, AID.length);
        len = len + AID.length;
        AidLen = data[len];
        len = len + 1;
        System.arraycopy(data, len, Version, 0, Version.length);
        len = len + Version.length;
        // The scalar block uses fixed offsets from len, which is 19 here: SelFlag is at 19 and
        // bHasTransLimit at 20. Each 4-byte limit follows its flag byte, so
        // ReaderContactlessTransactionLimit occupies 21–24 and bHasContactlessFloorLimit sits at
        // 25.
        SelFlag = data[len];
        bHasTransLimit = data[len+1];
        // Each limit is copied into a 4-byte buffer and decoded by bytesToInt. toBytes encodes it
        // with intToBytes, so the two conversions must use the same byte order for a round trip to
        // give the same int.
        byte[] tmp = new byte[4];
        System.arraycopy(data, len+2, tmp, 0, 4);
        ReaderContactlessTransactionLimit = CommonConvert.bytesToInt(tmp);
        bHasContactlessFloorLimit = data[len+6];
        tmp = new byte[4];
        System.arraycopy(data, len+7, tmp, 0, 4);
        ContactlessFloorLimit  = CommonConvert.bytesToInt(tmp);
        bHasCVMLimit = data[len+11];
        tmp = new byte[4];
        System.arraycopy(data, len+12, tmp, 0, 4);
        ReaderCVMRequiredLimit  = CommonConvert.bytesToInt(tmp);
        bStatusCheck = data[len+16];
        bHasTerminalFloorLimit = data[len+17];
        tmp = new byte[4];
        System.arraycopy(data, len+18, tmp, 0, 4);
        TerminalFloorLimit  = CommonConvert.bytesToInt(tmp);
        bZeroAllowed = data[len+22];
        // The scalar block is 23 bytes: seven single-byte flags (SelFlag through bZeroAllowed)
        // plus four 4-byte limits. It ends here, moving len from 19 to 42, where dDOL starts.
        len = len + 23;
        System.arraycopy(data, len, dDOL, 0, dDOL.length);
        len = len + dDOL.length;
        System.arraycopy(data, len, tDOL, 0, tDOL.length);
        len = len + tDOL.length;
        System.arraycopy(data, len, ATOL, 0, ATOL.length);
        len = len + ATOL.length;
        System.arraycopy(data, len, MTOL, 0, MTOL.length);
        len = len + MTOL.length;
        System.arraycopy(data, len, ATDTOL, 0, ATDTOL.length);
        len = len + ATDTOL.length;
        System.arraycopy(data, len, ATDTOL_Result, 0, ATDTOL_Result.length);
        len = len + ATDTOL_Result.length;
        // ATDTOL_Result_len sits at offset 687, after the full 256-byte ATDTOL_Result. All 256
        // bytes are copied whatever this byte holds. Because Java bytes are signed, a stored
        // length above 127 reads back as a negative value.
        ATDTOL_Result_len = data[len];
        len = len + 1;
        System.arraycopy(data, len, TACDenial, 0, TACDenial.length);
        len = len + TACDenial.length;
        System.arraycopy(data, len, TACOnline, 0, TACOnline.length);
        len = len + TACOnline.length;
        System.arraycopy(data, len, TACDefault, 0, TACDefault.length);
        len = len + TACDefault.length;
        // The two single-byte indicator fields are at 703 and 704. The 5-byte
        // ContactlessApplicationCapabilities follows at 705.
        FixedContactlessPreProcessingIndicators = data[len];
        ContactlessPreProcessingIndicators = data[len+1];
        len = len + 2;
        System.arraycopy(data, len, ContactlessApplicationCapabilities, 0, ContactlessApplicationCapabilities.length);
        len = len + ContactlessApplicationCapabilities.length;
        // KernelID and KernelIdCheck are the final two bytes, at 710 and 711, which is why the
        // input must be 712 bytes long.
        KernelID = data[len];
        KernelIdCheck  = data[len+1];
    }

    /**
     * Serializes into a new array of size() bytes using the offsets toBean reads.
     * toBean(toBytes()) restores every field as long as intToBytes and bytesToInt are inverse
     * 4-byte conversions.
     */
    public byte[] toBytes() {
        byte[] data = new byte[size()];
        int len = 0;
        System.arraycopy(AID,0,data,len,AID.length);
        len = len + AID.length;
        data[len] = AidLen;
        len = len + 1;
        System.arraycopy(Version,0, data, len, Version.length);
        len = len + Version.length;
        data[len] = SelFlag;
        data[len+1] = bHasTransLimit;
        len = len + 2;
        // The cursor advances by tmp.length after each limit, so the offsets match toBean's fixed
        // ones only when intToBytes returns exactly 4 bytes.
        byte[] tmp = CommonConvert.intToBytes(ReaderContactlessTransactionLimit);
        System.arraycopy(tmp,0,data,len, tmp.length);
        len = len + tmp.length;
        data[len] = bHasContactlessFloorLimit;
        len = len + 1;
        tmp = CommonConvert.intToBytes(ContactlessFloorLimit);
        System.arraycopy(tmp,0,data,len, tmp.length);
        len = len + tmp.length;
        data[len] = bHasCVMLimit;
        len = len + 1;
        tmp = CommonConvert.intToBytes(ReaderCVMRequiredLimit);
        System.arraycopy(tmp,0,data,len, tmp.length);
        len = len + tmp.length;
        data[len] = bStatusCheck;
        data[len+1] = bHasTerminalFloorLimit;
        len = len + 2;
        tmp = CommonConvert.intToBytes(TerminalFloorLimit);
        System.arraycopy(tmp,0,data,len, tmp.length);
        len = len + tmp.length;
        data[len] = bZeroAllowed;
        len=len+1;
        System.arraycopy(dDOL,0,data,len, dDOL.length);
        len=len + dDOL.length;
        System.arraycopy(tDOL,0,data,len, tDOL.length);
        len=len + tDOL.length;
        System.arraycopy(ATOL,0,data,len, ATOL.length);
        len=len + ATOL.length;
        System.arraycopy(MTOL,0,data,len, MTOL.length);
        len=len + MTOL.length;
        System.arraycopy(ATDTOL,0,data,len, ATDTOL.length);
        len=len + ATDTOL.length;
        System.arraycopy(ATDTOL_Result,0,data,len, ATDTOL_Result.length);
        len=len + ATDTOL_Result.length;
        data[len] = ATDTOL_Result_len;
        len=len + 1;
        System.arraycopy(TACDenial,0,data,len, TACDenial.length);
        len=len + TACDenial.length;
        System.arraycopy(TACOnline,0,data,len, TACOnline.length);
        len=len + TACOnline.length;
        System.arraycopy(TACDefault,0,data,len, TACDefault.length);
        len=len + TACDefault.length;
        data[len] = FixedContactlessPreProcessingIndicators;
        data[len+1] = ContactlessPreProcessingIndicators;
        len = len + 2;
        System.arraycopy(ContactlessApplicationCapabilities, 0, data, len, ContactlessApplicationCapabilities.length);
        len = len + ContactlessApplicationCapabilities.length;
        data[len] = KernelID;
        data[len+1] = KernelIdCheck;
        return data;
    }


    /**
     * Adds the array lengths to the fixed scalar widths: 1 for AidLen, 23 for the scalar block, 1
     * for ATDTOL_Result_len, 2 for the indicator pair and 2 for the kernel bytes. The total is
     * then rounded up to a multiple of 4.
     */
    public int size(){
        int len = AID.length + 1 + Version.length + 23 + dDOL.length + tDOL.length + ATOL.length + MTOL.length + ATDTOL.length + ATDTOL_Result.length + 1 + TACDenial.length + TACOnline.length + TACDefault.length + 2 + ContactlessApplicationCapabilities.length + 2;
        // Round-up example: a raw length of 713 gives 713 % 4 = 1, so 3 bytes are added for 716.
        // The current 712 leaves 0 and is returned unchanged.
        int len4 = len % 4;
        if(len4 != 0){
            len4 = 4 - len4;
            len += len4;
        }
        return len;
    }
}
