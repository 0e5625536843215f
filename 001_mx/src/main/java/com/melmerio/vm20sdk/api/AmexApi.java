/*
 * Wraps each command to the attached device as one request/response exchange: every method fills a
 * fresh 2048-byte TxBuf through PackageUtils (start marker, a command code of its own, optional
 * parameters from offset 5, then length and end markers), hands it to TranProc.MposSendRecvPacket
 * with timeout argument 120, and parses the reply from byte 5 of RxBuf. No state is shared between
 * methods, and the class enforces no order between the per-step transaction commands, so
 * sequencing is left to callers and the device. Transport results of 0 or below are passed back
 * unchanged. Exceptions are printed and turned into -1, null or a plain return. Otherwise the
 * first int parsed from the reply is the result code.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.struct.AMEX_APPLIST;
import com.melmerio.vm20sdk.struct.AMEX_SETS_DYNLIMITS;
import com.melmerio.vm20sdk.struct.AMEX_TERM_PARAM;
import com.melmerio.vm20sdk.struct.COMMON_PPSE_STATUS;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.PackageUtils;

public class AmexApi {
    public static final int PAYPASS_PATH_MCHIP = 1;
    public static final int PAYPASS_PATH_MAGSTRIPE = 2;

    public static final int PAYPASS_CVM_NO_CVM = 0;
    public static final int PAYPASS_CVM_SIGNATURE = 1;
    public static final int PAYPASS_CVM_ONLINE_PIN = 2;
    public static final int PAYPASS_CVM_CCV = 3;
    public static final int PAYPASS_CVM_NA = 15;

    public static final int DD_TYPE_EI = 0;
    public static final int DD_TYPE_FULL = 1;

    /**
     * Sends command 0x259 with no parameters. The fixed values (length 3, end at 6, 7 bytes sent)
     * are what the Offset rule used by the parameterised methods gives for an empty body: Offset
     * 5, length 5-2, end 5+1, size 5+2. The first int of the reply is used as the byte count of
     * the string read after it. The method returns null on a transport failure, on an exception,
     * or when no bytes are parsed.
     */
    public static String Amex_GetVersion_Api(){
        try{
            byte[] TxBuf = new byte[2048];
            byte[] RxBuf = new byte[2048];
            PackageUtils.addStart(TxBuf);
            PackageUtils.addCmd(TxBuf,0x259,3);
            PackageUtils.addLen(TxBuf,1,3);
            PackageUtils.addEnd(TxBuf,6);
            
            // A return of 0 or below from the transport is treated as failure, and nothing in
            // RxBuf is read.
            int Ret = TranProc.MposSendRecvPacket(TxBuf, 7, RxBuf, 2 * 60);
            if (Ret <= 0) {
                return null;
            }
            // Drops the first 5 bytes of RxBuf, so parsing starts at the same offset where
            // requests place their parameters.
            byte[] RespData = ByteUtils.subBytes(RxBuf, 5);
            int ErrCode = PackageUtils.parseParamInt(RespData);
            if (PackageUtils.parseParamBytesFixed(RespData,ErrCode) != null) {
                return new String(PackageUtils.parseParamBytesFixed(RespData,ErrCode));
            }
            return null;
        }catch (Exception e){
            System.out.println(e);
            return null;
        }
    }
    /**
     * Same exchange as Amex_GetVersion_Api, with command 0x25A: a request with no parameters, and
     * the reply's first int taken as the length of the returned string.
     */
    public static String Amex_GetCheckSum_Api(){
        try{
            byte[] TxBuf = new byte[2048];
            byte[] RxBuf = new byte[2048];
            PackageUtils.addStart(TxBuf);
            PackageUtils.addCmd(TxBuf,0x25A,3);
            PackageUtils.addLen(TxBuf,1,3);
            PackageUtils.addEnd(TxBuf,6);

            int Ret = TranProc.MposSendRecvPacket(TxBuf, 7, RxBuf, 2 * 60);
            if (Ret <= 0) {
                return null;
            }
            byte[] RespData = ByteUtils.subBytes(RxBuf, 5);
            int ErrCode = PackageUtils.parseParamInt(RespData);
            if (PackageUtils.parseParamBytesFixed(RespData,ErrCode) != null) {
                return new String(PackageUtils.parseParamBytesFixed(RespData,ErrCode));
            }
            return null;
        }catch (Exception e){
            System.out.println(e);
            return null;
        }
    }
    /**
     * Sends command 0x25B with no parameters. It returns the transport result when that is 0 or
     * below, otherwise the first int of the reply, and -1 on any exception.
     */
    public static int Amex_Init_Api(){
        try{
            byte[] TxBuf = new byte[2048];
            byte[] RxBuf = new byte[2048];
            PackageUtils.addStart(TxBuf);
            PackageUtils.addCmd(TxBuf,0x25B,3);
            PackageUtils.addLen(TxBuf,1,3);
            PackageUtils.addEnd(TxBuf,6);

            int Ret = TranProc.MposSendRecvPacket(TxBuf, 7, RxBuf, 2 * 60);
            if (Ret <= 0) {
                return Ret;
            }
            byte[] RespData = ByteUtils.subBytes(RxBuf, 5);
            return PackageUtils.parseParamInt(RespData);
        }catch (Exception e){
            System.out.println(e);
            return -1;
        }
    }
    /**
     * Sends Apmd and then TradMd, each as a fixed parameter of 6 bytes, from offset 5. Offset
     * tracks the write position. For example, if each call advanced it by 6, Offset would go 5 →
     * 11 → 17, giving a length field of 15, an end marker at 18 and 19 bytes sent.
     */
    public static int Amex_PreProcess_Api(byte[] Apmd, byte[] TradMd){
        try{
            byte[] TxBuf = new byte[2048];
            byte[] RxBuf = new byte[2048];
            PackageUtils.addStart(TxBuf);
            PackageUtils.addCmd(TxBuf,0x25C,3);
            int Offset = 5;
            Offset += PackageUtils.addParamFixed(TxBuf,Apmd,Offset,6);
            Offset += PackageUtils.addParamFixed(TxBuf,TradMd,Offset,6);
            // The length written is Offset-2. With no parameters this is 3, the same constant the
            // parameterless commands use.
            PackageUtils.addLen(TxBuf,1,Offset-2);
            PackageUtils.addEnd(TxBuf,Offset+1);
            // Turns Offset into the frame size: the end marker written at Offset+1 is the last
            // byte, so Offset+2 bytes are sent.
            Offset += 2;
            int Ret = TranProc.MposSendRecvPacket(TxBuf, Offset, RxBuf, 2 * 60);
            if (Ret <= 0) {
                return Ret;
            }
            byte[] RespData = ByteUtils.subBytes(RxBuf, 5);
            return PackageUtils.parseParamInt(RespData);
        }catch (Exception e){
            System.out.println(e);
            return -1;
        }
    }
    /**
     * Sends PPSEStatus as a size parameter followed by its serialized bytes. A null PPSEStatus is
     * sent as a lone size of 0, so the device gets a request in either case.
     */
    public static int Amex_SelectApp_Api(COMMON_PPSE_STATUS PPSEStatus){
        try{
            byte[] TxBuf = new byte[2048];
            byte[] RxBuf = new byte[2048];
            PackageUtils.addStart(TxBuf);
            PackageUtils.addCmd(TxBuf,0x25D,3);
            int Offset = 5;
            if (PPSEStatus == null) {
                Offset += PackageUtils.addParam(TxBuf, 0, Offset);
            }else{
                Offset += PackageUtils.addParam(TxBuf, PPSEStatus.size(), Offset);
                Offset += PackageUtils.addParamFixed(TxBuf, PPSEStatus.toBytes(), Offset, PPSEStatus.size());
            }

            PackageUtils.addLen(TxBuf,1,Offset-2);
            PackageUtils.addEnd(TxBuf,Offset+1);
            Offset += 2;
            int Ret = TranProc.MposSendRecvPacket(TxBuf, Offset, RxBuf, 2 * 60);
            if (Ret <= 0) {
                return Ret;
            }
            byte[] RespData = ByteUtils.subBytes(RxBuf, 5);
            return PackageUtils.parseParamInt(RespData);
        }catch (Exception e){
            System.out.println(e);
            return -1;
        }
    }
    /**
     * Path must be non-null with at least one element; otherwise the write throws, the exception
     * is caught and -1 is returned. Path[0] is written only when the result code is 0 and keeps
     * its value otherwise.
     */
    public static int Amex_InitApp_Api(int []Path){
        try{
            byte[] TxBuf = new byte[2048];
            byte[] RxBuf = new byte[2048];
            PackageUtils.addStart(TxBuf);
            PackageUtils.addCmd(TxBuf,0x25E,3);
            PackageUtils.addLen(TxBuf,1,3);
            PackageUtils.addEnd(TxBuf,6);

            int Ret = TranProc.MposSendRecvPacket(TxBuf, 7, RxBuf, 2 * 60);
            if (Ret <= 0) {
                return Ret;
            }
            byte[] RespData = ByteUtils.subBytes(RxBuf, 5);
            Ret = PackageUtils.parseParamInt(RespData);
            if(Ret==0){
                // Second parse on the same RespData. The code relies on successive parse calls
                // yielding successive reply fields, so this reads the int after the result code.
                Path[0] = PackageUtils.parseParamInt(RespData);
            }
            return Ret;
        }catch (Exception e){
            System.out.println(e);
            return -1;
        }
    }
    /**
     * Same pattern as Amex_Init_Api, with command 0x25F.
     */
    public static int Amex_ReadAppData_Api(){
        try{
            byte[] TxBuf = new byte[2048];
            byte[] RxBuf = new byte[2048];
            PackageUtils.addStart(TxBuf);
            PackageUtils.addCmd(TxBuf,0x25F,3);
            PackageUtils.addLen(TxBuf,1,3);
            PackageUtils.addEnd(TxBuf,6);

            int Ret = TranProc.MposSendRecvPacket(TxBuf, 7, RxBuf, 2 * 60);
            if (Ret <= 0) {
                return Ret;
            }
            byte[] RespData = ByteUtils.subBytes(RxBuf, 5);
            return PackageUtils.parseParamInt(RespData);
        }catch (Exception e){
            System.out.println(e);
            return -1;
        }
    }
    /**
     * Same pattern as Amex_Init_Api, with command 0x260.
     */
    public static int Amex_ProcRestrictions_Api(){
        try{
            byte[] TxBuf = new byte[2048];
            byte[] RxBuf = new byte[2048];
            PackageUtils.addStart(TxBuf);
            PackageUtils.addCmd(TxBuf,0x260,3);
            PackageUtils.addLen(TxBuf,1,3);
            PackageUtils.addEnd(TxBuf,6);

            int Ret = TranProc.MposSendRecvPacket(TxBuf, 7, RxBuf, 2 * 60);
            if (Ret <= 0) {
                return Ret;
            }
            byte[] RespData = ByteUtils.subBytes(RxBuf, 5);
            return PackageUtils.parseParamInt(RespData);
        }catch (Exception e){
            System.out.println(e);
            return -1;
        }
    }
    /**
     * Same pattern as Amex_Init_Api, with command 0x261.
     */
    public static int Amex_OfflineDataAuth_Api(){
        try{
            byte[] TxBuf = new byte[2048];
            byte[] RxBuf = new byte[2048];
            PackageUtils.addStart(TxBuf);
            PackageUtils.addCmd(TxBuf,0x261,3);
            PackageUtils.addLen(TxBuf,1,3);
            PackageUtils.addEnd(TxBuf,6);

            int Ret = TranProc.MposSendRecvPacket(TxBuf, 7, RxBuf, 2 * 60);
            if (Ret <= 0) {
                return Ret;
            }
            byte[] RespData = ByteUtils.subBytes(RxBuf, 5);
            return PackageUtils.parseParamInt(RespData);
        }catch (Exception e){
            System.out.println(e);
            return -1;
        }
    }
    /**
     * Command 0x262. VerType[0] receives the second int of the reply, but only when the first int
     * (the result code) is 0.
     */
    public static int Amex_VerifyCardholder_Api(int []VerType){
        try{
            byte[] TxBuf = new byte[2048];
            byte[] RxBuf = new byte[2048];
            PackageUtils.addStart(TxBuf);
            PackageUtils.addCmd(TxBuf,0x262,3);
            PackageUtils.addLen(TxBuf,1,3);
            PackageUtils.addEnd(TxBuf,6);

            int Ret = TranProc.MposSendRecvPacket(TxBuf, 7, RxBuf, 2 * 60);
            if (Ret <= 0) {
                return Ret;
            }
            byte[] RespData = ByteUtils.subBytes(RxBuf, 5);
            Ret = PackageUtils.parseParamInt(RespData);
            if(Ret==0){
                VerType[0] = PackageUtils.parseParamInt(RespData);
            }
            return Ret;
        }catch (Exception e){
            System.out.println(e);
            return -1;
        }
    }
    /**
     * Same pattern as Amex_Init_Api, with command 0x263.
     */
    public static int Amex_RiskManagement_Api(){
        try{
            byte[] TxBuf = new byte[2048];
            byte[] RxBuf = new byte[2048];
            PackageUtils.addStart(TxBuf);
            PackageUtils.addCmd(TxBuf,0x263,3);
            PackageUtils.addLen(TxBuf,1,3);
            PackageUtils.addEnd(TxBuf,6);

            int Ret = TranProc.MposSendRecvPacket(TxBuf, 7, RxBuf, 2 * 60);
            if (Ret <= 0) {
                return Ret;
            }
            byte[] RespData = ByteUtils.subBytes(RxBuf, 5);
            return PackageUtils.parseParamInt(RespData);
        }catch (Exception e){
            System.out.println(e);
            return -1;
        }
    }
    /**
     * Command 0x264. NeedOnline[0] is set from the int after the result code only when that code
     * is 0. A null or empty array causes an exception, which is caught, and -1 is returned.
     */
    public static int Amex_TermActAnalyse_Api(int []NeedOnline){
        try{
            byte[] TxBuf = new byte[2048];
            byte[] RxBuf = new byte[2048];
            PackageUtils.addStart(TxBuf);
            PackageUtils.addCmd(TxBuf,0x264,3);
            PackageUtils.addLen(TxBuf,1,3);
            PackageUtils.addEnd(TxBuf,6);

            int Ret = TranProc.MposSendRecvPacket(TxBuf, 7, RxBuf, 2 * 60);
            if (Ret <= 0) {
                return Ret;
            }
            byte[] RespData = ByteUtils.subBytes(RxBuf, 5);
            Ret = PackageUtils.parseParamInt(RespData);
            if(Ret==0){
                NeedOnline[0] = PackageUtils.parseParamInt(RespData);
            }
            return Ret;
        }catch (Exception e){
            System.out.println(e);
            return -1;
        }
    }
    /**
     * Fills App from the reply to command 0x265. Unlike Amex_GetApp_Api, no result code is read
     * first: everything from byte 5 goes to App.toBean. On a transport failure App is not touched,
     * and because the method is void the caller gets no signal either way.
     */
    public static void Amex_GetParam_Api(AMEX_TERM_PARAM App){
        try{
            byte[] TxBuf = new byte[2048];
            byte[] RxBuf = new byte[2048];
            PackageUtils.addStart(TxBuf);
            PackageUtils.addCmd(TxBuf,0x265,3);
            PackageUtils.addLen(TxBuf,1,3);
            PackageUtils.addEnd(TxBuf,6);

            int Ret = TranProc.MposSendRecvPacket(TxBuf, 7, RxBuf, 2 * 60);
            if (Ret <= 0) {
                return;
            }
            byte[] RespData = ByteUtils.subBytes(RxBuf, 5);
            App.toBean(RespData);
            return;
        }catch (Exception e){
            System.out.println(e);
            return;
        }
    }
    /**
     * Sends App's toBytes as one fixed parameter of App.size() bytes. Here Off is the count
     * returned by addParamFixed, not a position, so length Off+3, end Off+6 and frame size Off+7
     * match the Offset-2 / Offset+1 / Offset+2 rule with Offset = 5+Off. The reply is received but
     * never read.
     */
    public static void Amex_SetParam_Api(AMEX_TERM_PARAM App){
        try{
            byte[] TxBuf = new byte[2048];
            byte[] RxBuf = new byte[2048];
            PackageUtils.addStart(TxBuf);
            PackageUtils.addCmd(TxBuf,0x266,3);
            int Off = PackageUtils.addParamFixed(TxBuf,App.toBytes(),5,App.size());
            PackageUtils.addLen(TxBuf,1,Off+3);
            PackageUtils.addEnd(TxBuf,Off+6);

            TranProc.MposSendRecvPacket(TxBuf, Off+7, RxBuf, 2 * 60);
            return;
        }catch (Exception e){
            System.out.println(e);
            return;
        }
    }
    /**
     * Same frame as Amex_SetParam_Api, with command 0x267. The reply is ignored, so callers cannot
     * learn whether the device accepted the parameters.
     */
    public static void Amex_SaveParam_Api(AMEX_TERM_PARAM App){
        try{
            byte[] TxBuf = new byte[2048];
            byte[] RxBuf = new byte[2048];
            PackageUtils.addStart(TxBuf);
            PackageUtils.addCmd(TxBuf,0x267,3);
            int Off = PackageUtils.addParamFixed(TxBuf,App.toBytes(),5,App.size());
            PackageUtils.addLen(TxBuf,1,Off+3);
            PackageUtils.addEnd(TxBuf,Off+6);

            TranProc.MposSendRecvPacket(TxBuf, Off+7, RxBuf, 2 * 60);
            return;
        }catch (Exception e){
            System.out.println(e);
            return;
        }
    }

    /**
     * Sends Index and then the serialized Limits under command 0x268. It returns the transport
     * result itself rather than a result code parsed from the reply, so a positive value comes
     * from the transport, not from the device's answer.
     */
    public static int Amex_AddDynLimit_Api(int Index, AMEX_SETS_DYNLIMITS Limits){
        try{
            byte[] TxBuf = new byte[2048];
            byte[] RxBuf = new byte[2048];
            PackageUtils.addStart(TxBuf);
            PackageUtils.addCmd(TxBuf,0x268,3);
            int Off = 5;
            Off += PackageUtils.addParam(TxBuf,Index,Off);
            Off += PackageUtils.addParamFixed(TxBuf,Limits.toBytes(),Off,Limits.size());
            PackageUtils.addLen(TxBuf,1,Off-2);
            PackageUtils.addEnd(TxBuf,Off+1);
            Off += 2;
            int Ret = TranProc.MposSendRecvPacket(TxBuf, Off, RxBuf, 2 * 60);
            return Ret;
        }catch (Exception e){
            System.out.println(e);
            return -1;
        }
    }
    /**
     * Sends Index together with the current bytes of Limits under command 0x26A, and returns the
     * transport result without reading RxBuf.
     */
    public static int Amex_GetDynLimit_Api(int Index, AMEX_SETS_DYNLIMITS Limits){
        try{
            byte[] TxBuf = new byte[2048];
            byte[] RxBuf = new byte[2048];
            PackageUtils.addStart(TxBuf);
            PackageUtils.addCmd(TxBuf,0x26A,3);
            int Off = 5;
            Off += PackageUtils.addParam(TxBuf,Index,Off);
            Off += PackageUtils.addParamFixed(TxBuf,Limits.toBytes(),Off,Limits.size());
            PackageUtils.addLen(TxBuf,1,Off-2);
            PackageUtils.addEnd(TxBuf,Off+1);
            Off += 2;

            int Ret = TranProc.MposSendRecvPacket(TxBuf, Off, RxBuf, 2 * 60);
            return Ret;
        }catch (Exception e){
            System.out.println(e);
            return -1;
        }
    }
    /**
     * Sends only Index, under command 0x26B, and returns the transport result.
     */
    public static int Amex_DelDynLimit_Api(int Index){
        try{
            byte[] TxBuf = new byte[2048];
            byte[] RxBuf = new byte[2048];
            PackageUtils.addStart(TxBuf);
            PackageUtils.addCmd(TxBuf,0x26B,3);
            int Off = 5;
            Off += PackageUtils.addParam(TxBuf,Index,Off);
            PackageUtils.addLen(TxBuf,1,Off-2);
            PackageUtils.addEnd(TxBuf,Off+1);
            Off += 2;
            int Ret = TranProc.MposSendRecvPacket(TxBuf, Off, RxBuf, 2 * 60);
            return Ret;
        }catch (Exception e){
            System.out.println(e);
            return -1;
        }
    }
    /**
     * Adds no parameters, so Off stays 5 and the frame has the same 7 bytes as the fixed
     * parameterless commands (length 3, end at 6). It returns the transport result.
     */
    public static int Amex_ClearDynLimit_Api(){
        try{
            byte[] TxBuf = new byte[2048];
            byte[] RxBuf = new byte[2048];
            PackageUtils.addStart(TxBuf);
            PackageUtils.addCmd(TxBuf,0x26C,3);
            int Off = 5;
            PackageUtils.addLen(TxBuf,1,Off-2);
            PackageUtils.addEnd(TxBuf,Off+1);
            Off += 2;
            int Ret = TranProc.MposSendRecvPacket(TxBuf, Off, RxBuf, 2 * 60);
            return Ret;
        }catch (Exception e){
            System.out.println(e);
            return -1;
        }

    }
    /**
     * Parameterless command 0x26D. Both the reply and the transport result are discarded.
     */
    public static void Amex_ClearApp_Api(){
        try{
            byte[] TxBuf = new byte[2048];
            byte[] RxBuf = new byte[2048];
            PackageUtils.addStart(TxBuf);
            PackageUtils.addCmd(TxBuf,0x26D,3);
            PackageUtils.addLen(TxBuf,1,3);
            PackageUtils.addEnd(TxBuf,6);

            TranProc.MposSendRecvPacket(TxBuf, 7, RxBuf, 2 * 60);
            return;
        }catch (Exception e){
            System.out.println(e);
            return;
        }
    }
    /**
     * Sends App's toBytes as a fixed parameter of App.size() bytes. It returns the reply's result
     * code, or the transport result when that is 0 or below.
     */
    public static int Amex_AddApp_Api(AMEX_APPLIST App){
        try{
            byte[] TxBuf = new byte[2048];
            byte[] RxBuf = new byte[2048];
            PackageUtils.addStart(TxBuf);
            PackageUtils.addCmd(TxBuf,0x26E,3);
            int Off = 5;
            Off += PackageUtils.addParamFixed(TxBuf,App.toBytes(),Off,App.size());
            PackageUtils.addLen(TxBuf,1,Off-2);
            PackageUtils.addEnd(TxBuf,Off+1);
            Off += 2;

            int Ret = TranProc.MposSendRecvPacket(TxBuf, Off, RxBuf, 2 * 60);
            if (Ret <= 0) {
                return Ret;
            }
            byte[] RespData = ByteUtils.subBytes(RxBuf, 5);
            return PackageUtils.parseParamInt(RespData);
        }catch (Exception e){
            System.out.println(e);
            return -1;
        }
    }
    /**
     * Requests entry Index under command 0x26F. App is filled through toBean only when the reply's
     * result code is 0; for any other code it keeps its previous contents.
     */
    public static int Amex_GetApp_Api(int Index, AMEX_APPLIST App){
        try{
            byte[] TxBuf = new byte[2048];
            byte[] RxBuf = new byte[2048];
            PackageUtils.addStart(TxBuf);
            PackageUtils.addCmd(TxBuf,0x26F,3);
            int Off = 5;
            Off += PackageUtils.addParam(TxBuf,Index,Off);
            PackageUtils.addLen(TxBuf,1,Off-2);
            PackageUtils.addEnd(TxBuf,Off+1);
            Off += 2;
            int Ret = TranProc.MposSendRecvPacket(TxBuf, Off, RxBuf, 2 * 60);
            if (Ret <= 0) {
                return Ret;
            }
            byte[] RespData = ByteUtils.subBytes(RxBuf, 5);
            Ret = PackageUtils.parseParamInt(RespData);
            if(Ret==0){
                App.toBean(RespData);
            }
            return Ret;
        }catch (Exception e){
            System.out.println(e);
            return -1;
        }
    }
    /**
     * Sends AidLen first and then AID as a fixed parameter of AidLen bytes, under command 0x270.
     * It returns the reply's result code.
     */
    public static int Amex_DelApp_Api(byte[] AID, int AidLen){
        try{
            byte[] TxBuf = new byte[2048];
            byte[] RxBuf = new byte[2048];
            PackageUtils.addStart(TxBuf);
            PackageUtils.addCmd(TxBuf,0x270,3);
            int Off = 5;
            Off += PackageUtils.addParam(TxBuf,AidLen,Off);
            Off += PackageUtils.addParamFixed(TxBuf,AID,Off,AidLen);
            PackageUtils.addLen(TxBuf,1,Off-2);
            PackageUtils.addEnd(TxBuf,Off+1);
            Off += 2;

            int Ret = TranProc.MposSendRecvPacket(TxBuf, Off, RxBuf, 2 * 60);
            if (Ret <= 0) {
                return Ret;
            }
            byte[] RespData = ByteUtils.subBytes(RxBuf, 5);
            return PackageUtils.parseParamInt(RespData);
        }catch (Exception e){
            System.out.println(e);
            return -1;
        }
    }
    /**
     * The reply is read in order: result code, track length, then that many bytes. TrackLen[0] is
     * set whenever the result is 0, even when the length is 0 or negative. TrackData is written
     * only when the length is positive and both TrackData and the parsed bytes are non-null, so
     * passing a null TrackData fetches just the length.
     */
    public static int Amex_GetTrack1_Api(byte[]TrackData,int []TrackLen){
        try{
            byte[] TxBuf = new byte[2048];
            byte[] RxBuf = new byte[2048];
            PackageUtils.addStart(TxBuf);
            PackageUtils.addCmd(TxBuf,0x271,3);
            PackageUtils.addLen(TxBuf,1,3);
            PackageUtils.addEnd(TxBuf,6);
            int Ret = TranProc.MposSendRecvPacket(TxBuf, 7, RxBuf, 2 * 60);
            if (Ret <= 0) {
                return Ret;
            }
            byte[] RespData = ByteUtils.subBytes(RxBuf, 5);

            Ret = PackageUtils.parseParamInt(RespData);
            if(Ret==0) {
                TrackLen[0] = PackageUtils.parseParamInt(RespData);
                if(TrackLen[0]>0){
                    byte[] Track = PackageUtils.parseParamBytesFixed(RespData,TrackLen[0]);
                    if (TrackData != null && Track != null) {
                        ByteUtils.memcpy(TrackData, Track);
                    }
                }
            }
            return Ret;
        }catch (Exception e){
            System.out.println(e);
            return -1;
        }
    }
    /**
     * Same reply handling as Amex_GetTrack1_Api, with command 0x272.
     */
    public static int Amex_GetTrack2_Api(byte[]TrackData,int []TrackLen){
        try{
            byte[] TxBuf = new byte[2048];
            byte[] RxBuf = new byte[2048];
            PackageUtils.addStart(TxBuf);
            PackageUtils.addCmd(TxBuf,0x272,3);
            PackageUtils.addLen(TxBuf,1,3);
            PackageUtils.addEnd(TxBuf,6);
            int Ret = TranProc.MposSendRecvPacket(TxBuf, 7, RxBuf, 2 * 60);
            if (Ret <= 0) {
                return Ret;
            }
            byte[] RespData = ByteUtils.subBytes(RxBuf, 5);

            Ret = PackageUtils.parseParamInt(RespData);
            if(Ret==0) {
                TrackLen[0] = PackageUtils.parseParamInt(RespData);
                if(TrackLen[0]>0){
                    byte[] Track = PackageUtils.parseParamBytesFixed(RespData,TrackLen[0]);
                    if (TrackData != null && Track != null) {
                        ByteUtils.memcpy(TrackData, Track);
                    }
                }
            }
            return Ret;
        }catch (Exception e){
            System.out.println(e);
            return -1;
        }
    }
}
