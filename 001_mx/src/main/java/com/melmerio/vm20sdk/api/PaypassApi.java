/*
 * Drives a PayPass contactless kernel on an attached device: each static method frames one request
 * packet, passes it to TranProc.MposSendRecvPacket, and decodes the reply. A request is built in a
 * fresh 2048-byte buffer from an addStart header, a command code from 270 to 296 written at offset
 * 3, optional parameters from offset 5, a length field at offset 1, and an end written by addEnd.
 * Replies are parsed after skipping their first 5 bytes. Each int-returning method returns the
 * transport result when it is zero or below, otherwise the device's first payload integer, and -1
 * on any exception. The class keeps no state between calls, so the order of the transaction steps
 * is left entirely to the caller.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.struct.COMMON_PPSE_STATUS;
import com.melmerio.vm20sdk.struct.PAYPASS_APPLIST;
import com.melmerio.vm20sdk.struct.PAYPASS_DE_PARAM;
import com.melmerio.vm20sdk.struct.PAYPASS_OUTCOME;
import com.melmerio.vm20sdk.struct.PAYPASS_TERM_PARAM;
import com.melmerio.vm20sdk.struct.PAYPASS_TORN_RECORD;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.PackageUtils;

/**
 * Holds only constants and static methods. Every method builds its own buffers, so no packet data
 * carries over from one call to the next.
 */
public class PaypassApi {

    public static final int DD_TYPE_EI = 0;
    public static final int DD_TYPE_FULL = 1;

    /**
     * Named path codes. PayPass_InitApp_Api's documentation lists 1 for M/Chip and 2 for MagStripe
     * as the values written into Path[0], which match these constants.
     */
    public static final int PAYPASS_PATH_MCHIP = 1;  //M/CHIP
    public static final int PAYPASS_PATH_MAGSTRIPE = 2; //MAGSTRIPE

    /**
     ***************************************************************************
     *
     * @Description : 获取paypass内核版本号
     * @return byte数组类型，内核版本号
     */
    public static byte[] PayPass_GetVersion_Api() {
        // Any exception during framing, exchange or parsing is printed and turned into a null
        // result. Null is also what comes back when the exchange yields nothing, so callers cannot
        // tell the two cases apart.
        try {
            // Each call allocates its own 2048-byte buffers. Both the request and the reply must
            // fit within that size.
            byte[] SendPacket = new byte[2048];
            byte[] RecvPacket = new byte[2048];
            int RecvLen;
            int Offset;
            byte[] Version ;
            PackageUtils.addStart(SendPacket);
            // Command 270 carries no parameters, so the length field is 3, the end goes at offset
            // 6, and 7 bytes are sent. These are the same numbers the parameterised methods derive
            // from a starting Offset of 5 (5-2=3, 5+1=6, 5+2=7).
            PackageUtils.addCmd(SendPacket, 270, 3);
            PackageUtils.addLen(SendPacket, 1, 3);
            PackageUtils.addEnd(SendPacket, 6);
            // Offset here holds the exchange's result, not a write position. Zero or below means
            // no usable reply.
            Offset = TranProc.MposSendRecvPacket(SendPacket, 7, RecvPacket, 120);
            if(Offset <= 0){
                return null;
            }
            // The first 5 reply bytes are skipped so that parsing starts at the payload.
            // SendPacket is reused to hold that slice.
            SendPacket = ByteUtils.subBytes(RecvPacket,5);
            // The payload begins with an integer giving how many version bytes follow.
            // parseParamBytesFixed then takes exactly that many bytes from the same buffer.
            RecvLen = PackageUtils.parseParamInt(SendPacket);
            Version = PackageUtils.parseParamBytesFixed(SendPacket, RecvLen);
            return Version;
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }
    }

