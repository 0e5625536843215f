/*
 * Wraps each EMV kernel step and configuration query as a single request/reply exchange with a
 * device through TranProc.MposSendRecvPacket. Every method builds a fresh 2048-byte frame with
 * PackageUtils: a start marker, a command code at position 3, parameters from position 5 on, a
 * length value and an end marker. It then sends the frame and receives the answer into a second
 * 2048-byte buffer. Replies are read from position 5. Most methods read a return code first and
 * copy later fields into caller-supplied arrays or objects only when that code is 0. The class
 * holds no fields, so any ordering between the steps rests with the caller and the device.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.struct.EMV_APPLIST;
import com.melmerio.vm20sdk.struct.EMV_TERM_PARAM;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.PackageUtils;

public class EmvApi {
    /**
     * Returns the bytes the device reports for this query. It returns null when the link result is
     * 0 or less, when the reported count is not positive, or when anything throws.
     */
    public static byte[] EMV_GetVersion_Api()
    {
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            int ret = 0;
            byte[] temp;
            int len;
            byte[] sVer;

            // Layout of a frame with no parameters: the length value is 3, the end marker goes at
            // 6 and 7 bytes are sent. Frames with parameters keep the same relation: the length
            // value is the end position minus 3, and the number of bytes sent is the end position
            // plus 1.
            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 0x6F, 3);
            PackageUtils.addLen(send, 1, 3);
            PackageUtils.addEnd(send, 6);

            // Only the sign of the link result is used here. A positive value is taken to mean a
            // reply was placed in recv.
            ret = TranProc.MposSendRecvPacket(send, 6+1, recv, 120);
            if(ret <= 0)
            {
                return null;
            }

            //取Param域
            temp = ByteUtils.subBytes(recv, 5);

            //解析VerLen
            len = PackageUtils.parseParamInt(temp);
            // This reply carries no return code. Its first field is the byte count and that many
            // bytes follow it. A count of 0 gives null rather than an empty array.
            if(len <= 0)
            {
                return null;
            }
            sVer = PackageUtils.parseParamBytesFixed(temp, len);

            return sVer;
        }

        catch (Exception e){
            // The exception is printed and mapped to null, so a link failure, an empty answer and
            // an exception all look the same to the caller.
            System.out.println(e);
            return null;
        }
    }

    /**
     * Same exchange and same null rules as EMV_GetVersion_Api; only the command code differs, and
     * the result is the reported checksum bytes.
     */
    public static byte[] EMV_GetKernelCheckSum_Api()
    {
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            int ret = 0;
            byte[] temp;
            int len;
            byte[] sCheckSum;

            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 0xA6, 3);
            PackageUtils.addLen(send, 1, 3);
            PackageUtils.addEnd(send, 6);

            ret = TranProc.MposSendRecvPacket(send, 6+1, recv, 120);
            if(ret <= 0)
            {
                return null;
            }

            //取Param域
            temp = ByteUtils.subBytes(recv, 5);

            //解析ByteLen
            len = PackageUtils.parseParamInt(temp);
            if(len <= 0)
            {
                return null;
            }
            sCheckSum = PackageUtils.parseParamBytesFixed(temp, len);
            return sCheckSum;
        }
        catch (Exception e){
            System.out.println(e);
            return null;
        }
    }

    /**
     * Identical in shape to EMV_GetKernelCheckSum_Api. Only the command code sent differs.
     */
    public static byte[] EMV_GetConfigCheckSum_Api()
    {
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            int ret = 0;
            byte[] temp;
            int len;
            byte[] sCheckSum;

            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 0xA7, 3);
            PackageUtils.addLen(send, 1, 3);
            PackageUtils.addEnd(send, 6);

            ret = TranProc.MposSendRecvPacket(send, 6+1, recv, 120);
            if(ret <= 0)
            {
                return null;
            }

            //取Param域
            temp = ByteUtils.subBytes(recv, 5);

            //解析ByteLen
            len = PackageUtils.parseParamInt(temp);
            if(len <= 0)
            {
                return null;
            }

            //解析bCheckSum
            sCheckSum = PackageUtils.parseParamBytesFixed(temp, len);
            return sCheckSum;
        }
        catch (Exception e){
            System.out.println(e);
            return null;
        }
    }
    // 交易金额/现金返现
    public static void EMV_SetTradeAmt_Api(byte[] bcdConsumeAmt, byte[] bcdCashbackAmt)
    {
        // Both amounts are written as fixed fields of length 6, the consumption amount before the
        // cashback amount. The device answer is received but never examined, so the caller cannot
        // learn whether the amounts were accepted.
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            //参数域从第5字节开始
            int offset = 5;

            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 0x98, 3);

            //BCD消费金额
            offset += PackageUtils.addParamFixed(send, bcdConsumeAmt, offset, 6);

            //BCD现金返现
            offset += PackageUtils.addParamFixed(send, bcdCashbackAmt, offset , 6);

            // Worked example: offset starts at 5 and grows by the count each addParam call
            // returns. If the two amount fields moved it to 21, the length value would be 19, the
            // end marker would go at 22 and 23 bytes would be sent.
            PackageUtils.addLen(send, 1, offset - 2);
            PackageUtils.addEnd(send, offset + 1);

            // The return value is ignored. A failed exchange leaves no trace other than a printed
            // exception when one is thrown.
            TranProc.MposSendRecvPacket(send, offset + 2, recv, 120);
            return;
        }
        catch (Exception e){
            System.out.println(e);
        }
    }
    //初始化内核
    public static int EMV_Init_Api()
    {
        // Returns the code the device reports in the first reply field. If the exchange yields 0
        // or less, that link result is returned instead, and -1 is returned on an exception.
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            int ret = 0;

            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 0x82, 3);

            PackageUtils.addLen(send, 1, 3);
            PackageUtils.addEnd(send, 6);

            ret = TranProc.MposSendRecvPacket(send, 6+1, recv, 120);
            // A link result of 0 or below is handed back unchanged in place of a device code. The
            // int-returning methods below follow the same rule.
            if(ret <= 0)
            {
                return ret;
            }
            //取Param域
            byte[] temp = ByteUtils.subBytes(recv, 5);

            //解析ret
            int retCode = PackageUtils.parseParamInt(temp);
            return retCode;
        }
        catch (Exception e)
        {
            // Any exception while building, sending or parsing is printed and turned into -1.
            System.out.println(e);
            return -1;
        }
    }
    //清除内核
    public static void EMV_Clear_Api()
    {
        // Sends the clear command and drops the reply. Errors are only printed.
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];

            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 0x83, 3);

            PackageUtils.addLen(send, 1, 3);
            PackageUtils.addEnd(send, 6);

            TranProc.MposSendRecvPacket(send, 6+1, recv, 120);
            return;
        }
        catch (Exception e)
        {
            System.out.println(e);
            return;
        }
    }
    //应用选择
    public static int EMV_SelectApp_Api(int ReSelect, long TransNo)
    {
        // Sends ReSelect and then TransNo. The addParam overload chosen by each Java type (int,
        // long) decides how each value is encoded. The device's code is returned.
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            int ret = 0;
            //参数域从第5字节开始
            int offset = 5;

            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 0x7E, 3);

            //是否候选应用重选
            offset += PackageUtils.addParam(send, ReSelect, offset);

            //交易序列号
            offset += PackageUtils.addParam(send, TransNo, offset);

            // The length value is offset minus 2, which keeps it equal to the end position minus
            // 3, as in the parameterless frames.
            PackageUtils.addLen(send, 1, offset - 2);
            PackageUtils.addEnd(send, offset + 1);

            ret = TranProc.MposSendRecvPacket(send, offset + 2, recv, 120);
            if(ret <= 0)
            {
                return ret;
            }
            //取Param域
            byte[] temp = ByteUtils.subBytes(recv, 5);

            //解析ret
            int retCode = PackageUtils.parseParamInt(temp);
            return retCode;
        }
        catch (Exception e)
        {
            System.out.println(e);
            return -1;
        }
    }
    //应用初始化
    public static int EMV_InitApp_Api()
    {
        // A parameterless step like EMV_Init_Api. It differs only in the command code and likewise
        // returns just the device's code.
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            int ret = 0;

            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 0x84, 3);

            PackageUtils.addLen(send, 1, 3);
            PackageUtils.addEnd(send, 6);

            ret = TranProc.MposSendRecvPacket(send, 6+1, recv, 120);
            if(ret <= 0)
            {
                return ret;
            }
            //取Param域
            byte[] temp = ByteUtils.subBytes(recv, 5);

            //解析ret
            int retCode = PackageUtils.parseParamInt(temp);
            return retCode;
        }
        catch (Exception e)
        {
            System.out.println(e);
            return -1;
        }
    }
    //读取应用数据
    public static int EMV_ReadAppData_Api()
    {
        // A parameterless step that returns only the device's code; the pattern is the same as
        // EMV_InitApp_Api.
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            int ret = 0;

            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 0x7F, 3);

            PackageUtils.addLen(send, 1, 3);
            PackageUtils.addEnd(send, 6);

            ret = TranProc.MposSendRecvPacket(send, 6+1, recv, 120);
            if(ret <= 0)
            {
                return ret;
            }
            //取Param域
            byte[] temp = ByteUtils.subBytes(recv, 5);

            //解析ret
            int retCode = PackageUtils.parseParamInt(temp);
            return retCode;
        }
        catch (Exception e)
        {
            System.out.println(e);
            return -1;
        }
    }
    //脱机数据认证
    public static int EMV_OfflineDataAuth_Api()
    {
        // Another parameterless step returning only the device's code. No data comes back beyond
        // that code.
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            int ret = 0;

            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 0x80, 3);

            PackageUtils.addLen(send, 1, 3);
            PackageUtils.addEnd(send, 6);

            ret = TranProc.MposSendRecvPacket(send, 6+1, recv, 120);
            if(ret <= 0)
            {
                return ret;
            }
            //取Param域
            byte[] temp = ByteUtils.subBytes(recv, 5);

            //解析ret
            int retCode = PackageUtils.parseParamInt(temp);
            return retCode;
        }
        catch (Exception e)
        {
            System.out.println(e);
            return -1;
        }
    }
    //终端流程限制
    public static int EMV_ProcRestrictions_Api()
    {
        // A parameterless step returning only the device's code, built the same way as the steps
        // above.
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            int ret = 0;

            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 0x85, 3);

            PackageUtils.addLen(send, 1, 3);
            PackageUtils.addEnd(send, 6);

            ret = TranProc.MposSendRecvPacket(send, 6+1, recv, 120);
            if(ret <= 0)
            {
                return ret;
            }
            //取Param域
            byte[] temp = ByteUtils.subBytes(recv, 5);

            //解析ret
            int retCode = PackageUtils.parseParamInt(temp);
            return retCode;
        }
        catch (Exception e)
        {
            System.out.println(e);
            return -1;
        }
    }
    //持卡人验证
    public static int EMV_VerifyCardholder_Api(byte wkindex, byte min, byte max, byte[] cardNo, byte[] Outpin, byte mode)
    {
        // Field order in the request: wkindex, min, max, card number length, card number bytes,
        // mode. The byte-typed arguments go through the byte overload of addParam.
        try
        {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            int ret = 0;
            //参数域从第5字节开始
            int offset = 5;

            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 0x86, 3);

            offset += PackageUtils.addParam(send, wkindex, offset);

            offset += PackageUtils.addParam(send, min, offset);

            offset += PackageUtils.addParam(send, max, offset);

            // The card number length is measured once with ByteUtils.strlen. The same measure sets
            // how many bytes of cardNo the next fixed field copies, so the announced length and
            // the data sent agree. Bytes of cardNo beyond that measure are not sent.
            offset += PackageUtils.addParam(send, ByteUtils.strlen(cardNo), offset);

            offset += PackageUtils.addParamFixed(send, cardNo, offset, ByteUtils.strlen(cardNo));

            offset += PackageUtils.addParam(send, mode, offset);

            PackageUtils.addLen(send, 1, offset - 2);
            PackageUtils.addEnd(send, offset + 1);

            ret = TranProc.MposSendRecvPacket(send, offset + 2, recv, 120);
            if(ret <= 0)
            {
                return ret;
            }

            //取Param域
            byte[] temp2 = ByteUtils.subBytes(recv, 5);

            //解析ret
            int retCode = PackageUtils.parseParamInt(temp2);

            // Outpin is written only when the code is 0, with the 8 bytes that follow the code.
            // With any other code it keeps its previous content, so callers must check the return
            // value before using it.
            if (retCode == 0)
            {
                ByteUtils.memcpy(Outpin,PackageUtils.parseParamBytesFixed(temp2, 8));
            }
            return retCode;
        }
        catch (Exception e)
        {
            System.out.println(e);
            return -1;
        }
    }
    //持卡人验证(带dukpt管理)
    public static int EMV_VerifyCardholderDukpt_Api(int GroupIdx, int Increase, int min, int max, byte[] cardNo, byte[] KsnOut, byte[] PinBlockOut)
    {
        // The four int arguments are cast to byte before encoding, so only their low 8 bits go
        // out. For example, 300 is sent as 44, and 255 becomes the Java byte -1.
        try
        {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            int ret = 0;
            //参数域从第5字节开始
            int offset = 5;


            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 0xA5, 3);

            offset += PackageUtils.addParam(send, (byte) GroupIdx, offset);

            offset += PackageUtils.addParam(send, (byte) Increase, offset);

            offset += PackageUtils.addParam(send, (byte) min, offset);

            offset += PackageUtils.addParam(send, (byte) max, offset);

            // cardNo goes through the byte[] overload of addParam, with no separate length field
            // such as EMV_VerifyCardholder_Api sends.
            offset += PackageUtils.addParam(send, cardNo, offset);

            PackageUtils.addLen(send, 1, offset - 2);
            PackageUtils.addEnd(send, offset + 1);

            ret = TranProc.MposSendRecvPacket(send, offset + 2, recv, 120);
            if(ret <= 0)
            {
                return ret;
            }

            //取Param域
            byte[] temp = ByteUtils.subBytes(recv, 5);

            //解析ret
            int retCode = PackageUtils.parseParamInt(temp);

            if(retCode == 0)
            {
                // A second status field follows the return code and must also be 0. Only then are
                // 8 bytes read into PinBlockOut and after them 10 bytes into KsnOut, in the order
                // these fields follow in the reply.
                if(PackageUtils.parseParamInt(temp) == 0)
                {
                    ByteUtils.memcpy(PinBlockOut,PackageUtils.parseParamBytesFixed(temp, 8));

                    ByteUtils.memcpy(KsnOut,PackageUtils.parseParamBytesFixed(temp, 10));
                }
            }
            // Only the first code is returned. If it is 0 but the second status is not, the method
            // still returns 0 while PinBlockOut and KsnOut stay untouched.
            return retCode;
        }
        catch (Exception e)
        {
            System.out.println(e);
            return -1;
        }
    }
    //风险管理
    public static int EMV_RiskManagement_Api()
    {
        // A parameterless step returning only the device's code.
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            int ret = 0;

            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 0x87, 3);

            PackageUtils.addLen(send, 1, 3);
            PackageUtils.addEnd(send, 6);

            ret = TranProc.MposSendRecvPacket(send, 6+1, recv, 120);
            if(ret <= 0)
            {
                return ret;
            }
            //取Param域
            byte[] temp = ByteUtils.subBytes(recv, 5);

            //解析ret
            int retCode = PackageUtils.parseParamInt(temp);
            return retCode;
        }
        catch (Exception e)
        {
            System.out.println(e);
            return -1;
        }
    }
    //终端行为分析
    public static int EMV_TermActAnalyse_Api(int[] NeedOnline)
    {
        // NeedOnline serves as a one-element output array. It is set from the field after the
        // return code only when that code is 0; otherwise it keeps its previous value.
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            int ret = 0;

            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 0x88, 3);

            PackageUtils.addLen(send, 1, 3);
            PackageUtils.addEnd(send, 6);

            ret = TranProc.MposSendRecvPacket(send, 6+1, recv, 120);
            if(ret <= 0)
            {
                return ret;
            }
            //取Param域
            byte[] temp = ByteUtils.subBytes(recv, 5);

            //解析ret
            int retCode = PackageUtils.parseParamInt(temp);
            if(retCode == 0)
            {
                NeedOnline[0] = PackageUtils.parseParamInt(temp);
            }
            return retCode;
        }
        catch (Exception e)
        {
            System.out.println(e);
            return -1;
        }
    }
    //完成
    public static int EMV_Complete_Api(byte ucResult, byte[] RspCode, byte[] AuthCode, int AuthCodeLen, byte[] IAuthData, int IAuthDataLen, byte[] script, int ScriptLen)
    {
        // Request order: ucResult, RspCode as a fixed 2-byte field, then three blocks (AuthCode,
        // IAuthData, script). Each block is preceded by its length, and that same length decides
        // how many bytes of the array are copied. For example, AuthCodeLen 6 puts 6 into the frame
        // and then the first 6 bytes of AuthCode.
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            int ret = 0;
            //参数域从第5字节开始
            int offset = 5;

            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 0x81, 3);

            offset += PackageUtils.addParam(send, ucResult, offset);


            offset += PackageUtils.addParamFixed(send, RspCode, offset, 2);


            offset += PackageUtils.addParam(send, AuthCodeLen, offset);

            offset += PackageUtils.addParamFixed(send, AuthCode, offset, AuthCodeLen);


            offset += PackageUtils.addParam(send, IAuthDataLen, offset);

            offset += PackageUtils.addParamFixed(send, IAuthData, offset, IAuthDataLen);

            offset += PackageUtils.addParam(send, ScriptLen, offset);

            offset += PackageUtils.addParamFixed(send, script, offset, ScriptLen);

            // All three caller-sized blocks share the one 2048-byte send buffer together with the
            // fixed fields, so their combined size has to fit in it.
            PackageUtils.addLen(send, 1, offset - 2);
            PackageUtils.addEnd(send, offset + 1);

            ret = TranProc.MposSendRecvPacket(send, offset + 2, recv, 120);
            if(ret <= 0)
            {
                return ret;
            }
            //取Param域
            byte[] temp = ByteUtils.subBytes(recv, 5);

            //解析ret
            int retCode = PackageUtils.parseParamInt(temp);
            return retCode;
        }
        catch (Exception e)
        {
            System.out.println(e);
            return -1;
        }
    }

    //获取脚本处理结果
    public static int EMV_GetScriptResult_Api(byte[] Result, int[] RetLen)
    {
        // When the code is 0, RetLen[0] is always set, even to 0. Result is filled only when that
        // length is positive, so a zero length leaves Result as it was.
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            int ret = 0;
            int bRetLen;

            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 0x76, 3);

            PackageUtils.addLen(send, 1, 3);
            PackageUtils.addEnd(send, 6);

            ret = TranProc.MposSendRecvPacket(send, 6+1, recv, 120);
            if(ret <= 0)
            {
                return ret;
            }
            //取Param域
            byte[] temp = ByteUtils.subBytes(recv, 5);

            //解析ret
            int retCode = PackageUtils.parseParamInt(temp);
            if(retCode == 0)
            {
                //解析bRetLen
                bRetLen = PackageUtils.parseParamInt(temp);
                RetLen[0] = bRetLen;
                if(bRetLen > 0)
                {
                    //取RetLen字节内容
                    ByteUtils.memcpy(Result,PackageUtils.parseParamBytesFixed(temp, bRetLen));
                }
            }
            return retCode;
        }
        catch (Exception e)
        {
            System.out.println(e);
            return -1;
        }
    }
    //脱机交易日志应用初始化
    public static int EMV_SelectAppForLog_Api()
    {
        // A parameterless step returning only the device's code. It prepares reading the log
        // records served by the two methods below.
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            int ret = 0;

            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 0x89, 3);

            PackageUtils.addLen(send, 1, 3);
            PackageUtils.addEnd(send, 6);

            ret = TranProc.MposSendRecvPacket(send, 6+1, recv, 120);
            if(ret <= 0)
            {
                return ret;
            }
            //取Param域
            byte[] temp = ByteUtils.subBytes(recv, 5);

            //解析ret
            int retCode = PackageUtils.parseParamInt(temp);
            return retCode;
        }
        catch (Exception e)
        {
            System.out.println(e);
            return -1;
        }
    }
    //读取交易日志记录
    public static int EMV_ReadLogRecord_Api(int RecordNo)
    {
        // Here offset starts at 0 and fields are written at offset+5. The length value offset+3,
        // end marker offset+6 and bytes sent offset+7 equal the offset-from-5 form used elsewhere.
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            int ret = 0;
            int offset = 0;

            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 0x8D, 3);

            // RecordNo is written with addParamBigEnd rather than the addParam used for other int
            // fields.
            offset += PackageUtils.addParamBigEnd(send,RecordNo, offset + 5);

            PackageUtils.addLen(send, 1, offset + 3);
            PackageUtils.addEnd(send, offset + 6);

            ret = TranProc.MposSendRecvPacket(send, 6+1+offset, recv, 120);
            if(ret <= 0)
            {
                return ret;
            }
            //取Param域
            byte[] temp = ByteUtils.subBytes(recv, 5);

            //解析ret
            int retCode = PackageUtils.parseParamInt(temp);
            return retCode;
        }
        catch (Exception e)
        {
            System.out.println(e);
            return -1;
        }
    }
    //读取日志记录TAG内容
    public static int EMV_GetLogItem_Api(short Tag, byte[] TagData, int[] TagLen)
    {
        // Tag goes out through the short overload of addParam. When the code is 0, TagLen[0]
        // receives the content length and TagData receives the content.
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            int ret = 0;
            int offset = 0;
            int[] temp1;

            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 0x6E, 3);

            offset += PackageUtils.addParam(send, Tag, offset + 5);

            PackageUtils.addLen(send, 1, offset + 3);
            PackageUtils.addEnd(send, offset + 6);

            ret = TranProc.MposSendRecvPacket(send, 6+1+offset, recv, 120);
            if(ret <= 0)
            {
                return ret;
            }
            //取Param域
            byte[] temp = ByteUtils.subBytes(recv, 5);

            //解析ret
            int retCode = PackageUtils.parseParamInt(temp);
            if(retCode == 0)
            {
                //解析bTagLen
                temp1 = TagLen;
                // temp1 is the same array object as TagLen, so this write sets the caller's
                // length.
                temp1[0] = PackageUtils.parseParamInt(temp);
                if(temp1[0] > 0)
                {
                    //取bTagLen字节Tag内容
                    byte[] tagBytes = PackageUtils.parseParamBytesFixed(temp, temp1[0]);
                    // TagData may be null. The content is then parsed but dropped, and only the
                    // length reaches the caller.
                    if(TagData != null)
                    {
                        ByteUtils.memcpy(TagData,tagBytes);
                    }
                }
            }
            return retCode;
        }
        catch (Exception e)
        {
            System.out.println(e);
            return -1;
        }
    }

    //清除所有应用参数
    public static void EMV_ClearApp_Api()
    {
        // Sends the clear command for all application entries and ignores the reply.
        try
        {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];

            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 0x55, 3);

            PackageUtils.addLen(send, 1, 3);
            PackageUtils.addEnd(send, 6);

            TranProc.MposSendRecvPacket(send, 6+1, recv, 120);
            return;
        }
        catch (Exception e)
        {
            System.out.println(e);
            return;
        }
    }
    //增加应用参数
    public static int EMV_AddApp_Api(EMV_APPLIST App)
    {
        // The whole App is serialised with toBytes and sent as one fixed field of App.size()
        // bytes. The device's code is returned.
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            int ret = 0;
            int offset = 0;

            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 0x77, 3);

            offset += PackageUtils.addParamFixed(send, App.toBytes(), offset + 5, App.size());

            PackageUtils.addLen(send, 1, offset + 3);
            PackageUtils.addEnd(send, offset + 6);

            ret = TranProc.MposSendRecvPacket(send, 6+1+offset, recv, 120);
            if(ret <= 0)
            {
                return ret;
            }
            //取Param域
            byte[] temp = ByteUtils.subBytes(recv, 5);
            //解析ret
            int retCode = PackageUtils.parseParamInt(temp);
            return retCode;
        }
        catch (Exception e)
        {
            System.out.println(e);
            return -1;
        }
    }
    //按索引获取应用参数
    public static int EMV_GetApp_Api (int Index, EMV_APPLIST APP)
    {
        // Sends Index and, when the code is 0, passes the reply's parameter field to APP.toBean,
        // which fills the caller's object. Other codes leave APP unchanged.
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            int ret = 0;
            int offset = 0;

            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 0x78, 3);

            offset += PackageUtils.addParam(send, Index, offset + 5);

            PackageUtils.addLen(send, 1, offset + 3);
            PackageUtils.addEnd(send, offset + 6);

            ret = TranProc.MposSendRecvPacket(send, 6+1+offset, recv, 120);
            if(ret <= 0)
            {
                return ret;
            }
            //取Param域
            byte[] temp = ByteUtils.subBytes(recv, 5);

            //解析ret
            int retCode = PackageUtils.parseParamInt(temp);

            if(retCode == 0)
            {
                APP.toBean(temp);
            }
            return retCode;
        }
        catch (Exception e)
        {
            System.out.println(e);
            return -1;
        }
    }
    //按AID删除应用参数
    public static int EMV_DelApp_Api(byte[] AID, int AidLen)
    {
        // AidLen is sent before the AID, and only the first AidLen bytes of AID are copied into
        // the frame.
        try
        {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            int ret = 0;
            //参数域从第5字节开始
            int offset = 5;

            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 0x79, 3);

            offset += PackageUtils.addParam(send, AidLen, offset);

            offset += PackageUtils.addParamFixed(send, AID, offset, AidLen);

            PackageUtils.addLen(send, 1, offset - 2);
            PackageUtils.addEnd(send, offset + 1);

            ret = TranProc.MposSendRecvPacket(send, offset + 2, recv, 120);
            if(ret <= 0)
            {
                return ret;
            }
            //取Param域
            byte[] temp2 = ByteUtils.subBytes(recv, 5);

            //解析ret
            int retCode = PackageUtils.parseParamInt(temp2);

            return retCode;
        }
        catch (Exception e)
        {
            System.out.println(e);
            return -1;
        }
    }
    //获取终端参数
    public static void EMV_GetParam_Api(EMV_TERM_PARAM tParam)
    {
        // No return code is parsed here. Whenever the link result is positive, the whole parameter
        // field of the reply goes to tParam.toBean.
        try
        {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            int ret = 0;

            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 0x71, 3);

            PackageUtils.addLen(send, 1, 3);
            PackageUtils.addEnd(send, 6);

            ret = TranProc.MposSendRecvPacket(send, 6+1, recv, 120);
            if(ret > 0)
            {
                tParam.toBean(ByteUtils.subBytes(recv, 5));
            }
            return;
        }
        catch (Exception e)
        {
            System.out.println(e);
            return;
        }
    }
    //设置终端参数
    public static void EMV_SetParam_Api(EMV_TERM_PARAM tParam)
    {
        // tParam is serialised as one fixed field of tParam.size() bytes, like EMV_AddApp_Api. The
        // reply is ignored.
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            int offset = 0;

            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 0x72, 3);

            offset += PackageUtils.addParamFixed(send, tParam.toBytes(), offset + 5, tParam.size());

            PackageUtils.addLen(send, 1, offset + 3);
            PackageUtils.addEnd(send, offset + 6);

            TranProc.MposSendRecvPacket(send, 6+1+offset, recv, 120);
            return;
        }
        catch (Exception e)
        {
            System.out.println(e);
            return;
        }
    }
    //设置并保存终端参数
    public static void EMV_SaveParam_Api(EMV_TERM_PARAM tParam)
    {
        // Builds the same frame as EMV_SetParam_Api with a different command code. The reply is
        // likewise ignored.
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            int offset = 0;

            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 0x73, 3);

            offset += PackageUtils.addParamFixed(send, tParam.toBytes(), offset + 5, tParam.size());

            PackageUtils.addLen(send, 1, offset + 3);
            PackageUtils.addEnd(send, offset + 6);

            TranProc.MposSendRecvPacket(send, 6+1+offset, recv, 120);
            return;
        }
        catch (Exception e)
        {
            System.out.println(e);
            return;
        }
    }
    //设置PIN旁路标志
    public static void EMV_SetPINbyPass_API (byte flag)
    {
        // Sends the single byte flag and ignores the reply.
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            int offset = 0;

            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 0xA8, 3);

            //flag
            offset += PackageUtils.addParam(send, flag, offset + 5);

            PackageUtils.addLen(send, 1, offset + 3);
            PackageUtils.addEnd(send, offset + 6);

            TranProc.MposSendRecvPacket(send, 6+1+offset, recv, 120);
            return;
        }
        catch (Exception e)
        {
            System.out.println(e);
            return;
        }
    }
    //是否需要签名
    public static int EMV_GetIsNeedSignature_Api()
    {
        // The answer is the first reply field itself, returned in place of a return code. There is
        // no separate output argument.
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            int ret = 0;


            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 0xA9, 3);

            PackageUtils.addLen(send, 1, 3);
            PackageUtils.addEnd(send, 6);

            ret = TranProc.MposSendRecvPacket(send, 6+1, recv, 120);
            if(ret <= 0)
            {
                return ret;
            }
            //取Param域
            byte[] temp = ByteUtils.subBytes(recv, 5);

            //解析ret
            int retCode = PackageUtils.parseParamInt(temp);
            return retCode;
        }
        catch (Exception e)
        {
            System.out.println(e);
            return -1;
        }
    }
    //是否需要PIN输入
    public static int EMV_IsPINRequired_Api()
    {
        // Same as EMV_GetIsNeedSignature_Api: the first reply field is returned directly as the
        // answer.
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            int ret = 0;

            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 0xAC, 3);

            PackageUtils.addLen(send, 1, 3);
            PackageUtils.addEnd(send, 6);

            ret = TranProc.MposSendRecvPacket(send, 6+1, recv, 120);
            if(ret <= 0)
            {
                return ret;
            }

            //取Param域
            byte[] temp2 = ByteUtils.subBytes(recv, 5);

            //解析ret
            int retCode = PackageUtils.parseParamInt(temp2);

            return retCode;
        }
        catch (Exception e)
        {
            System.out.println(e);
            return -1;
        }
    }
}
