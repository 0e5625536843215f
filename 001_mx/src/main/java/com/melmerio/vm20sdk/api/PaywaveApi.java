/*
 * Wraps each PayWave kernel operation on the terminal as one blocking request and reply exchange.
 * Every static method frames a packet in a fresh 2048-byte buffer through PackageUtils, sends it
 * with TranProc.MposSendRecvPacket using a timeout argument of 120, and decodes the reply body
 * that starts at offset 5. Commands 0x0140 to 0x014b cover the version, initialisation and the
 * transaction steps, and 0x014c to 0x0156 manage the application list, the terminal parameters and
 * the PID list. Methods that return an int pass a non-positive transport result back unchanged,
 * give -1 on any exception, and otherwise give the status read from the reply. InitApp,
 * VerifyCardholder, Completion, GetApp and GetPID write their extra outputs, through one-element
 * arrays or a passed-in struct, only when that status is zero.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.struct.COMMON_PPSE_STATUS;
import com.melmerio.vm20sdk.struct.PAYWAVE_APPLIST;
import com.melmerio.vm20sdk.struct.PAYWAVE_PID_PARAM;
import com.melmerio.vm20sdk.struct.PAYWAVE_TERM_PARAM;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.PackageUtils;

/**
 * Every member is static and no fields hold state between calls, so each method builds and decodes
 * its own buffers.
 */
public class PaywaveApi {

    //CVM Result
    public static final int PAYWAVE_CVM_NO_CVM           = 0;    //NO CVM
    /**
     * Together with NO_CVM at 0, these are plain int codes; PayWave_VerifyCardholder_Api hands its
     * CVM type back as a plain int in CVMType[0], which a caller can compare with them.
     */
    public static final int PAYWAVE_CVM_SIGNATURE        = 1;    //签名
    public static final int PAYWAVE_CVM_ONLINE_PIN       = 2;    //联机PIN

    //Path
    public static final int PAYWAVE_PATH_QVSDC           = 1;    //qVSDC
    /**
     * These path codes, 1 and 2, are plain ints of the same kind that PayWave_InitApp_Api writes
     * into Path[0].
     */
    public static final int PAYWAVE_PATH_MSD             = 2;    //MSD


    /**
     * description ：获取Paywave版本号
     *
     * @return ：版本数据，失败返回null
     */
    public static byte[] PayWave_GetVersion_Api()
    {
        // The request has an empty body. sendLen stays 5, the length field receives 5 - 2 = 3, the
        // trailer call gets offset 6, and 5 + 2 = 7 bytes are sent.
        try {
            byte[] sendBuf = new byte[2048];
            byte[] recvBuf = new byte[2048];
            int sendLen = 5;

            /*包头*/
            PackageUtils.addStart(sendBuf);
            /*命令类型*/
            PackageUtils.addCmd(sendBuf, 0x0140, 3);
            /*参数长度*/
            PackageUtils.addLen(sendBuf, 0x01, sendLen - 2);
            /*包尾*/
            PackageUtils.addEnd(sendBuf, sendLen+1);

            int recvLen = TranProc.MposSendRecvPacket(sendBuf, sendLen + 2, recvBuf, 120);
            // A reply length of zero or less yields null, so a caller can tell a failed exchange
            // from version data only by the null check.
            if(recvLen <= 0)
            {
                return null;
            }
            // The reply is read past its first 5 bytes, the same header span the request reserves
            // before its parameters. The body starts with a length int, and exactly that many
            // bytes are then taken as the version.
            byte[] packdata = ByteUtils.subBytes(recvBuf,5);
            int len = PackageUtils.parseParamInt(packdata);
            byte[] data = PackageUtils.parseParamBytesFixed(packdata, len);
            return data;
        } catch (Exception e) {
            // Any exception, including one raised while parsing a short or malformed reply, is
            // printed and turned into null rather than propagated.
            System.out.println(e);
            return null;
        }
    }