    /**
     ***************************************************************************
     *
     * @Description : 内核初始化
     */
    public static int PayPass_Init_Api(){
        try {
            byte[] SendPacket = new byte[2048];
            byte[] RecvPacket = new byte[2048];
            int Offset;
            int ret;
            PackageUtils.addStart(SendPacket);
            // Command 271 takes no parameters and uses the fixed 7-byte framing.
            PackageUtils.addCmd(SendPacket, 271, 3);
            PackageUtils.addLen(SendPacket, 1, 3);
            PackageUtils.addEnd(SendPacket, 6);
            Offset = TranProc.MposSendRecvPacket(SendPacket, 7, RecvPacket, 120);
            // A transport result of zero or below is returned as it stands. As a result, callers
            // see 0 both when the exchange yields 0 and when the device reports status 0.
            if(Offset <= 0){
                return Offset;
            }
            SendPacket = ByteUtils.subBytes(RecvPacket,5);
            // The first integer of the payload is the device's status, and it becomes the return
            // value.
            ret = PackageUtils.parseParamInt(SendPacket);
            return ret;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }



    /**
     ***************************************************************************
     *
     * @Description : 终端预处理
     * @param : AuthAmt byte[6]类型，授权金额
     * @param : CashBackAmt byte[6]类型，返现金额
     */
    public static int PayPass_PreProcess_Api(byte[] AuthAmt,byte[] CashBackAmt){
        try {
            byte[] SendPacket = new byte[2048];
            byte[] RecvPacket = new byte[2048];
            int Offset = 5; // parameters follow the 5-byte packet header
            int ret;
            PackageUtils.addStart(SendPacket);
            PackageUtils.addCmd(SendPacket, 272, 3);
            // Each amount is sent as exactly 6 bytes, authorised amount first and cashback second.
            Offset = Offset + PackageUtils.addParamFixed(SendPacket,AuthAmt,Offset,6);
            Offset = Offset + PackageUtils.addParamFixed(SendPacket,CashBackAmt,Offset,6);
            // Length and end are derived from where the parameters stopped. With a final Offset of
            // N, the length field is N-2, the end sits at N+1, and N+2 bytes are handed to the
            // exchange.
            PackageUtils.addLen(SendPacket,1,Offset - 2);
            PackageUtils.addEnd(SendPacket,Offset + 1);
            // ret briefly holds the transport result before it is replaced by the device status.
            ret = TranProc.MposSendRecvPacket(SendPacket, Offset + 2, RecvPacket, 120);
            if(ret <= 0){
                return ret;
            }
            SendPacket = ByteUtils.subBytes(RecvPacket,5);
            ret = PackageUtils.parseParamInt(SendPacket);
            return ret;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }

    /**
     * Named cardholder-verification codes. The CVMType outputs of PayPass_VerifyCardholder_Api and
     * PayPass_CompleteMSTrans_Api are plain ints to compare against these.
     */
    public static final int PAYPASS_CVM_NO_CVM = 0;    //不需要验证
    public static final int PAYPASS_CVM_SIGNATURE = 1; //请求签名
    public static final int PAYPASS_CVM_ONLINE_PIN = 2; //请求在线密码
    public static final int PAYPASS_CVM_CCV = 3; //请求CCV（Consumer Confirmation Verification）
    public static final int PAYPASS_CVM_NA = 15; //无

    /**
     ***************************************************************************
     *
     * @Description : 选择PPSE
     * @param : PPSEStatus COMMON_PPSE_STATUS（传null时只发送长度0，否则发送其内容）
     */
    public static int PayPass_SelectApp_Api(COMMON_PPSE_STATUS PPSEStatus){
        try {
            byte[] SendPacket = new byte[2048];
            byte[] RecvPacket = new byte[2048];
            int Offset = 5; // parameters follow the 5-byte packet header
            int ret;
            PackageUtils.addStart(SendPacket);
            PackageUtils.addCmd(SendPacket, 273, 3);
            // A length parameter always goes first. For null it is 0 with nothing after it;
            // otherwise it is PPSEStatus.size(), followed by that many bytes from toBytes().
            if(PPSEStatus == null){
                Offset = Offset + PackageUtils.addParam(SendPacket,0,Offset);
            }else{
                Offset = Offset + PackageUtils.addParam(SendPacket,PPSEStatus.size(),Offset);
                Offset = Offset + PackageUtils.addParamFixed(SendPacket,PPSEStatus.toBytes(),Offset,PPSEStatus.size());
            }
            PackageUtils.addLen(SendPacket,1,Offset - 2);
            PackageUtils.addEnd(SendPacket,Offset + 1);
            // Packet length is Offset + 2, so the null case sends fewer bytes than a populated
            // status does.
            ret = TranProc.MposSendRecvPacket(SendPacket, Offset + 2, RecvPacket, 120);
            if(ret <= 0){
                return ret;
            }
            SendPacket = ByteUtils.subBytes(RecvPacket,5);
            // Only the status is read back. The PPSEStatus object is sent but never updated from
            // the reply.
            ret = PackageUtils.parseParamInt(SendPacket);
            return ret;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }

    /**
     ***************************************************************************
     *
     * @Description : 卡片初始化
     * @param : Path 输出参数，返回当前交易走的流程
     * 1.M/Chip流程
     * 2.MagStripe流程
     */
    public static int PayPass_InitApp_Api(int[] Path){
        try {
            byte[] SendPacket = new byte[2048];
            byte[] RecvPacket = new byte[2048];
            int Offset;
            int ret;
            PackageUtils.addStart(SendPacket);
            // Command 274 takes no parameters. Its result comes back through both the return value
            // and Path.
            PackageUtils.addCmd(SendPacket, 274, 3);
            PackageUtils.addLen(SendPacket, 1, 3);
            PackageUtils.addEnd(SendPacket, 6);
            Offset = TranProc.MposSendRecvPacket(SendPacket, 7, RecvPacket, 120);
            if(Offset <= 0){
                return Offset;
            }
            SendPacket = ByteUtils.subBytes(RecvPacket,5);
            ret = PackageUtils.parseParamInt(SendPacket);
            // Path is written only when the status is 0. On any other status, or on a transport
            // failure, it keeps whatever it held before, so check the return value before reading
            // it.
            if(ret == 0){
                // This second parseParamInt call on the same buffer is relied on to return the
                // field after the status, the path code. Path needs at least one element;
                // otherwise this write throws, the handler catches it, and -1 is returned even
                // though the device answered.
                Path[0] = PackageUtils.parseParamInt(SendPacket);
            }
            return ret;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }


    /**
     ***************************************************************************
     *
     * @Description : 读取的卡片数据
     */
    public static int PayPass_ReadAppData_Api(){
        try {
            byte[] SendPacket = new byte[2048];
            byte[] RecvPacket = new byte[2048];
            int Offset;
            int ret;
            PackageUtils.addStart(SendPacket);
            // Command 275 sends no data. Its outcome is reported only through the status integer.
            PackageUtils.addCmd(SendPacket, 275, 3);
            PackageUtils.addLen(SendPacket, 1, 3);
            PackageUtils.addEnd(SendPacket, 6);
            Offset = TranProc.MposSendRecvPacket(SendPacket, 7, RecvPacket, 120);
            if(Offset <= 0){
                return Offset;
            }
            SendPacket = ByteUtils.subBytes(RecvPacket,5);
            ret = PackageUtils.parseParamInt(SendPacket);
            return ret;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }

    }


    /**
     ***************************************************************************
     *
     * @Description : 处理禁止限制
     */
    public static int PayPass_ProcRestrictions_Api(){
        try {
            byte[] SendPacket = new byte[2048];
            byte[] RecvPacket = new byte[2048];
            int Offset;
            int ret;
            PackageUtils.addStart(SendPacket);
            // Command 276 follows the same no-parameter pattern: 7-byte request, then the device
            // status as the result.
            PackageUtils.addCmd(SendPacket, 276, 3);
            PackageUtils.addLen(SendPacket, 1, 3);
            PackageUtils.addEnd(SendPacket, 6);
            Offset = TranProc.MposSendRecvPacket(SendPacket, 7, RecvPacket, 120);
            if(Offset <= 0){
                return Offset;
            }
            SendPacket = ByteUtils.subBytes(RecvPacket,5);
            ret = PackageUtils.parseParamInt(SendPacket);
            return ret;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }

    /**
     ***************************************************************************
     *
     * @Description : 验证持卡人
     * @param : CVMType 输出参数，返回验证类型
     */
    public static int PayPass_VerifyCardholder_Api(int[] CVMType){
        try {
            byte[] SendPacket = new byte[2048];
            byte[] RecvPacket = new byte[2048];
            int Offset;
            int ret;
            PackageUtils.addStart(SendPacket);
            // Command 277 takes no parameters. The verification type comes back after the status.
            PackageUtils.addCmd(SendPacket, 277, 3);
            PackageUtils.addLen(SendPacket, 1, 3);
            PackageUtils.addEnd(SendPacket, 6);
            Offset = TranProc.MposSendRecvPacket(SendPacket, 7, RecvPacket, 120);
            if(Offset <= 0){
                return Offset;
            }
            SendPacket = ByteUtils.subBytes(RecvPacket,5);
            ret = PackageUtils.parseParamInt(SendPacket);
            // CVMType[0] receives the second payload integer only on status 0. A stale value stays
            // in place for any other result.
            if(ret == 0){
                int Val = PackageUtils.parseParamInt(SendPacket);
                CVMType[0] = Val;
            }
            return ret;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }


    /**
     ***************************************************************************
     *
     * @Description : 终端判断TAC（终端操作代码）
     */
    public static int PayPass_TermActAnalyse_Api(){
        try {
            byte[] SendPacket = new byte[2048];
            byte[] RecvPacket = new byte[2048];
            int Offset;
            int ret;
            PackageUtils.addStart(SendPacket);
            // Command 278 takes no parameters and returns only the device status. No output array
            // is involved.
            PackageUtils.addCmd(SendPacket, 278, 3);
            PackageUtils.addLen(SendPacket, 1, 3);
            PackageUtils.addEnd(SendPacket, 6);
            Offset = TranProc.MposSendRecvPacket(SendPacket, 7, RecvPacket, 120);
            if(Offset <= 0){
                return Offset;
            }
            SendPacket = ByteUtils.subBytes(RecvPacket,5);
            ret = PackageUtils.parseParamInt(SendPacket);
            return ret;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }




    /**
     ***************************************************************************
     *
     * @Description : 卡片判断TAC（终端操作代码）
     * @param : CanRemoveCard 输出参数，返回是否可以移卡
     */
    public static int PayPass_CardActAnalyse_Api(int[] CanRemoveCard){
        try {
            byte[] SendPacket = new byte[2048];
            byte[] RecvPacket = new byte[2048];
            int Offset;
            int ret;
            PackageUtils.addStart(SendPacket);
            // Command 279. Its extra output is read from the payload only when the status is 0.
            PackageUtils.addCmd(SendPacket, 279, 3);
            PackageUtils.addLen(SendPacket, 1, 3);
            PackageUtils.addEnd(SendPacket, 6);
            Offset = TranProc.MposSendRecvPacket(SendPacket, 7, RecvPacket, 120);
            if(Offset <= 0){
                return Offset;
            }
            SendPacket = ByteUtils.subBytes(RecvPacket,5);
            ret = PackageUtils.parseParamInt(SendPacket);
            if(ret == 0){
                // CanRemoveCard[0] is set from the integer after the status, passed through as the
                // device sends it. On a non-zero status the array is untouched.
                int Val = PackageUtils.parseParamInt(SendPacket);
                CanRemoveCard[0] = Val;
            }
            return ret;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }



    /**
     ***************************************************************************
     *
     * @Description : 完成paypass final交易
     * @param : NeedOnline 输出参数，返回是否需要联机
     */
    public static int PayPass_CompleteTrans_Api(int[] NeedOnline){
        try {
            byte[] SendPacket = new byte[2048];
            byte[] RecvPacket = new byte[2048];
            int Offset;
            int ret;
            PackageUtils.addStart(SendPacket);
            // Command 280 takes no parameters and returns the status plus the online flag.
            PackageUtils.addCmd(SendPacket, 280, 3);
            PackageUtils.addLen(SendPacket, 1, 3);
            PackageUtils.addEnd(SendPacket, 6);
            Offset = TranProc.MposSendRecvPacket(SendPacket, 7, RecvPacket, 120);
            if(Offset <= 0){
                return Offset;
            }
            SendPacket = ByteUtils.subBytes(RecvPacket,5);
            ret = PackageUtils.parseParamInt(SendPacket);
            // NeedOnline[0] is written only on status 0, from the integer after the status. If the
            // array is reused across transactions, an older value survives any other outcome.
            if(ret == 0){
                NeedOnline[0] = PackageUtils.parseParamInt(SendPacket);
            }
            return ret;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }


    /**
     ***************************************************************************
     *
     * @Description : 处理磁条卡（MagStripe）交易
     */
    public static int PayPass_ProcMSTrans_Api(){
        try {
            byte[] SendPacket = new byte[2048];
            byte[] RecvPacket = new byte[2048];
            int Offset;
            int ret;
            PackageUtils.addStart(SendPacket);
            // Command 281 takes no parameters. Its result is only the device status.
            PackageUtils.addCmd(SendPacket, 281, 3);
            PackageUtils.addLen(SendPacket, 1, 3);
            PackageUtils.addEnd(SendPacket, 6);
            Offset = TranProc.MposSendRecvPacket(SendPacket, 7, RecvPacket, 120);
            if(Offset <= 0){
                return Offset;
            }
            SendPacket = ByteUtils.subBytes(RecvPacket,5);
            ret = PackageUtils.parseParamInt(SendPacket);
            return ret;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }

    /**
     ***************************************************************************
     *
     * @Description : 完成磁条卡（MagStripe）交易
     * @param : CVMType 输出参数，指示需要哪一种CVM
     */
    public static int PayPass_CompleteMSTrans_Api(int[] CVMType){
        try {
            byte[] SendPacket = new byte[2048];
            byte[] RecvPacket = new byte[2048];
            int Offset;
            int ret;
            PackageUtils.addStart(SendPacket);
            // Command 282 takes no parameters. It returns a status and, on success, a CVM value.
            PackageUtils.addCmd(SendPacket, 282, 3);
            PackageUtils.addLen(SendPacket, 1, 3);
            PackageUtils.addEnd(SendPacket, 6);
            Offset = TranProc.MposSendRecvPacket(SendPacket, 7, RecvPacket, 120);
            if(Offset <= 0){
                return Offset;
            }
            SendPacket = ByteUtils.subBytes(RecvPacket,5);
            ret = PackageUtils.parseParamInt(SendPacket);
            // CVMType[0] is filled from the second payload integer only when the status is 0. The
            // values can be compared with the PAYPASS_CVM_* constants.
            if(ret == 0){
                int Val = PackageUtils.parseParamInt(SendPacket);
                CVMType[0] = Val;
            }
            return ret;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }



    /**
     ***************************************************************************
     *
     * @Description : 获取Outcome
     * @param : outcome 输出参数
     */
    public static void PayPass_GetOutcome_Api(PAYPASS_OUTCOME outcome){
        try {
            byte[] SendPacket = new byte[2048];
            byte[] RecvPacket = new byte[2048];
            int Offset;
            PackageUtils.addStart(SendPacket);
            PackageUtils.addCmd(SendPacket, 283, 3);
            PackageUtils.addLen(SendPacket, 1, 3);
            PackageUtils.addEnd(SendPacket, 6);
            // Unlike its neighbours, this method returns no status. Failure is signalled only by
            // an exception.
            Offset = TranProc.MposSendRecvPacket(SendPacket, 7, RecvPacket, 120);
            if(Offset <= 0){
                // The handler below also catches this exception and rethrows it wrapped as
                // "Outcome unavailable". Callers therefore see that message, with this one as its
                // cause.
                throw new IllegalStateException("Outcome exchange failed: " + Offset);
            }
            SendPacket = ByteUtils.subBytes(RecvPacket,5);
            // No status is read before parsing, and the whole payload goes to outcome.toBean. If
            // the transfer fails, outcome is left exactly as passed in and an
            // IllegalStateException is thrown.
            outcome.toBean(SendPacket);
        } catch (Exception e) {
            System.out.println(e);
            // Every failure is printed and rethrown as an unchecked exception, including a null
            // outcome argument or an error inside toBean.
            throw new IllegalStateException("Outcome unavailable", e);
        }
    }

    /**
     ***************************************************************************
     *
     * @Description : 清除APP
     */
    public static void PayPass_ClearApp_Api(){
        try {
            byte[] SendPacket = new byte[2048];
            byte[] RecvPacket = new byte[2048];
            PackageUtils.addStart(SendPacket);
            PackageUtils.addCmd(SendPacket, 284, 3);
            PackageUtils.addLen(SendPacket, 1, 3);
            PackageUtils.addEnd(SendPacket, 6);
            // The exchange result and any reply are discarded, so the caller gets no sign of
            // whether command 284 took effect. Only exceptions are printed.
            TranProc.MposSendRecvPacket(SendPacket, 7, RecvPacket, 120);
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     ***************************************************************************
     *
     * @Description : 添加应用
     * @param : App AID列表
     */
    public static int PayPass_AddApp_Api(PAYPASS_APPLIST App){
        try {
            byte[] SendPacket = new byte[2048];
            byte[] RecvPacket = new byte[2048];
            int Offset = 5; // parameters follow the 5-byte packet header
            PackageUtils.addStart(SendPacket);
            PackageUtils.addCmd(SendPacket, 285, 3);
            // The whole application record goes out as one fixed field of App.size() bytes taken
            // from App.toBytes(), with no separate length parameter before it. A null App throws
            // here and yields -1.
            Offset = Offset + PackageUtils.addParamFixed(SendPacket,App.toBytes(),Offset,App.size());
            PackageUtils.addLen(SendPacket,1,Offset - 2);
            PackageUtils.addEnd(SendPacket,Offset + 1);
            // Offset is reused for the transport result once the packet length, Offset + 2, has
            // been passed in.
            Offset = TranProc.MposSendRecvPacket(SendPacket, Offset + 2, RecvPacket, 120);
            if(Offset <= 0){
                return Offset;
            }
            SendPacket = ByteUtils.subBytes(RecvPacket,5);
            int ret = PackageUtils.parseParamInt(SendPacket);
            return ret;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }

    /**
     ***************************************************************************
     *
     * @Description : 得到应用
     * @param : appIndex 应用索引
     * @param : App AID列表
     */
    public static int PayPass_GetApp_Api(int appIndex,PAYPASS_APPLIST App){
        try {
            byte[] SendPacket = new byte[2048];
            byte[] RecvPacket = new byte[2048];
            int Offset = 5; // parameters follow the 5-byte packet header
            PackageUtils.addStart(SendPacket);
            PackageUtils.addCmd(SendPacket, 286, 3);
            // The index is the only parameter. It is sent as an integer field right after the
            // header.
            Offset = Offset + PackageUtils.addParam(SendPacket,appIndex,Offset);
            PackageUtils.addLen(SendPacket,1,Offset - 2);
            PackageUtils.addEnd(SendPacket,Offset + 1);
            Offset = TranProc.MposSendRecvPacket(SendPacket, Offset + 2, RecvPacket, 120);
            if(Offset <= 0){
                return Offset;
            }
            SendPacket = ByteUtils.subBytes(RecvPacket,5);
            int ret = PackageUtils.parseParamInt(SendPacket);
            if(ret == 0){
                // App is filled from the reply only on status 0. Otherwise it keeps its previous
                // contents.
                App.toBean(SendPacket);
            }
            return ret;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }

    /**
     ***************************************************************************
     *
     * @Description :  删除应用
     * @param : AID 应用AID
     * @param : AidLen AID长度
     */
    public static int PayPass_DelApp_Api(byte[] AID,int AidLen){
        try {
            byte[] SendPacket = new byte[2048];
            byte[] RecvPacket = new byte[2048];
            int Offset = 5; // parameters follow the 5-byte packet header
            PackageUtils.addStart(SendPacket);
            PackageUtils.addCmd(SendPacket, 287, 3);
            // AidLen is sent before the AID and also sets how many bytes of AID are copied. The
            // array and the length must therefore agree.
            Offset = Offset + PackageUtils.addParam(SendPacket,AidLen,Offset);
            Offset = Offset + PackageUtils.addParamFixed(SendPacket,AID,Offset,AidLen);
            PackageUtils.addLen(SendPacket,1,Offset - 2);
            PackageUtils.addEnd(SendPacket,Offset + 1);
            // The result has the same meaning as in the other int-returning methods: transport
            // result if zero or below, otherwise the device status.
            Offset = TranProc.MposSendRecvPacket(SendPacket, Offset + 2, RecvPacket, 120);
            if(Offset <= 0){
                return Offset;
            }
            SendPacket = ByteUtils.subBytes(RecvPacket,5);
            int ret = PackageUtils.parseParamInt(SendPacket);
            return ret;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }

    /**
     ***************************************************************************
     *
     * @Description : 获取PayPass的终端参数
     * @param : Param 终端参数
     */
    public static void PayPass_GetParam_Api(PAYPASS_TERM_PARAM Param){
        try {
            byte[] SendPacket = new byte[2048];
            byte[] RecvPacket = new byte[2048];
            int Offset;
            PackageUtils.addStart(SendPacket);
            PackageUtils.addCmd(SendPacket, 288, 3);
            PackageUtils.addLen(SendPacket, 1, 3);
            PackageUtils.addEnd(SendPacket, 6);
            Offset = TranProc.MposSendRecvPacket(SendPacket, 7, RecvPacket, 120);
            // On a failed exchange the method returns silently and leaves Param as it was. There
            // is no status integer here; the whole payload goes to Param.toBean.
            if(Offset <= 0){
                return;
            }
            SendPacket = ByteUtils.subBytes(RecvPacket,5);
            Param.toBean(SendPacket);
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     ***************************************************************************
     *
     * @Description : 设置paypass的内核终端参数
     * @param : Param 终端参数
     */
    public static void PayPass_SetParam_Api(PAYPASS_TERM_PARAM Param){
        try {
            byte[] SendPacket = new byte[2048];
            byte[] RecvPacket = new byte[2048];
            int Offset = 5; // parameters follow the 5-byte packet header
            PackageUtils.addStart(SendPacket);
            PackageUtils.addCmd(SendPacket, 289, 3);
            // Param is serialised with toBytes() and sent as a fixed field of size() bytes.
            Offset = Offset + PackageUtils.addParamFixed(SendPacket,Param.toBytes(),Offset,Param.size());
            PackageUtils.addLen(SendPacket,1,Offset - 2);
            PackageUtils.addEnd(SendPacket,Offset + 1);
            // The reply is ignored, so the caller is not told if the parameter set is refused.
            TranProc.MposSendRecvPacket(SendPacket, Offset + 2, RecvPacket, 120);
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     ***************************************************************************
     *
     * @Description : 保存paypass的内核终端参数
     * @param : Param 终端参数
     */
    public static void PayPass_SaveParam_Api(PAYPASS_TERM_PARAM Param){
        try {
            byte[] SendPacket = new byte[2048];
            byte[] RecvPacket = new byte[2048];
            int Offset = 5; // parameters follow the 5-byte packet header
            PackageUtils.addStart(SendPacket);
            // The payload is built exactly as in PayPass_SetParam_Api. The only difference is the
            // command code, 290.
            PackageUtils.addCmd(SendPacket, 290, 3);
            Offset = Offset + PackageUtils.addParamFixed(SendPacket,Param.toBytes(),Offset,Param.size());
            PackageUtils.addLen(SendPacket,1,Offset - 2);
            PackageUtils.addEnd(SendPacket,Offset + 1);
            TranProc.MposSendRecvPacket(SendPacket, Offset + 2, RecvPacket, 120);
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     ***************************************************************************
     *
     * @Description : 获取PayPass的设备终端参数
     * @param : Param 设备终端参数
     */
    public static void PayPass_GetDEParam_Api(PAYPASS_DE_PARAM Param){
        try {
            byte[] SendPacket = new byte[2048];
            byte[] RecvPacket = new byte[2048];
            int Offset;
            PackageUtils.addStart(SendPacket);
            PackageUtils.addCmd(SendPacket, 291, 3);
            PackageUtils.addLen(SendPacket, 1, 3);
            PackageUtils.addEnd(SendPacket, 6);
            Offset = TranProc.MposSendRecvPacket(SendPacket, 7, RecvPacket, 120);
            // A failed exchange returns without touching Param. No status is parsed; the whole
            // payload is handed to toBean.
            if(Offset <= 0){
                return;
            }
            SendPacket = ByteUtils.subBytes(RecvPacket,5);
            Param.toBean(SendPacket);
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     ***************************************************************************
     *
     * @Description : 设置paypass的内核设备终端参数
     * @param : Param 设备终端参数
     */
    public static void PayPass_SetDEParam_Api(PAYPASS_DE_PARAM Param){
        try {
            byte[] SendPacket = new byte[2048];
            byte[] RecvPacket = new byte[2048];
            int Offset = 5; // parameters follow the 5-byte packet header
            PackageUtils.addStart(SendPacket);
            PackageUtils.addCmd(SendPacket, 292, 3);
            // Param is sent as one fixed field of size() bytes, and the device's reply is
            // discarded.
            Offset = Offset + PackageUtils.addParamFixed(SendPacket,Param.toBytes(),Offset,Param.size());
            PackageUtils.addLen(SendPacket,1,Offset - 2);
            PackageUtils.addEnd(SendPacket,Offset + 1);
            TranProc.MposSendRecvPacket(SendPacket, Offset + 2, RecvPacket, 120);
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     ***************************************************************************
     *
     * @Description : 保存paypass的内核设备终端参数
     * @param : Param 设备终端参数
     */
    public static void PayPass_SaveDEParam_Api(PAYPASS_DE_PARAM Param){
        try {
            byte[] SendPacket = new byte[2048];
            byte[] RecvPacket = new byte[2048];
            int Offset = 5; // parameters follow the 5-byte packet header
            PackageUtils.addStart(SendPacket);
            PackageUtils.addCmd(SendPacket, 293, 3);
            // The payload is built exactly as in PayPass_SetDEParam_Api. Only the command code,
            // 293, differs.
            Offset = Offset + PackageUtils.addParamFixed(SendPacket,Param.toBytes(),Offset,Param.size());
            PackageUtils.addLen(SendPacket,1,Offset - 2);
            PackageUtils.addEnd(SendPacket,Offset + 1);
            TranProc.MposSendRecvPacket(SendPacket, Offset + 2, RecvPacket, 120);
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     ***************************************************************************
     *
     * @Description : 发送数据元表
     * @param : length 数据长度
     * @param : buf 数据
     */
    public static void PayPass_DET_Api(int length,byte[] buf){
        try {
            byte[] SendPacket = new byte[2048];
            byte[] RecvPacket = new byte[2048];
            int Offset = 5; // parameters follow the 5-byte packet header
            PackageUtils.addStart(SendPacket);
            PackageUtils.addCmd(SendPacket, 294, 3);
            // length is sent first, then exactly that many bytes of buf. length plus the framing
            // bytes has to fit within the 2048-byte send buffer.
            Offset = Offset + PackageUtils.addParam(SendPacket,length,Offset);
            Offset = Offset + PackageUtils.addParamFixed(SendPacket,buf,Offset,length);
            PackageUtils.addLen(SendPacket,1,Offset - 2);
            PackageUtils.addEnd(SendPacket,Offset + 1);
            // As with the other setter-style commands, the exchange result is discarded and
            // nothing is reported back.
            TranProc.MposSendRecvPacket(SendPacket, Offset + 2, RecvPacket, 120);
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     ***************************************************************************
     *
     * @Description : 清除torn记录
     * @return 被清除的TORN记录
     */
    public static PAYPASS_TORN_RECORD PayPass_CleanTornRecord_Api(){
        try {
            byte[] SendPacket = new byte[2048];
            byte[] RecvPacket = new byte[2048];
            int Offset;
            PackageUtils.addStart(SendPacket);
            PackageUtils.addCmd(SendPacket, 295, 3);
            PackageUtils.addLen(SendPacket, 1, 3);
            PackageUtils.addEnd(SendPacket, 6);
            // Returns null when the exchange yields nothing; the printed exception path also
            // returns null.
            Offset = TranProc.MposSendRecvPacket(SendPacket, 7, RecvPacket, 120);
            if(Offset <= 0){
                return null;
            }
            SendPacket = ByteUtils.subBytes(RecvPacket,5);
            // A new record is built from the whole payload, with no status integer checked first.
            // Any payload the exchange returns, even an empty one, is passed to toBean.
            PAYPASS_TORN_RECORD outcome = new PAYPASS_TORN_RECORD();
            outcome.toBean(SendPacket);
            return outcome;
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }
    }

    /**
     ***************************************************************************
     *
     * @Description : 清除所有当前应用的Torn记录
     */
    public static void PayPass_CleanAllTornRecord_Api(){
        try {
            byte[] SendPacket = new byte[2048];
            byte[] RecvPacket = new byte[2048];
            PackageUtils.addStart(SendPacket);
            PackageUtils.addCmd(SendPacket, 296, 3);
            PackageUtils.addLen(SendPacket, 1, 3);
            PackageUtils.addEnd(SendPacket, 6);
            // The result is ignored. Unlike PayPass_CleanTornRecord_Api, nothing about the cleared
            // records comes back to the caller.
            TranProc.MposSendRecvPacket(SendPacket, 7, RecvPacket, 120);
        } catch (Exception e) {
            System.out.println(e);
        }
    }
}