    /**
     * description ：初始化PayWave
     *
     * @return ：成功返回0
     */
    public static int PayWave_Init_Api()
    {
        // Same empty-body framing as the version request, but with command 0x0141. The reply body
        // carries only a status int.
        try {
            byte[] sendBuf = new byte[2048];
            byte[] recvBuf = new byte[2048];
            int sendLen = 5;

            /*包头*/
            PackageUtils.addStart(sendBuf);
            /*命令类型*/
            PackageUtils.addCmd(sendBuf, 0x0141, 3);
            /*参数长度*/
            PackageUtils.addLen(sendBuf, 0x01, sendLen - 2);
            /*包尾*/
            PackageUtils.addEnd(sendBuf, sendLen+1);

            int recvLen = TranProc.MposSendRecvPacket(sendBuf, sendLen + 2, recvBuf, 120);
            if(recvLen <= 0)
            {
                // The transport result is returned as is, so whatever non-positive value
                // MposSendRecvPacket gives reaches the caller unchanged.
                return recvLen;
            }
            byte[] packdata = ByteUtils.subBytes(recvBuf,5);
            int Ret = PackageUtils.parseParamInt(packdata);
            return Ret;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }


    /**
     * description ：PayWave开始交易前调用
     *
     * @param AuthAmt       ： 授权金额
     * @param CashBackAmt   ： 返现金额
     * @return ：成功返回0，其他参考错误码
     */
    public static int PayWave_PreProcess_Api(byte[] AuthAmt,byte[] CashBackAmt)
    {
        // Both amounts are appended as fixed 6-byte parameters from offset 5 onward, authorisation
        // amount first and cash-back second. Each addParamFixed return advances sendLen, so the
        // length field and trailer are written only after the last parameter; moving those calls
        // earlier would frame a wrong length.
        try {
            byte[] sendBuf = new byte[2048];
            byte[] recvBuf = new byte[2048];
            int sendLen = 5;

            /*包头*/
            PackageUtils.addStart(sendBuf);
            /*命令类型*/
            PackageUtils.addCmd(sendBuf, 0x0142, 3);
            /*授权金额*/
            sendLen += PackageUtils.addParamFixed(sendBuf, AuthAmt, sendLen, 6);
            /*返现金额*/
            sendLen += PackageUtils.addParamFixed(sendBuf, CashBackAmt, sendLen, 6);
            /*参数长度*/
            PackageUtils.addLen(sendBuf, 0x01, sendLen - 2);
            /*包尾*/
            PackageUtils.addEnd(sendBuf, sendLen+1);

            int recvLen = TranProc.MposSendRecvPacket(sendBuf, sendLen + 2, recvBuf, 120);
            if(recvLen <= 0)
            {
                return recvLen;
            }
            byte[] packdata = ByteUtils.subBytes(recvBuf,5);
            int Ret = PackageUtils.parseParamInt(packdata);
            return Ret;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }


    /**
     * description ：应用选择
     *
     * @param PPSEStatus    ： 非接接受的返回数据
     * @return ：成功返回0，其他参考错误码
     */
    public static int PayWave_SelectApp_Api(COMMON_PPSE_STATUS PPSEStatus)
    {
        // Command 0x0143 carries the PPSE status as a size int followed by its serialised bytes.
        // The status is not read back; only the reply's status int is returned.
        try {
            byte[] sendBuf = new byte[2048];
            byte[] recvBuf = new byte[2048];
            int sendLen = 5;

            /*包头*/
            PackageUtils.addStart(sendBuf);
            /*命令类型*/
            PackageUtils.addCmd(sendBuf, 0x0143, 3);
            /*参数*/
            if(PPSEStatus == null){
                // With a null status, only a size of 0 is sent. The terminal then gets an empty
                // parameter instead of the method failing on a null dereference.
                sendLen += PackageUtils.addParam(sendBuf, 0, sendLen);
            }else{
                sendLen += PackageUtils.addParam(sendBuf, PPSEStatus.size(), sendLen);
                // The byte count passed is size(), the same value sent in the size int just
                // before, so the declared and copied lengths agree.
                sendLen += PackageUtils.addParamFixed(sendBuf, PPSEStatus.toBytes(), sendLen, PPSEStatus.size());
            }
            /*参数长度*/
            PackageUtils.addLen(sendBuf, 0x01, sendLen - 2);
            /*包尾*/
            PackageUtils.addEnd(sendBuf, sendLen+1);

            int recvLen = TranProc.MposSendRecvPacket(sendBuf, sendLen + 2, recvBuf, 120);
            if(recvLen <= 0)
            {
                return recvLen;
            }
            byte[] packdata = ByteUtils.subBytes(recvBuf,5);
            int Ret = PackageUtils.parseParamInt(packdata);
            return Ret;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }


    /**
     * description ：初始化应用
     *
     * @param Path  ：que_vsdc ; mag_stripe
     *
     * @return ：成功返回0，其他参考错误码
     */
    public static int PayWave_InitApp_Api(int[] Path)
    {
        // No parameters are sent for command 0x0144. Path is used only for output, and it needs at
        // least one element, because index 0 is written on success.
        try {
            byte[] sendBuf = new byte[2048];
            byte[] recvBuf = new byte[2048];
            int sendLen = 5;

            /*包头*/
            PackageUtils.addStart(sendBuf);
            /*命令类型*/
            PackageUtils.addCmd(sendBuf, 0x0144, 3);
            /*参数长度*/
            PackageUtils.addLen(sendBuf, 0x01, sendLen - 2);
            /*包尾*/
            PackageUtils.addEnd(sendBuf, sendLen+1);

            int recvLen = TranProc.MposSendRecvPacket(sendBuf, sendLen + 2, recvBuf, 120);
            if(recvLen <= 0)
            {
                return recvLen;
            }
            byte[] packdata = ByteUtils.subBytes(recvBuf,5);
            int Ret = PackageUtils.parseParamInt(packdata);
            // On a non-zero status, Path[0] keeps whatever the caller put there, so its value
            // means something only when 0 is returned.
            if(Ret == 0){
                // The path is read by a second parseParamInt call on the same reply buffer, made
                // after the call that read the status.
                Path[0] = PackageUtils.parseParamInt(packdata);
            }
            return Ret;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }


    /**
     * description ：读取应用数据
     *
     * @return ：成功返回0，其他参考错误码
     */
    public static int PayWave_ReadAppData_Api()
    {
        // Command 0x0145 is sent with an empty body, and only the status int from the reply is
        // passed back.
        try {
            byte[] sendBuf = new byte[2048];
            byte[] recvBuf = new byte[2048];
            int sendLen = 5;

            /*包头*/
            PackageUtils.addStart(sendBuf);
            /*命令类型*/
            PackageUtils.addCmd(sendBuf, 0x0145, 3);
            /*参数长度*/
            PackageUtils.addLen(sendBuf, 0x01, sendLen - 2);
            /*包尾*/
            PackageUtils.addEnd(sendBuf, sendLen+1);

            int recvLen = TranProc.MposSendRecvPacket(sendBuf, sendLen + 2, recvBuf, 120);
            if(recvLen <= 0)
            {
                return recvLen;
            }
            byte[] packdata = ByteUtils.subBytes(recvBuf,5);
            int Ret = PackageUtils.parseParamInt(packdata);
            return Ret;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }


    /**
     * description ：处理风险管理
     *
     * @return : 成功返回 0，其他参考错误码
     */
    public static int PayWave_ProcRestrictions_Api()
    {
        // Like the other empty-body steps, command 0x0146 sends nothing but the frame and returns
        // the reply status.
        try {
            byte[] sendBuf = new byte[2048];
            byte[] recvBuf = new byte[2048];
            int sendLen = 5;

            /*包头*/
            PackageUtils.addStart(sendBuf);
            /*命令类型*/
            PackageUtils.addCmd(sendBuf, 0x0146, 3);
            /*参数长度*/
            PackageUtils.addLen(sendBuf, 0x01, sendLen - 2);
            /*包尾*/
            PackageUtils.addEnd(sendBuf, sendLen+1);

            int recvLen = TranProc.MposSendRecvPacket(sendBuf, sendLen + 2, recvBuf, 120);
            if(recvLen <= 0)
            {
                return recvLen;
            }
            byte[] packdata = ByteUtils.subBytes(recvBuf,5);
            int Ret = PackageUtils.parseParamInt(packdata);
            return Ret;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }


    /**
     * description ：处理脱机数据认证
     *
     * @return : 成功返回 0，其他参考错误码
     */
    public static int PayWave_OfflineDataAuth_Api()
    {
        // Command 0x0147 is another empty-body step; its result is just the status int.
        try {
            byte[] sendBuf = new byte[2048];
            byte[] recvBuf = new byte[2048];
            int sendLen = 5;

            /*包头*/
            PackageUtils.addStart(sendBuf);
            /*命令类型*/
            PackageUtils.addCmd(sendBuf, 0x0147, 3);
            /*参数长度*/
            PackageUtils.addLen(sendBuf, 0x01, sendLen - 2);
            /*包尾*/
            PackageUtils.addEnd(sendBuf, sendLen+1);

            int recvLen = TranProc.MposSendRecvPacket(sendBuf, sendLen + 2, recvBuf, 120);
            if(recvLen <= 0)
            {
                return recvLen;
            }
            byte[] packdata = ByteUtils.subBytes(recvBuf,5);
            int Ret = PackageUtils.parseParamInt(packdata);
            return Ret;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }


    /**
     * description ：验证持卡人
     *
     * @param CVMType       ： cvm类型
     * @param NeedOnline    ： 是否需要联机验证
     *
     * @return : 成功返回 0，其他参考错误码
     */
    public static int PayWave_VerifyCardholder_Api(int[] CVMType,int[] NeedOnline)
    {
        // Command 0x0148 has an empty body. CVMType and NeedOnline are output arrays that each
        // need at least one element, and both are filled only on a zero status.
        try {
            byte[] sendBuf = new byte[2048];
            byte[] recvBuf = new byte[2048];
            int sendLen = 5;

            /*包头*/
            PackageUtils.addStart(sendBuf);
            /*命令类型*/
            PackageUtils.addCmd(sendBuf, 0x0148, 3);
            /*参数长度*/
            PackageUtils.addLen(sendBuf, 0x01, sendLen - 2);
            /*包尾*/
            PackageUtils.addEnd(sendBuf, sendLen+1);

            int recvLen = TranProc.MposSendRecvPacket(sendBuf, sendLen + 2, recvBuf, 120);
            if(recvLen <= 0)
            {
                return recvLen;
            }
            byte[] packdata = ByteUtils.subBytes(recvBuf,5);
            int Ret = PackageUtils.parseParamInt(packdata);
            if(Ret == 0){
                // After the status, two more parseParamInt calls read the CVM type and then the
                // online flag, in that order; swapping these lines would swap the outputs.
                CVMType[0]  = PackageUtils.parseParamInt(packdata);
                NeedOnline[0]   = PackageUtils.parseParamInt(packdata);
            }

            return Ret;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }


    /**
     * description ：完成交易处理
     *
     * @param OnlineStatus          ： 联机状态
     * @param IssuerAuthDataLen     ： 发卡行认证数据长度
     * @param IssuerScriptLen       ： 发卡行脚本长度
     * @param NeedIssuerUpdate      ： 是否需要发卡行脚本更新
     *
     * @return : 成功返回 0，其他参考错误码
     */
    public static int PayWave_Completion_Api(int OnlineStatus,int IssuerAuthDataLen,int IssuerScriptLen,int[] NeedIssuerUpdate)
    {
        // Three ints are sent in fixed order: online status, issuer authentication data length,
        // then script length. Only the lengths travel with this command, while
        // PayWave_ProcIssuerUpdate_Api sends the data bytes themselves.
        try {
            byte[] sendBuf = new byte[2048];
            byte[] recvBuf = new byte[2048];
            int sendLen = 5;

            /*包头*/
            PackageUtils.addStart(sendBuf);
            /*命令类型*/
            PackageUtils.addCmd(sendBuf, 0x0149, 3);
            /*联机状态*/
            sendLen += PackageUtils.addParam(sendBuf, OnlineStatus, sendLen);
            /*发卡行认证数据长度*/
            sendLen += PackageUtils.addParam(sendBuf, IssuerAuthDataLen, sendLen);
            /*发卡行脚本长度*/
            sendLen += PackageUtils.addParam(sendBuf, IssuerScriptLen, sendLen);
            /*参数长度*/
            PackageUtils.addLen(sendBuf, 0x01, sendLen - 2);
            /*包尾*/
            PackageUtils.addEnd(sendBuf, sendLen+1);

            int recvLen = TranProc.MposSendRecvPacket(sendBuf, sendLen + 2, recvBuf, 120);
            if(recvLen <= 0)
            {
                return recvLen;
            }
            byte[] packdata = ByteUtils.subBytes(recvBuf,5);
            int Ret = PackageUtils.parseParamInt(packdata);
            // NeedIssuerUpdate[0] is set only on success. On any other status, or on a transport
            // failure, it keeps the caller's value.
            if(Ret == 0){
                NeedIssuerUpdate[0]   = PackageUtils.parseParamInt(packdata);
            }
            return Ret;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }


    /**
     * description ：进行发卡行脚本跟新
     *
     * @param IssuerAuthDataLen     ： 发卡行认证数据长度
     * @param IssuerAuthData        ： 发卡行认证数据
     * @param IssuerScriptLen       ： 发卡行脚本长度
     * @param IssuerScript          ： 发卡行脚本
     *
     * @return : 成功返回 0，其他参考错误码
     */
    public static int PayWave_ProcIssuerUpdate_Api(int IssuerAuthDataLen,byte[] IssuerAuthData,int IssuerScriptLen,byte[] IssuerScript)
    {
        // Each block goes out as its length int followed by that many bytes taken from the array.
        // IssuerAuthDataLen and IssuerScriptLen therefore decide how much of IssuerAuthData and
        // IssuerScript is sent. Both blocks plus the framing have to fit in the fixed 2048-byte
        // request buffer.
        try {
            byte[] sendBuf = new byte[2048];
            byte[] recvBuf = new byte[2048];
            int sendLen = 5;

            /*包头*/
            PackageUtils.addStart(sendBuf);
            /*命令类型*/
            PackageUtils.addCmd(sendBuf, 0x014a, 3);
            /*发卡行认证数据长度*/
            sendLen += PackageUtils.addParam(sendBuf, IssuerAuthDataLen, sendLen);
            /*发卡行认证数据*/
            sendLen += PackageUtils.addParamFixed(sendBuf, IssuerAuthData, sendLen, IssuerAuthDataLen);
            /*发卡行脚本长度*/
            sendLen += PackageUtils.addParam(sendBuf, IssuerScriptLen, sendLen);
            /*发卡行脚本数据*/
            sendLen += PackageUtils.addParamFixed(sendBuf, IssuerScript, sendLen, IssuerScriptLen);
            /*参数长度*/
            PackageUtils.addLen(sendBuf, 0x01, sendLen - 2);
            /*包尾*/
            PackageUtils.addEnd(sendBuf, sendLen+1);

            int recvLen = TranProc.MposSendRecvPacket(sendBuf, sendLen + 2, recvBuf, 120);
            if(recvLen <= 0)
            {
                return recvLen;
            }
            byte[] packdata = ByteUtils.subBytes(recvBuf,5);
            int Ret = PackageUtils.parseParamInt(packdata);
            return Ret;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }


    /**
     * description ：获取脚本结果
     *
     * @param ScriptResultLen       ： script结果长度
     * @param ScriptResult          ： script结果
     *
     * @return : void
     */
    public static void PayWave_GetScriptResult_Api(int[] ScriptResultLen,byte[] ScriptResult)
    {
        // Command 0x014b has an empty body, and this method returns nothing. The results arrive
        // only through the caller's ScriptResultLen array and ScriptResult buffer.
        try {
            byte[] sendBuf = new byte[2048];
            byte[] recvBuf = new byte[2048];
            int sendLen = 5;

            /*包头*/
            PackageUtils.addStart(sendBuf);
            /*命令类型*/
            PackageUtils.addCmd(sendBuf, 0x014b, 3);
            /*参数长度*/
            PackageUtils.addLen(sendBuf, 0x01, sendLen - 2);
            /*包尾*/
            PackageUtils.addEnd(sendBuf, sendLen+1);

            int recvLen = TranProc.MposSendRecvPacket(sendBuf, sendLen + 2, recvBuf, 120);
            if(recvLen <= 0)
            {
                // On a transport failure the method leaves both outputs untouched, so
                // ScriptResultLen[0] keeps its earlier value.
                return;
            }
            byte[] packdata = ByteUtils.subBytes(recvBuf,5);
            // The first reply int is the result length, and it is stored in ScriptResultLen[0]
            // even when it is zero.
            int len = PackageUtils.parseParamInt(packdata);
            ScriptResultLen[0] = len;
            // Bytes are copied into ScriptResult only for a positive length. With a length of 0,
            // the caller's buffer is left as it was.
            if(len > 0){
                ByteUtils.memcpy(ScriptResult, PackageUtils.parseParamBytesFixed(packdata, len));
            }
            return;
        } catch (Exception e) {
            System.out.println(e);
            return;
        }
    }


    /**
     * description ：清除应用列表
     *
     * @return : void
     */
    public static void PayWave_ClearApp_Api()
    {
        // Command 0x014c is sent with an empty body, and no status is checked.
        try {
            byte[] sendBuf = new byte[2048];
            byte[] recvBuf = new byte[2048];
            int sendLen = 5;

            /*包头*/
            PackageUtils.addStart(sendBuf);
            /*命令类型*/
            PackageUtils.addCmd(sendBuf, 0x014c, 3);
            /*参数长度*/
            PackageUtils.addLen(sendBuf, 0x01, sendLen - 2);
            /*包尾*/
            PackageUtils.addEnd(sendBuf, sendLen+1);

            // The reply is received but never inspected. The caller gets no sign of whether the
            // list was cleared, and a failure shows up only as a printed exception.
            TranProc.MposSendRecvPacket(sendBuf, sendLen + 2, recvBuf, 120);
            return;
        } catch (Exception e) {
            System.out.println(e);
            return;
        }
    }


    /**
     * description ：添加一个app到应用列表里
     *
     * @param App       ： APP信息
     * @return : 成功返回0，其他参考错误码
     */
    public static int PayWave_AddApp_Api(PAYWAVE_APPLIST App)
    {
        // The whole PAYWAVE_APPLIST record is serialised with toBytes() and sent as one fixed
        // block of size() bytes, with no length int ahead of it. DelApp's AID, by contrast, is
        // preceded by its length. A null App throws on the toBytes() call and comes back as -1.
        try {
            byte[] sendBuf = new byte[2048];
            byte[] recvBuf = new byte[2048];
            int sendLen = 5;

            /*包头*/
            PackageUtils.addStart(sendBuf);
            /*命令类型*/
            PackageUtils.addCmd(sendBuf, 0x014d, 3);
            /*app信息*/
            sendLen += PackageUtils.addParamFixed(sendBuf, App.toBytes(), sendLen, App.size());
            /*参数长度*/
            PackageUtils.addLen(sendBuf, 0x01, sendLen - 2);
            /*包尾*/
            PackageUtils.addEnd(sendBuf, sendLen+1);

            int recvLen = TranProc.MposSendRecvPacket(sendBuf, sendLen + 2, recvBuf, 120);
            if(recvLen <= 0)
            {
                return recvLen;
            }
            byte[] packdata = ByteUtils.subBytes(recvBuf,5);
            int Ret = PackageUtils.parseParamInt(packdata);
            return Ret;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }


    /**
     * description ：从终端zhong读取app信息
     *
     * @param appIndex  ： app序号
     * @param App       ： APP信息
     * @return : 成功返回0，其他参考错误码
     */
    public static int PayWave_GetApp_Api(int appIndex,PAYWAVE_APPLIST App)
    {
        // The requested index is sent as a single int under command 0x014e.
        try {
            byte[] sendBuf = new byte[2048];
            byte[] recvBuf = new byte[2048];
            int sendLen = 5;

            /*包头*/
            PackageUtils.addStart(sendBuf);
            /*命令类型*/
            PackageUtils.addCmd(sendBuf, 0x014e, 3);
            /*app序号*/
            sendLen += PackageUtils.addParam(sendBuf, appIndex, sendLen);
            /*参数长度*/
            PackageUtils.addLen(sendBuf, 0x01, sendLen - 2);
            /*包尾*/
            PackageUtils.addEnd(sendBuf, sendLen+1);

            int recvLen = TranProc.MposSendRecvPacket(sendBuf, sendLen + 2, recvBuf, 120);
            if(recvLen <= 0)
            {
                return recvLen;
            }
            byte[] packdata = ByteUtils.subBytes(recvBuf,5);
            int Ret = PackageUtils.parseParamInt(packdata);
            if(Ret == 0){
                // On status 0, the same reply buffer is handed to App.toBean, which fills the
                // caller's object in place. On any other status the object is left unchanged.
                App.toBean(packdata);
            }
            return Ret;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }


    /**
     * description ：删除一个app
     *
     * @param AID           ： 应用id
     * @param AidLen        ： 应用id长度
     *
     * @return : 成功返回0，其他参考错误码
     */
    public static int PayWave_DelApp_Api(byte[] AID,int AidLen)
    {
        // The app to delete is identified by AID. AidLen goes first as an int, then AidLen bytes
        // taken from AID.
        try {
            byte[] sendBuf = new byte[2048];
            byte[] recvBuf = new byte[2048];
            int sendLen = 5;

            /*包头*/
            PackageUtils.addStart(sendBuf);
            /*命令类型*/
            PackageUtils.addCmd(sendBuf, 0x014f, 3);
            /*AID*/
            sendLen += PackageUtils.addParam(sendBuf, AidLen, sendLen);
            sendLen += PackageUtils.addParamFixed(sendBuf, AID, sendLen, AidLen);
            /*参数长度*/
            PackageUtils.addLen(sendBuf, 0x01, sendLen - 2);
            /*包尾*/
            PackageUtils.addEnd(sendBuf, sendLen+1);

            int recvLen = TranProc.MposSendRecvPacket(sendBuf, sendLen + 2, recvBuf, 120);
            if(recvLen <= 0)
            {
                return recvLen;
            }
            byte[] packdata = ByteUtils.subBytes(recvBuf,5);
            int Ret = PackageUtils.parseParamInt(packdata);
            return Ret;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }


    /**
     * description ：读取公共参数
     *
     * @param Param        ： 公共参数
     *
     * @return : void
     */
    public static void PayWave_GetParam_Api(PAYWAVE_TERM_PARAM Param)
    {
        // Command 0x0150 has an empty body, and the parameters come back by filling the caller's
        // Param object.
        try {
            byte[] sendBuf = new byte[2048];
            byte[] recvBuf = new byte[2048];
            int sendLen = 5;

            /*包头*/
            PackageUtils.addStart(sendBuf);
            /*命令类型*/
            PackageUtils.addCmd(sendBuf, 0x0150, 3);
            /*参数长度*/
            PackageUtils.addLen(sendBuf, 0x01, sendLen - 2);
            /*包尾*/
            PackageUtils.addEnd(sendBuf, sendLen+1);

            int recvLen = TranProc.MposSendRecvPacket(sendBuf, sendLen + 2, recvBuf, 120);
            if(recvLen <= 0)
            {
                return;
            }
            byte[] packdata = ByteUtils.subBytes(recvBuf,5);
            // Unlike GetApp and GetPID, no status int is read here: the reply body goes straight
            // to Param.toBean. A failed exchange leaves Param as it was, with no signal to the
            // caller.
            Param.toBean(packdata);
            return;
        } catch (Exception e) {
            System.out.println(e);
            return;
        }
    }


    /**
     * description ：设置公共参数
     *
     * @param Param        ： 公共参数
     *
     * @return : void
     */
    public static void PayWave_SetParam_Api(PAYWAVE_TERM_PARAM Param)
    {
        // The full PAYWAVE_TERM_PARAM record is sent as one fixed block of size() bytes under
        // command 0x0151.
        try {
            byte[] sendBuf = new byte[2048];
            byte[] recvBuf = new byte[2048];
            int sendLen = 5;

            /*包头*/
            PackageUtils.addStart(sendBuf);
            /*命令类型*/
            PackageUtils.addCmd(sendBuf, 0x0151, 3);
            /*公共参数*/
            sendLen += PackageUtils.addParamFixed(sendBuf, Param.toBytes(), sendLen, Param.size());
            /*参数长度*/
            PackageUtils.addLen(sendBuf, 0x01, sendLen - 2);
            /*包尾*/
            PackageUtils.addEnd(sendBuf, sendLen+1);

            // The reply is ignored, so the caller cannot learn from this method whether the
            // terminal accepted the parameters.
            TranProc.MposSendRecvPacket(sendBuf, sendLen + 2, recvBuf, 120);
            return;
        } catch (Exception e) {
            System.out.println(e);
            return;
        }
    }


    /**
     * description ：保存公共参数
     *
     * @param Param        ： 公共参数
     *
     * @return : void
     */
    public static void PayWave_SaveParam_Api(PAYWAVE_TERM_PARAM Param)
    {
        // The framing is identical to PayWave_SetParam_Api; only the command code, 0x0152,
        // differs.
        try {
            byte[] sendBuf = new byte[2048];
            byte[] recvBuf = new byte[2048];
            int sendLen = 5;

            /*包头*/
            PackageUtils.addStart(sendBuf);
            /*命令类型*/
            PackageUtils.addCmd(sendBuf, 0x0152, 3);
            /*公共参数*/
            sendLen += PackageUtils.addParamFixed(sendBuf, Param.toBytes(), sendLen, Param.size());
            /*参数长度*/
            PackageUtils.addLen(sendBuf, 0x01, sendLen - 2);
            /*包尾*/
            PackageUtils.addEnd(sendBuf, sendLen+1);

            // As with the set call, the reply goes unread and errors only reach standard output.
            TranProc.MposSendRecvPacket(sendBuf, sendLen + 2, recvBuf, 120);
            return;
        } catch (Exception e) {
            System.out.println(e);
            return;
        }
    }


    /**
     * description ：清除pid列表
     *
     * @return : void
     */
    public static void PayWave_ClearPID_Api()
    {
        // For the PID list, command 0x0153 does what ClearApp does for apps: an empty body is sent
        // and the reply is ignored.
        try {
            byte[] sendBuf = new byte[2048];
            byte[] recvBuf = new byte[2048];
            int sendLen = 5;

            /*包头*/
            PackageUtils.addStart(sendBuf);
            /*命令类型*/
            PackageUtils.addCmd(sendBuf, 0x0153, 3);
            /*参数长度*/
            PackageUtils.addLen(sendBuf, 0x01, sendLen - 2);
            /*包尾*/
            PackageUtils.addEnd(sendBuf, sendLen+1);

            TranProc.MposSendRecvPacket(sendBuf, sendLen + 2, recvBuf, 120);
            return;
        } catch (Exception e) {
            System.out.println(e);
            return;
        }
    }


    /**
     * description ：添加一个pid到pid列表
     *
     * @param Pid       ： PID信息
     * @return : 成功返回0，其他参考错误码
     */
    public static int PayWave_AddPID_Api(PAYWAVE_PID_PARAM Pid)
    {
        // The PAYWAVE_PID_PARAM record is sent as one fixed block of size() bytes with no length
        // prefix. The method returns the reply's status int.
        try {
            byte[] sendBuf = new byte[2048];
            byte[] recvBuf = new byte[2048];
            int sendLen = 5;

            /*包头*/
            PackageUtils.addStart(sendBuf);
            /*命令类型*/
            PackageUtils.addCmd(sendBuf, 0x0154, 3);
            /*PID*/
            sendLen += PackageUtils.addParamFixed(sendBuf, Pid.toBytes(), sendLen, Pid.size());
            /*参数长度*/
            PackageUtils.addLen(sendBuf, 0x01, sendLen - 2);
            /*包尾*/
            PackageUtils.addEnd(sendBuf, sendLen+1);

            int recvLen = TranProc.MposSendRecvPacket(sendBuf, sendLen + 2, recvBuf, 120);
            if(recvLen <= 0)
            {
                return recvLen;
            }
            byte[] packdata = ByteUtils.subBytes(recvBuf,5);
            int Ret = PackageUtils.parseParamInt(packdata);
            return Ret;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }


    /**
     * description ：从终端读取pid信息
     *
     * @param Index     ： pid序号
     * @param Pid       ： PID信息
     * @return : 成功返回0，其他参考错误码
     */
    public static int PayWave_GetPID_Api(int Index,PAYWAVE_PID_PARAM Pid)
    {
        // The PID index is sent as one int under command 0x0155.
        try {
            byte[] sendBuf = new byte[2048];
            byte[] recvBuf = new byte[2048];
            int sendLen = 5;

            /*包头*/
            PackageUtils.addStart(sendBuf);
            /*命令类型*/
            PackageUtils.addCmd(sendBuf, 0x0155, 3);
            /*index*/
            sendLen += PackageUtils.addParam(sendBuf, Index, sendLen);
            /*参数长度*/
            PackageUtils.addLen(sendBuf, 0x01, sendLen - 2);
            /*包尾*/
            PackageUtils.addEnd(sendBuf, sendLen+1);

            int recvLen = TranProc.MposSendRecvPacket(sendBuf, sendLen + 2, recvBuf, 120);
            if(recvLen <= 0)
            {
                return recvLen;
            }
            byte[] packdata = ByteUtils.subBytes(recvBuf,5);
            int Ret = PackageUtils.parseParamInt(packdata);
            if(Ret == 0){
                // Only on status 0 does Pid.toBean fill the caller's object from the reply buffer.
                Pid.toBean(packdata);
            }
            return Ret;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }


    /**
     * description ：从pid列表删除pid
     *
     * @param Pid           ： PID信息
     * @param PidLen        ： PID长度
     *
     * @return : 成功返回0，其他参考错误码
     */
    public static int PayWave_DelPID_Api(byte[] Pid,int PidLen)
    {
        // The PID is sent as a length int followed by PidLen bytes from the Pid array, in the same
        // shape DelApp uses for an AID.
        try {
            byte[] sendBuf = new byte[2048];
            byte[] recvBuf = new byte[2048];
            int sendLen = 5;

            /*包头*/
            PackageUtils.addStart(sendBuf);
            /*命令类型*/
            PackageUtils.addCmd(sendBuf, 0x0156, 3);
            /*Pid*/
            sendLen += PackageUtils.addParam(sendBuf, PidLen, sendLen);
            sendLen += PackageUtils.addParamFixed(sendBuf, Pid, sendLen, PidLen);
            /*参数长度*/
            PackageUtils.addLen(sendBuf, 0x01, sendLen - 2);
            /*包尾*/
            PackageUtils.addEnd(sendBuf, sendLen+1);

            int recvLen = TranProc.MposSendRecvPacket(sendBuf, sendLen + 2, recvBuf, 120);
            if(recvLen <= 0)
            {
                return recvLen;
            }
            byte[] packdata = ByteUtils.subBytes(recvBuf,5);
            int Ret = PackageUtils.parseParamInt(packdata);
            return Ret;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }
}
