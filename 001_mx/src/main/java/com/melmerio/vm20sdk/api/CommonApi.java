/*
 * Wraps device-side EMV kernel operations as request/response frames sent over
 * TranProc.MposSendRecvPacket. Every method builds its frame in its own fresh 2048-byte send
 * buffer: addStart writes the header, the command code goes at offset 3, parameters follow (from
 * offset 5 in all but SetFloorLimit), addLen gets index - 2 and addEnd closes the frame. The reply
 * is read from offset 5 by calling the PackageUtils parse helpers one after another on the same
 * array, each call expected to yield the next field. Int-returning methods pass a non-positive
 * transport result through unchanged, otherwise return the device status, and return -1 on any
 * exception. Results reach the caller through arrays or structs the caller supplies. No state is
 * kept between calls.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.struct.COMMON_PPSE_STATUS;
import com.melmerio.vm20sdk.struct.COMMON_TERMINAL_PARAM;
import com.melmerio.vm20sdk.struct.EMV_CAPK;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.PackageUtils;

import java.util.Arrays;

/**
 * Holds only constants and static methods, with no fields that change, so calls share nothing
 * through this class. The ERR_ codes are all negative and EMV_OK is 0, so the sign of an int
 * result separates the two. None of the ERR_ constants equals -1, the value the methods return
 * when an exception is caught.
 */
public class CommonApi {
    /**
     * 交易正常结束,脱机批准
     **/
    public static final int EMV_OK = 0x00;
    /**
     * 交易响应码错，按终端返回的14域进行签名
     **/
    public static final int ERR_EMVRSP = -2;

    /**
     * IC卡应用已锁定,需更换其他卡片
     **/
    public static final int ERR_APPBLOCK = -3;

    /**
     * 没有合适的应用，需更换其他卡片
     **/
    public static final int ERR_NOAPP = -4;

    /**
     * 用户取消交易
     **/
    public static final int ERR_USERCANCEL = -5;

    /**
     * 超时或超出交易允许
     **/
    public static final int ERR_TIMEOUT = -6;

    /**
     * EMV过程异常,流程结束
     **/
    public static final int ERR_EMVDATA = -7;

    /**
     * 交易被拒绝,不允许此卡交易
     **/
    public static final int ERR_NOTACCEPT = -8;

    /**
     * 需请求联机授权
     **/
    public static final int ERR_EMVDENIAL = -9;

    /**
     * 公钥过期，需重新设置公钥
     **/
    public static final int ERR_KEYEXP = -10;

    /**
     * 无PINPAD设备，不能处理
     **/
    public static final int ERR_NOPINPAD = -11;

    /**
     * 持卡人输入密码为空（脱机无pin，联机0000000000000000）
     **/
    public static final int ERR_NOPIN = -12;

    /**
     * 公钥校验和错误，需重新设置公钥
     **/
    public static final int ERR_CAPKCHECKSUM = -13;

    /**
     * 未找到相关数据
     **/
    public static final int ERR_NOTFOUND = -14;

    /**
     * 没有可供操作的数据
     **/
    public static final int ERR_NODATA = -15;

    /**
     * 输入数据超过可操作范围
     **/
    public static final int ERR_OVERFLOW = -16; //溢出

    /**
     * 输入参数有误
     **/
    public static final int ERR_PARAM = -102;

    /**
     * 密码错误
     **/
    public static final int ERR_PINBLOCK = -103;

    /**
     * 数据已经存在
     **/
    public static final int ERR_DATA_EXIST = -104;

    /**
     * 需要再发命令
     **/
    public static final int ERR_AGAIN = -105;

    /**
     * IC卡已上电
     **/
    public static final int ERR_ICCINSERTED = -111;

    /**
     * 请用手机完成交易
     **/
    public static final int ERR_SEEPHONE = -112;

    /**
     * 卡不支持此交易类型
     **/
    public static final int ERR_CLNOTALLOWED = -113;

    /**
     * 请选取下一应用
     **/
    public static final int ERR_SELECTNEXT = -114;

    /**
     * 需要输入交易金额
     **/
    public static final int ERR_NOAMOUNT = -115;

    /**
     * 应用已失效
     **/
    public static final int ERR_APPEXPOL = -116;

    /**
     * IC卡应用已被锁定,需更换其他卡片
     **/
    public static final int ERR_ICCBLOCK = -22;

    /**
     * IC卡指令错误,流程中止
     **/
    public static final int ERR_ICCCMD = -21;

    /**
     * 交易需改走接触方式
     **/
    public static final int ERR_USECONTACT = -25;

    /**
     * 卡片或终端应用已经过期
     **/
    public static final int ERR_APPEXP = -26;

    /**
     * 卡片在黑名单中，交易不允许
     **/
    public static final int ERR_BLACKLIST = -27;

    /**
     * 请插其他卡达到免密限额
     **/
    public static final int ERR_USEOTHERCARD = -28;

    /**********定义PWPASS模块返回码************************/
    /**
     * 系统错误
     **/
    public static final int ERR_FILE = -101;
    /**
     * 非接命令错误
     **/
    public static final int ERR_UNSUPPORTED = -32;
    /**
     * 读取最后一条记录
     **/
    public static final int ERR_READ_LAST_REC = -201;
    /**
     * 强制脱机
     **/
    public static final int ERR_DENIALFORECC = -202;
    /**
     * LOAD DLL 错误
     **/
    public static final int ERR_LOADDLL = -203;

    //卡类型
    /**
     * PBOC 接触卡
     **/
    public static final byte PEDICCARD = 0x01;
    /**
     * EXPBOC卡（包含接触卡IC和非接触卡PICC等所有卡片的集合）
     **/
    public static final byte EXPICCCARD = 0x04;
    /**
     * EXPBOC接触式卡
     **/
    public static final byte EXICCARD = 0x02;

    //PICC卡
    /**
     * PBOC非接触卡
     **/
    public static final byte PEDPICCCARD = 0x03;

    /**********上层应用选择方式**********/
// 此参数表明了AID选择中匹配的类型
// 完全匹配	部分匹配
    public static final byte FULL_MATCH = 1; // 完全匹配
    /**
     * AID match flags: 1 asks for a full match, 0 for a partial one. No method in this class reads
     * them.
     */
    public static final byte PART_MATCH = 0; // 部分匹配

    /**
     * Kept as a byte constant, so it can be used directly where a byte length is expected.
     */
    public static final byte MAX_APPNAME_LEN = 33;            //IC卡应用名称的最大字节数

    //联机授权结果
    /**
     * 联机批准
     **/
    public static final byte ONLINE_APPROVE = 0;
    /**
     * 联机失败
     **/
    public static final byte ONLINE_FAILED = 1;
    /**
     * 需要参考
     **/
    public static final byte ONLINE_REFER = 2;
    /**
     * 联机拒绝
     **/
    public static final byte ONLINE_DENIAL = 3;
    /**
     * 联机中止
     **/
    public static final byte ONLINE_ABORT = 4;

    /**
     * Referral outcomes are int constants numbered from 1, unlike the byte ONLINE_ results, which
     * start at 0.
     */
    public static final int REFER_APPROVE = 1;
    /**
     * Shares the value 2 with ONLINE_REFER, so a value is only meaningful once you know which of
     * the two sets it belongs to.
     */
    public static final int REFER_DENIAL = 2;


    //EMV核心的交易类型
    /**
     * 消费类交易
     **/
    public static final byte TRAN_TYPE_GOODS = (byte) 0x00;
    /**
     * 借贷调整
     **/
    public static final byte TRAN_TYPE_DEBITS_ADJUST = (byte) 0x02;
    /**
     * 查余
     **/
    public static final byte TRAN_TYPE_INQUIRY = (byte) 0x31;
    /**
     * 现金
     **/
    public static final byte TRAN_TYPE_CASH = (byte) 0x01;
    /**
     * 行内转账
     **/
    public static final byte TRAN_TYPE_TRANSFER = (byte) 0x40;
    /**
     * 代理消费
     **/
    public static final byte TRAN_TYPE_PAYMENT = (byte) 0x50;
    /**
     * 退货
     **/
    public static final byte TRAN_TYPE_RETURNS = (byte) 0x20;
    /**
     * 现金充值
     **/
    public static final byte TRAN_TYPE_DEPOSITS = (byte) 0x21;
    /**
     * 现金返现
     **/
    public static final byte TRAN_TYPE_CASHBACK = (byte) 0x09;


    /***********************************************************************/
    /**
     * 功能  设置终端最低限额
     *
     * @param floorLimits 最低限额数据
     * @param dataLen     数据长度
     * @param dataOut     返回数据
     * @param outLen      DataOut的长度
     */
    public static void SetFloorLimit(byte[] floorLimits, int dataLen, byte[] dataOut, int[] outLen) {
        // Sends command 0x101 with a length field followed by dataLen bytes of floorLimits. When
        // the transport result is positive, it copies the returned data into dataOut. Unlike the
        // other methods, the reply's first field is taken as a data length, not a status.
        // outLen[0] and dataOut stay untouched if the transport fails or that length is not
        // positive. Exceptions are printed and swallowed, so the caller learns of failure only
        // through an unchanged outLen.
        try {
            // The whole frame must fit in this fixed buffer. The reply is likewise read from a
            // fixed 2048-byte receive buffer.
            byte[] tSendBuf = new byte[2048];
            byte[] tRecvBuf = new byte[2048];

            int index = 0;
            //填充帧头
            PackageUtils.addStart(tSendBuf);
            // The header takes offsets 0 to 2, so the command code starts at offset 3. index is
            // then advanced by whatever addCmd reports, which gives 5 when the code takes two
            // bytes, the offset the other methods hard-code.
            index = 3;

            //填充命令字
            index += PackageUtils.addCmd(tSendBuf, 0x101, index);

            //填充数据长度
            index += PackageUtils.addParam(tSendBuf, dataLen, index);

            //填充数据
            index += PackageUtils.addParamFixed(tSendBuf, floorLimits, index, dataLen);

            // index - 2 counts the bytes from offset 2 up to the end of the payload. Every method
            // here passes the length this way, together with the constant 0x01.
            PackageUtils.addLen(tSendBuf, (byte) 0x01, index - 2);

            //填充LRC
            PackageUtils.addEnd(tSendBuf, index + 1);

            //发送数据
            int result = TranProc.MposSendRecvPacket(tSendBuf, index + 2, tRecvBuf, 120);
            //创建返回数据
            if (result > 0) {
                // Reply fields also begin at offset 5. copyOfRange takes offsets 5 to 2046, which
                // leaves out the buffer's last byte.
                byte[] bfDataANDReturn = Arrays.copyOfRange(tRecvBuf, 5, 2047);
                int DataLen = PackageUtils.parseParamInt(bfDataANDReturn);
                // A zero or negative length skips the copy entirely, so outLen[0] keeps whatever
                // the caller put in it.
                if (DataLen > 0) {
                    outLen[0] = DataLen;
                    byte[] bfData = PackageUtils.parseParamBytesFixed(bfDataANDReturn, DataLen);
                    // dataOut must hold at least DataLen bytes. A shorter array makes arraycopy
                    // throw, and the catch below prints that and returns.
                    System.arraycopy(bfData, 0, dataOut, 0, DataLen);
                }
            }
        } catch (Exception e) {
            // The exception is printed and not rethrown. This void method therefore gives no
            // failure signal beyond the untouched outputs.
            System.out.println(e);
        }
    }

    /***********************************************************************/
    /**
     * 功能	初始化EMV数据
     * 包括设置默认终端配置、终端支持的应用（需要调用后续接口另外添加）
     * 设置EMV配置和EMV标记(电脑密码键盘不需要初始化)
     *
     * @return 初始化结果
     */
    public static int Common_Init_Api() {
        // Sends command 0xF0 with no parameters and returns the device status. With no payload,
        // index stays 5, addLen gets 3, addEnd writes from offset 6 and 7 bytes are sent. A
        // transport result of 0 or below is returned unchanged, and an exception yields -1.
        try {
            byte[] tSendBuf = new byte[2048];
            byte[] tRecvBuf = new byte[2048];

            int index = 0;
            int result = 0;
            //填充帧头
            PackageUtils.addStart(tSendBuf);

            //填充命令字
            PackageUtils.addCmd(tSendBuf, 0xF0, 3);
            //帧头与命令字之后的数据从偏移5开始
            index = 5;

            // With no parameters, index - 2 equals 3 here.
            PackageUtils.addLen(tSendBuf, (byte) 0x01, index - 2);

            //填充LRC
            PackageUtils.addEnd(tSendBuf, index + 1);

            //发送数据
            result = TranProc.MposSendRecvPacket(tSendBuf, index + 2, tRecvBuf, 120);

            // result is overwritten only when a reply arrived. Otherwise the transport's own
            // non-positive value flows to the return below.
            if (result > 0) {
                byte[] bfDataFromDev = ByteUtils.subBytes(tRecvBuf, 5);
                // The first int in the reply is the device's status for the command.
                result = PackageUtils.parseParamInt(bfDataFromDev);
            }

            // The caller receives either the transport result (0 or below) or the parsed status,
            // with no way to tell which from this method alone.
            return result;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }

    /**********************************************************************/
    /**
     * 功能		获取EMV内核版本
     *
     * @return 返回EMV内核的版本信息
     */
    public static byte[] Common_GetVersion_Api() {
        // Sends command 0xF1 with no parameters and returns the version bytes the device reports.
        // null means the transport failed, the reported length was zero or negative, or an
        // exception occurred. No status field is read; the reply starts directly with the length.
        try {
            byte[] tSendBuf = new byte[2048];
            byte[] tRecvBuf = new byte[2048];
            int index = 0;
            int result = 0;

            //填充帧头
            PackageUtils.addStart(tSendBuf);
            //填充命令字
            PackageUtils.addCmd(tSendBuf, 0xF1, 3);
            index = 5;
            PackageUtils.addLen(tSendBuf, (byte) 0x01, index - 2);

            //填充LRC
            PackageUtils.addEnd(tSendBuf, index + 1);

            //发送数据
            result = TranProc.MposSendRecvPacket(tSendBuf, index + 2, tRecvBuf, 120);
            if (result <= 0) {
                return null;
            }
            byte[] bfDataFromDev = ByteUtils.subBytes(tRecvBuf, 5);
            // This length decides how many bytes the next parse call extracts.
            int DataLen = PackageUtils.parseParamInt(bfDataFromDev);
            if (DataLen <= 0) {
                return null;
            }
            byte[] DataOut = new byte[DataLen];
            // The array returned by parseParamBytesFixed becomes the result, so its length is
            // whatever that helper produces for DataLen.
            DataOut = PackageUtils.parseParamBytesFixed(bfDataFromDev, DataLen);

            return DataOut;
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }
    }

    /**********************************************************************/
    /**
     * 功能		设置IC卡类型
     *
     * @param ucType 卡类型
     * @param ucSlot 0：定位EMV_SLOTTYPE_PBOC（接触卡）模块
     *               1：定位EMV_SLOTTYPE_PBOC（非接卡）模块
     * @return 设置结果
     */
    public static int Common_SetIcCardType_Api(byte ucType,
                                               byte ucSlot) {
        // Sends command 0xF2 with the card type and slot as two single-byte parameters, and
        // returns the device status. A transport result of 0 or below is returned unchanged, and
        // -1 on exception.
        try {
            byte[] tSendBuf = new byte[2048];
            byte[] tRecvBuf = new byte[2048];
            int index = 0;
            int result = 0;

            //填充帧头
            PackageUtils.addStart(tSendBuf);
            //填充命令字
            PackageUtils.addCmd(tSendBuf, 0xF2, 3);
            index = 5;

            // The return values of both addParam calls are ignored. The type goes at offset 5 and
            // the slot at offset 6, relying on each being written as one byte.
            PackageUtils.addParam(tSendBuf, ucType, index);

            PackageUtils.addParam(tSendBuf, ucSlot, index + 1);
            // Moved by hand to 7. addLen then gets 5, addEnd gets 8 and 9 bytes are sent.
            index += 2;

            PackageUtils.addLen(tSendBuf, (byte) 0x01, index - 2);

            //填充LRC
            PackageUtils.addEnd(tSendBuf, index + 1);

            //发送数据
            result = TranProc.MposSendRecvPacket(tSendBuf, index + 2, tRecvBuf, 120);
            if (result <= 0) {
                return result;
            }

            byte[] bfDataFromDev = ByteUtils.subBytes(tRecvBuf, 5);
            result = PackageUtils.parseParamInt(bfDataFromDev);

            return result;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }

    /**********************************************************************/
    /**
     * 功能  选择PPSE
     *
     * @param pComPPSEStatus PPSE选择状态
     * @return 操作结果
     */
    public static int Common_SelectPPSE_Api(COMMON_PPSE_STATUS pComPPSEStatus) {
        // Sends command 0xF3 with no parameters and fills pComPPSEStatus from the reply. It
        // returns the status read ahead of that data, a non-positive transport result unchanged,
        // or -1 on exception.
        try {
            byte[] tSendBuf = new byte[2048];
            byte[] tRecvBuf = new byte[2048];
            int index = 0;
            int result = 0;

            //填充帧头
            PackageUtils.addStart(tSendBuf);
            //填充命令字
            PackageUtils.addCmd(tSendBuf, 0xF3, 3);
            index = 5;

            PackageUtils.addLen(tSendBuf, (byte) 0x01, index - 2);

            //填充LRC
            PackageUtils.addEnd(tSendBuf, index + 1);

            //发送数据
            result = TranProc.MposSendRecvPacket(tSendBuf, index + 2, tRecvBuf, 120);
            if (result <= 0) {
                return result;
            }
            byte[] bfDataFromDev = ByteUtils.subBytes(tRecvBuf, 5);
            result = PackageUtils.parseParamInt(bfDataFromDev);
            // toBean gets the same array right after the status was taken. It runs whatever that
            // status is, so pComPPSEStatus is overwritten even when the device reports an error.
            pComPPSEStatus.toBean(bfDataFromDev);
            return result;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }

    /**********************************************************************/
    /**
     * 功能 	读取终端参数
     *
     * @param Param 终端参数
     */
    public static void Common_GetParam_Api(COMMON_TERMINAL_PARAM Param){
        // Sends command 0xF4 and hands the whole reply to Param.toBean. If the transport result is
        // 0 or below, Param is left as it was. Being void, it reports neither the transport result
        // nor any device status.
        try{
            byte[] tSendBuf = new byte[2048];
            byte[] tRecvBuf = new byte[2048];
            int index = 0;
            int result = 0;
            //填充帧头
            PackageUtils.addStart(tSendBuf);

            //填充命令字
            PackageUtils.addCmd(tSendBuf,0xF4,3);
            index = 5;

            PackageUtils.addLen(tSendBuf,(byte)0x01,index-2);

            //填充LRC
            PackageUtils.addEnd(tSendBuf,index+1);

            //发送数据
             result = TranProc.MposSendRecvPacket(tSendBuf,index+2,tRecvBuf,120);
            if(result <= 0){
                return;
            }
            byte[] bfDataFromDev = ByteUtils.subBytes(tRecvBuf,5);
            // No status field is read first. toBean parses the reply from its first field.
            Param.toBean(bfDataFromDev);
            return ;
        }catch (Exception e){
            System.out.println(e);
        }

    }

    /**********************************************************************/
    /**
     * 功能 保存并使用终端参数
     *
     * @param Param 终端参数
     */
    public static void Common_SetParam_Api(COMMON_TERMINAL_PARAM Param) {
        // Sends command 0xF5 carrying Param serialized by toBytes, with Param.size() bytes copied
        // into the frame. The reply is received but never parsed, so neither the device status nor
        // a transport failure reaches the caller.
        try {
            byte[] tSendBuf = new byte[2048];
            byte[] tRecvBuf = new byte[2048];
            int index = 0;

            //填充帧头
            PackageUtils.addStart(tSendBuf);

            //填充命令字
            PackageUtils.addCmd(tSendBuf, 0xF5, 3);
            index = 5;

            //填充参数
            index += PackageUtils.addParamFixed(tSendBuf, Param.toBytes(), index, Param.size());
            PackageUtils.addLen(tSendBuf, (byte) 0x01, index - 2);
            //填充LRC
            PackageUtils.addEnd(tSendBuf, index + 1);
            //发送数据
            TranProc.MposSendRecvPacket(tSendBuf, index + 2, tRecvBuf, 120);

            return;
        } catch (Exception e) {
            System.out.println(e);
            return;
        }
    }

    /**********************************************************************/
    /**
     * 功能  保存终端参数
     *
     * @param Param 终端参数
     */
    public static void Common_SaveParam_Api(COMMON_TERMINAL_PARAM Param) {
        // Same frame layout as Common_SetParam_Api, but with command 0xF6. Param is serialized the
        // same way and the reply is likewise discarded.
        try {
            byte[] tSendBuf = new byte[2048];
            byte[] tRecvBuf = new byte[2048];
            int index = 0;

            //填充帧头
            PackageUtils.addStart(tSendBuf);

            //填充命令字
            PackageUtils.addCmd(tSendBuf, 0xF6, 3);
            index = 5;

            //填充参数
            index += PackageUtils.addParamFixed(tSendBuf, Param.toBytes(), index, Param.size());
            PackageUtils.addLen(tSendBuf, (byte) 0x01, index - 2);
            //填充LRC
            PackageUtils.addEnd(tSendBuf, index + 1);
            //发送数据
            TranProc.MposSendRecvPacket(tSendBuf, index + 2, tRecvBuf, 120);

            return;
        } catch (Exception e) {
            System.out.println(e);
            return;
        }
    }

    /**********************************************************************/
    /**
     * 功能		清除黑名单
     */
    public static void Common_ClearBlackList_Api() {
        // Sends command 0x91 with no parameters and ignores the reply. A caller has no result to
        // check after clearing.
        try {
            byte[] tSendBuf = new byte[2048];
            byte[] tRecvBuf = new byte[2048];
            int index = 0;

            //填充帧头
            PackageUtils.addStart(tSendBuf);

            //填充命令字
            PackageUtils.addCmd(tSendBuf, 0x91, 3);
            index = 5;

            PackageUtils.addLen(tSendBuf, (byte) 0x01, index - 2);

            //填充LRC
            PackageUtils.addEnd(tSendBuf, index + 1);

            //发送数据
            TranProc.MposSendRecvPacket(tSendBuf, index + 2, tRecvBuf, 120);
            return;
        } catch (Exception e) {
            System.out.println(e);
            return;
        }
    }

    /**********************************************************************/
    /**
     * 功能 增加终端黑名单
     *
     * @param CardNo 应用PAN号（PAN号）
     * @param seq    应用PAN序列号
     * @return 操作结果
     */
    public static int Common_AddBlackList_Api(byte[] CardNo, byte seq) {
        // Sends command 0x8F with the PAN length, the PAN bytes and the sequence number, in that
        // order, and returns the device status. A transport result of 0 or below is returned
        // unchanged, and -1 on exception.
        try {
            byte[] tSendBuf = new byte[2048];
            byte[] tRecvBuf = new byte[2048];
            int index = 0;
            int result = 0;

            //填充帧头
            PackageUtils.addStart(tSendBuf);

            //填充命令字
            PackageUtils.addCmd(tSendBuf, 0x8F, 3);
            index = 5;

            //PAN长度
            index += PackageUtils.addParam(tSendBuf, ByteUtils.strlen(CardNo), index);
            //PAN数据
            index += PackageUtils.addParamFixed(tSendBuf, CardNo, index, ByteUtils.strlen(CardNo));

            //PAN序列号
            index += PackageUtils.addParam(tSendBuf, seq, index);
            PackageUtils.addLen(tSendBuf, (byte) 0x01, index - 2);

            //填充LRC
            PackageUtils.addEnd(tSendBuf, index + 1);
            //发送数据
            result = TranProc.MposSendRecvPacket(tSendBuf, index + 2, tRecvBuf, 120);

            if (result <= 0) {
                return result;
            }
            byte[] bfDataFromDev = ByteUtils.subBytes(tRecvBuf, 5);

            result = PackageUtils.parseParamInt(bfDataFromDev);

            return result;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }


    /**********************************************************************/
    /**
     * 功能   删除终端黑名单
     *
     * @param CardNo pan号
     * @param seq    卡序列
     * @return 操作结果
     */
    public static int Common_DelBlackList_Api(byte[] CardNo, byte seq) {
        // Sends command 0x90 with the same field layout as Common_AddBlackList_Api: PAN length,
        // PAN bytes, then sequence number. A delete therefore has to give the PAN and sequence
        // exactly as they were added.
        try {

            byte[] tSendBuf = new byte[2048];
            byte[] tRecvBuf = new byte[2048];
            int index = 0;
            int result = 0;

            //填充帧头
            PackageUtils.addStart(tSendBuf);

            //填充命令字
            PackageUtils.addCmd(tSendBuf, 0x90, 3);
            index = 5;

            //PAN长度
            index += PackageUtils.addParam(tSendBuf, ByteUtils.strlen(CardNo), index);
            //PAN数据
            index += PackageUtils.addParamFixed(tSendBuf, CardNo, index, ByteUtils.strlen(CardNo));

            //卡序列
            index += PackageUtils.addParam(tSendBuf, seq, index);
            PackageUtils.addLen(tSendBuf, (byte) 0x01, index - 2);

            //填充LRC
            PackageUtils.addEnd(tSendBuf, index + 1);
            //发送数据
            result = TranProc.MposSendRecvPacket(tSendBuf, index + 2, tRecvBuf, 120);
            if (result <= 0) {
                return result;
            }
            byte[] bfDataFromDev = ByteUtils.subBytes(tRecvBuf, 5);


            result = PackageUtils.parseParamInt(bfDataFromDev);

            return result;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }


    /**********************************************************************/
    /**
     * 功能   读取终端黑名单
     *
     * @param BIndex  黑名单索引（从0开始）
     * @param CardNo  卡号
     * @param seq     卡序列
     * @return 操作结果
     */
    public static int Common_GetBlackList_Api(int BIndex, byte[] CardNo, byte[] seq) {
        // Sends command 0xF7 with a zero-based entry index. On status 0 it fills CardNo and seq[0]
        // from the reply. For any other status, or a failed transport, both outputs are left
        // untouched.
        try {
            byte[] tSendBuf = new byte[2048];
            byte[] tRecvBuf = new byte[2048];
            int index = 0;
            int result = 0;

            //填充帧头
            PackageUtils.addStart(tSendBuf);

            //填充命令字
            PackageUtils.addCmd(tSendBuf, 0xF7, 3);
            index = 5;

            //黑名单索引
            index += PackageUtils.addParam(tSendBuf, BIndex, index);
            PackageUtils.addLen(tSendBuf, (byte) 0x01, index - 2);

            //填充LRC
            PackageUtils.addEnd(tSendBuf, index + 1);
            //发送数据
            result = TranProc.MposSendRecvPacket(tSendBuf, index + 2, tRecvBuf, 120);
            if (result <= 0) {
                return result;
            }
            byte[] bfDataFromDev = ByteUtils.subBytes(tRecvBuf, 5);
            result = PackageUtils.parseParamInt(bfDataFromDev);
            // The entry fields follow the status only when the status is 0, so they are parsed
            // only then.
            if (0 == result) {
                int cardLen = PackageUtils.parseParamInt(bfDataFromDev);
                byte[] CardData0 = PackageUtils.parseParamBytesFixed(bfDataFromDev, cardLen);
                // Copies cardLen bytes, so CardNo must be at least that long. With cardLen 8,
                // CardNo[0..7] is overwritten and any later bytes keep their old values.
                ByteUtils.memcpy(CardNo, CardData0, cardLen);
                // The single sequence byte follows the PAN in the reply.
                seq[0] = PackageUtils.parseParamByte(bfDataFromDev);
            }
            return result;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }


    /**********************************************************************/
    /**
     * 功能   增加公钥
     *
     * @param capk 公钥
     * 属性为：
     * 1.RID[6] 公钥所属RID
     * 2.KeyID[1] 公钥标识
     * 3.PKMod[256] 证书模
     * 4.PKModLen[] 证书模长度
     * 5.PKExp[4] 证书指数
     * 6.ExpLen[1] 证书指数长度
     * 7.CheckSum[20] 校验和
     * 8.PKChk 是否校验
     * 9.PKAlgorithmInd 公钥算法
     * @return 操作结果
     */
    public static int Common_AddCapk_Api(EMV_CAPK capk) {
        // Sends command 0x7a carrying the whole EMV_CAPK as produced by toBytes, capk.size() bytes
        // long, and returns the device status. A transport result of 0 or below is returned
        // unchanged, and -1 on exception.
        try {
            byte[] tSendBuf = new byte[2048];
            byte[] tRecvBuf = new byte[2048];
            int index = 0;
            int result = 0;
            //填充帧头
            PackageUtils.addStart(tSendBuf);
            //填充命令字
            PackageUtils.addCmd(tSendBuf, 0x7a, 3);
            index = 5;

            //填充配置
            index += PackageUtils.addParamFixed(tSendBuf, capk.toBytes(), index, capk.size());
            PackageUtils.addLen(tSendBuf, (byte) 0x01, index - 2);

            //填充LRC
            PackageUtils.addEnd(tSendBuf, index + 1);
            //发送数据
            result = TranProc.MposSendRecvPacket(tSendBuf, index + 2, tRecvBuf, 120);
            if (result <= 0) {
                return result;
            }
            byte[] bfDataFromDev = ByteUtils.subBytes(tRecvBuf, 5);
            result = PackageUtils.parseParamInt(bfDataFromDev);

            return result;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }


    /**********************************************************************/
    /**
     * 功能   读取公钥
     *
     * @param Index 公钥索引（从0开始）
     * @param capk  公钥，属性参考公钥添加
     * @return 操作结果
     */
    public static int Common_GetCapk_Api(int Index, EMV_CAPK capk) {
        // Sends command 0x7b with a zero-based key index. On status 0 it fills capk through
        // toBean, so a nonzero status leaves capk unchanged.
        try {
            byte[] tSendBuf = new byte[2048];
            byte[] tRecvBuf = new byte[2048];
            int index = 0;
            int result = 0;

            //填充帧头
            PackageUtils.addStart(tSendBuf);
            //填充命令字
            PackageUtils.addCmd(tSendBuf, 0x7b, 3);
            index = 5;

            //填充参数
            index += PackageUtils.addParam(tSendBuf, Index, index);
            PackageUtils.addLen(tSendBuf, (byte) 0x01, index - 2);

            //填充LRC
            PackageUtils.addEnd(tSendBuf, index + 1);
            //发送数据
            result = TranProc.MposSendRecvPacket(tSendBuf, index + 2, tRecvBuf, 120);
            if (result <= 0) {
                return result;
            }
            byte[] bfDataFromDev = ByteUtils.subBytes(tRecvBuf, 5);
            result = PackageUtils.parseParamInt(bfDataFromDev);

            if(0 == result){
                // toBean continues from the same array after the status, reading the key fields
                // that follow it.
                capk.toBean(bfDataFromDev);
            }

            return result;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }


    /**********************************************************************/
    /**
     * 功能   查找公钥
     *
     * @param capk  查找到的公钥，属性参考公钥添加
     * @param rid   注册ID
     * @param keyID 公钥标识
     * @return 操作结果
     */
    public static int Common_SearchCapk_Api(EMV_CAPK capk, byte[] rid, byte keyID) {
        // Sends command 0xF8 with the first 5 bytes of rid and then keyID. On status 0 it fills
        // capk from the reply. rid must be at least 5 bytes long, and any bytes past the fifth are
        // not sent.
        try {
            byte[] tSendBuf = new byte[2048];
            byte[] tRecvBuf = new byte[2048];
            int index = 0;
            int result = 0;

            //填充帧头
            PackageUtils.addStart(tSendBuf);
            //填充命令字
            PackageUtils.addCmd(tSendBuf, 0xF8, 3);
            index = 5;

            //填充RID
            index += PackageUtils.addParamFixed(tSendBuf, rid, index, 5);

            //填充公钥标识
            index += PackageUtils.addParam(tSendBuf, keyID, index);

            PackageUtils.addLen(tSendBuf, (byte) 0x01, index - 2);

            //填充LRC
            PackageUtils.addEnd(tSendBuf, index + 1);
            //发送数据
            result = TranProc.MposSendRecvPacket(tSendBuf, index + 2, tRecvBuf, 120);
            if (result <= 0) {
                return result;
            }
            byte[] bfDataFromDev = ByteUtils.subBytes(tRecvBuf, 5);
            result = PackageUtils.parseParamInt(bfDataFromDev);

            if (0 == result) {
                capk.toBean(bfDataFromDev);
            }

            return result;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }


    /**********************************************************************/
    /**
     * 功能   删除公钥
     *
     * @param KeyID 公钥ID
     * @param RID   注册ID
     * @return 操作结果
     */
    public static int Common_DelCapk_Api(byte KeyID, byte[] RID) {
        // Sends command 0x7c with KeyID first and then a 5-byte RID, and returns the device
        // status. A transport result of 0 or below is returned unchanged, and -1 on exception.
        try {
            byte[] tSendBuf = new byte[2048];
            byte[] tRecvBuf = new byte[2048];
            int index = 0;
            int result = 0;

            //填充帧头
            PackageUtils.addStart(tSendBuf);
            //填充命令字
            PackageUtils.addCmd(tSendBuf, 0x7c, 3);
            index = 5;

            //填充参数
            index += PackageUtils.addParam(tSendBuf, KeyID, index);
            // Only the first 5 bytes of RID go into the frame, right after the key ID.
            index += PackageUtils.addParamFixed(tSendBuf, RID, index, 5);

            PackageUtils.addLen(tSendBuf, (byte) 0x01, index - 2);
            //填充LRC
            PackageUtils.addEnd(tSendBuf, index + 1);
            //发送数据
            result = TranProc.MposSendRecvPacket(tSendBuf, index + 2, tRecvBuf, 120);
            if (result <= 0) {
                return result;
            }
            byte[] bfDataFromDev = ByteUtils.subBytes(tRecvBuf, 5);
            result = PackageUtils.parseParamInt(bfDataFromDev);

            return result;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }

    /**********************************************************************/
    /**
     * 功能   验证所有的公钥校验和
     *
     * @param KeyID 公钥索引
     * @param RID   注册ID
     * @return 操作结果
     */
    public static int Common_CheckCapk_Api(int[] KeyID, byte[] RID) {
        // Sends command 0x7d with no parameters. KeyID and RID act only as outputs, written when
        // the returned status is -10, the value of ERR_KEYEXP. For other statuses they keep their
        // previous contents.
        try {
            byte[] tSendBuf = new byte[2048];
            byte[] tRecvBuf = new byte[2048];
            int index = 0;
            int result = 0;

            //填充帧头
            PackageUtils.addStart(tSendBuf);
            //填充命令字
            PackageUtils.addCmd(tSendBuf, 0x7d, 3);
            index = 5;

            PackageUtils.addLen(tSendBuf, (byte) 0x01, index - 2);
            //填充LRC
            PackageUtils.addEnd(tSendBuf, index + 1);
            //发送数据
            result = TranProc.MposSendRecvPacket(tSendBuf, index + 2, tRecvBuf, 120);
            if (result <= 0) {
                return result;
            }
            byte[] bfDataFromDev = ByteUtils.subBytes(tRecvBuf, 5);
            result = PackageUtils.parseParamInt(bfDataFromDev);
            // On this status the reply goes on to name one key, as a key ID byte followed by a
            // 5-byte RID.
            if (-10 == result) {
                // The byte read here is widened into the int array element.
                KeyID[0] = PackageUtils.parseParamByte(bfDataFromDev);
                byte[] rid = PackageUtils.parseParamBytesFixed(bfDataFromDev, 5);
                // Copies the 5 RID bytes from the reply into the caller's array, which therefore
                // needs room for them.
                ByteUtils.memcpy(RID,rid);
            }
            return result;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }

    /**********************************************************************/
    /**
     * 功能   清除所有公钥
     */
    public static void Common_ClearCapk_Api() {
        // Sends command 0x58 with no parameters and discards the reply, so the outcome of clearing
        // all keys is not reported.
        try {
            byte[] tSendBuf = new byte[2048];
            byte[] tRecvBuf = new byte[2048];
            int index = 0;

            //填充帧头
            PackageUtils.addStart(tSendBuf);
            //填充命令字
            PackageUtils.addCmd(tSendBuf, 0x58, 3);
            index = 5;

            PackageUtils.addLen(tSendBuf, (byte) 0x01, index - 2);
            //填充LRC
            PackageUtils.addEnd(tSendBuf, index + 1);
            //发送数据
            TranProc.MposSendRecvPacket(tSendBuf, index + 2, tRecvBuf, 120);
            return;
        } catch (Exception e) {
            System.out.println(e);
            return;
        }
    }

    /**********************************************************************/
    /**
     * 功能	清除所有吊销公钥
     */
    public static void Common_ClearIPKRevoke_Api() {
        // Sends command 0xF9 with no parameters and discards the reply, so a caller cannot confirm
        // the revocation list was cleared.
        try {
            byte[] tSendBuf = new byte[2048];
            byte[] tRecvBuf = new byte[2048];
            int index = 0;

            //填充帧头
            PackageUtils.addStart(tSendBuf);
            //填充命令字
            PackageUtils.addCmd(tSendBuf, 0xF9, 3);
            index = 5;

            PackageUtils.addLen(tSendBuf, (byte) 0x01, index - 2);
            //填充LRC
            PackageUtils.addEnd(tSendBuf, index + 1);
            //发送数据
            TranProc.MposSendRecvPacket(tSendBuf, index + 2, tRecvBuf, 120);
            return;
        } catch (Exception e) {
            System.out.println(e);
            return;
        }
    }

    /**********************************************************************/
    /**
     * 功能  添加公钥吊销
     *
     * @param rid        注册ID
     * @param capki      CA公钥索引号
     * @param certserial CA证书序列号
     * @return 操作结果
     */
    public static int Common_AddIPKRevoke_Api(byte[] rid, byte capki, byte[] certserial) {
        // Sends command 0xFA with a 5-byte RID, a one-byte key index and a 3-byte certificate
        // serial, in that order, and returns the device status. rid needs at least 5 bytes and
        // certserial at least 3.
        try {

            byte[] tSendBuf = new byte[2048];
            byte[] tRecvBuf = new byte[2048];
            int index = 0;
            int result = 0;

            //填充帧头
            PackageUtils.addStart(tSendBuf);
            //填充命令字
            PackageUtils.addCmd(tSendBuf, 0xFA, 3);
            index = 5;

            index += PackageUtils.addParamFixed(tSendBuf, rid, index, 5);

            index += PackageUtils.addParam(tSendBuf, capki, index);

            // Exactly 3 serial bytes are sent, whatever the length of certserial.
            index += PackageUtils.addParamFixed(tSendBuf, certserial, index, 3);

            PackageUtils.addLen(tSendBuf, (byte) 0x01, index - 2);
            //填充LRC
            PackageUtils.addEnd(tSendBuf, index + 1);
            //发送数据
            result = TranProc.MposSendRecvPacket(tSendBuf, index + 2, tRecvBuf, 120);
            if (result <= 0) {
                return result;
            }
            byte[] bfDataFromDev = ByteUtils.subBytes(tRecvBuf, 5);
            result = PackageUtils.parseParamInt(bfDataFromDev);
            return result;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }

    /**********************************************************************/
    /**
     * 功能  读取公钥吊销
     *
     * @param slotNo     公钥吊销索引（0开始）
     * @param rid        注册ID
     * @param capki      CA公钥索引号
     * @param certserial CA证书序列号
     * @return 操作结果
     */
    public static int Common_GetIPKRevoke_Api(int slotNo, byte[] rid, byte[] capki, byte[] certserial) {
        // Sends command 0xFB with a zero-based slot index. On status 0 it fills rid, capki[0] and
        // certserial in the same order that Common_AddIPKRevoke_Api sends them: 5 bytes, 1 byte, 3
        // bytes.
        try {

            byte[] tSendBuf = new byte[2048];
            byte[] tRecvBuf = new byte[2048];
            int index = 0;
            int result = 0;

            //填充帧头
            PackageUtils.addStart(tSendBuf);
            //填充命令字
            PackageUtils.addCmd(tSendBuf, 0xFB, 3);
            index = 5;

            index += PackageUtils.addParam(tSendBuf, slotNo, index);

            PackageUtils.addLen(tSendBuf, (byte) 0x01, index - 2);
            //填充LRC
            PackageUtils.addEnd(tSendBuf, index + 1);
            //发送数据
            result = TranProc.MposSendRecvPacket(tSendBuf, index + 2, tRecvBuf, 120);
            if (result <= 0) {
                return result;
            }
            byte[] bfDataFromDev = ByteUtils.subBytes(tRecvBuf, 5);
            result = PackageUtils.parseParamInt(bfDataFromDev);
            if (0 == result) {
                byte[] rid0 = PackageUtils.parseParamBytesFixed(bfDataFromDev, 5);
                // rid receives the 5 RID bytes and must have room for them.
                ByteUtils.memcpy(rid, rid0);
                capki[0] = PackageUtils.parseParamByte(bfDataFromDev);
                byte[] certserial0 = PackageUtils.parseParamBytesFixed(bfDataFromDev, 3);
                // certserial receives the 3 serial bytes parsed just before.
                ByteUtils.memcpy(certserial, certserial0);
            }
            return result;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }

    /**********************************************************************/
    /**
     * 功能	删除公钥吊销
     *
     * @param rid        注册ID
     * @param capki      CA公钥索引号
     * @param certserial CA证书序列号
     * @return 操作结果
     */
    public static int Common_DelIPKRevoke_Api(byte[] rid, byte capki, byte[] certserial) {
        // Sends command 0xFC with the same 5-byte RID, key index and 3-byte serial layout as the
        // add call. An entry is therefore identified by all three values together.
        try {
            byte[] tSendBuf = new byte[2048];
            byte[] tRecvBuf = new byte[2048];
            int index = 0;
            int result = 0;

            //填充帧头
            PackageUtils.addStart(tSendBuf);
            //填充命令字
            PackageUtils.addCmd(tSendBuf, 0xFC, 3);
            index = 5;

            index += PackageUtils.addParamFixed(tSendBuf, rid, index, 5);

            index += PackageUtils.addParam(tSendBuf, capki, index);

            index += PackageUtils.addParamFixed(tSendBuf, certserial, index, 3);

            PackageUtils.addLen(tSendBuf, (byte) 0x01, index - 2);
            //填充LRC
            PackageUtils.addEnd(tSendBuf, index + 1);
            //发送数据
            result = TranProc.MposSendRecvPacket(tSendBuf, index + 2, tRecvBuf, 120);
            if (result <= 0) {
                return result;
            }
            byte[] bfDataFromDev = ByteUtils.subBytes(tRecvBuf, 5);
            result = PackageUtils.parseParamInt(bfDataFromDev);

            return result;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }


    /**********************************************************************/
    /**
     * 功能		设置TLV数据(数据为BCD/HEX)
     *
     * @param Tag     TLV的tag, 例如0x9F06
     * @param DataIn  数据内容，可以使BCD或HEX
     * @param DataLen 长度
     * @return 操作结果
     */
    public static int Common_SetTLV_Api(int Tag,
                                        byte[] DataIn, int DataLen) {
        // Sends command 0x75 with a 2-byte tag, a length field and DataLen bytes of DataIn, and
        // returns the device status. A transport result of 0 or below is returned unchanged, and
        // -1 on exception.
        try {
            byte[] tSendBuf = new byte[2048];
            byte[] tRecvBuf = new byte[2048];
            int index = 0;
            int result = 0;

            byte[] Tag0 = new byte[2];
            //填充帧头
            PackageUtils.addStart(tSendBuf);
            //填充命令字
            PackageUtils.addCmd(tSendBuf, 0x75, 3);
            index = 5;

            // Splits the tag into high and low bytes. For 0x9F06, Tag / 256 is 0x9F and Tag % 256
            // is 0x06. A one-byte tag such as 0x82 goes out as 00 82.
            Tag0[0] = (byte) (Tag / 256);

            Tag0[1] = (byte) (Tag % 256);

            index += PackageUtils.addParamFixed(tSendBuf, Tag0, index, 2);

            // The length field is sent before the value so the device can tell where the value
            // ends.
            index += PackageUtils.addParam(tSendBuf, DataLen, index);

            // Copies exactly DataLen bytes, so DataIn must hold at least that many.
            index += PackageUtils.addParamFixed(tSendBuf, DataIn, index, DataLen);

            PackageUtils.addLen(tSendBuf, (byte) 0x01, index - 2);
            //填充LRC
            PackageUtils.addEnd(tSendBuf, index + 1);
            //发送数据
            result = TranProc.MposSendRecvPacket(tSendBuf, index + 2, tRecvBuf, 120);
            if (result <= 0) {
                return result;
            }
            byte[] bfDataFromDev = ByteUtils.subBytes(tRecvBuf, 5);
            result = PackageUtils.parseParamInt(bfDataFromDev);
            return result;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }

    /**********************************************************************/
    /**
     * 功能	获取内核TLV值
     *
     * @param Tag     TLV的tag, 例如0x9F06
     * @param DataOut 数据内容，可以使BCD或HEX
     * @param OutLen  返回长度
     * @return 操作结果
     */
    public static int Common_GetTLV_Api(int Tag,
                                        byte[] DataOut, int[] OutLen) {
        // Sends command 0x74 with the tag split into two bytes. On status 0 it stores the value
        // length in OutLen[0] and the value in DataOut. With any other status both outputs keep
        // their old contents.
        try {
            byte[] tSendBuf = new byte[2048];
            byte[] tRecvBuf = new byte[2048];
            int index = 0;
            int result = 0;
            byte[] Tag0 = new byte[2];
            //填充帧头
            PackageUtils.addStart(tSendBuf);
            //填充命令字
            PackageUtils.addCmd(tSendBuf, 0x74, 3);
            index = 5;

            Tag0[0] = (byte) (Tag / 256);
            Tag0[1] = (byte) (Tag % 256);


            index += PackageUtils.addParamFixed(tSendBuf, Tag0, index, 2);

            PackageUtils.addLen(tSendBuf, (byte) 0x01, index - 2);
            //填充LRC
            PackageUtils.addEnd(tSendBuf, index + 1);
            //发送数据
            result = TranProc.MposSendRecvPacket(tSendBuf, index + 2, tRecvBuf, 120);
            if (result <= 0) {
                return result;
            }
            byte[] bfDataFromDev = ByteUtils.subBytes(tRecvBuf, 5);
            result = PackageUtils.parseParamInt(bfDataFromDev);

            if (0 == result) {
                // The value length follows the status and decides how many bytes the next call
                // takes.
                OutLen[0] = PackageUtils.parseParamInt(bfDataFromDev);
                byte[] DataOut0 = PackageUtils.parseParamBytesFixed(bfDataFromDev, OutLen[0]);
                // DataOut must be large enough for OutLen[0] bytes.
                ByteUtils.memcpy(DataOut, DataOut0);
            }
            return result;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }

    /*功能	获取内核TLV值再使用终端密钥进行des计算
     *Tag  TLV的tag, 例如0x9F06
     *DataOut 数据内容
     *OutLen  返回DataOut的长度
     *keyIndex 终端密钥索引0~9
     *mode  计算模式, 0：ECB，1：CBC
     *mOrWFlag  编码格式  0x0: ASCII ,0x1:HEX
     *leftOrRight  补齐方式（只对ASCII有效） 0x0：左靠齐，0x1:右靠齐
     *fillChar  填充方式（只对ASCII有效） 0x00：填充0，0x01：填充F,0x02:填充空格
     */
    public static int Common_GetTLVDES_Api(int Tag,
                                           byte[] DataOut, int[] OutLen,
                                           byte keyIndex, byte mode,
                                           byte mOrWFlag, byte leftOrRight,
                                           byte fillChar) {
        // Sends command 0x102 with the 2-byte tag followed by five single-byte options: keyIndex,
        // mode, mOrWFlag, leftOrRight and fillChar. On status 0 it returns the processed value
        // through DataOut and OutLen[0].
        try {
            byte[] tSendBuf = new byte[2048];
            byte[] tRecvBuf = new byte[2048];
            int index = 0;
            int result = 0;
            byte[] Tag0 = new byte[2];
            //填充帧头
            PackageUtils.addStart(tSendBuf);
            //填充命令字
            PackageUtils.addCmd(tSendBuf, 0x102, 3);
            index = 5;

            Tag0[0] = (byte) (Tag / 256);
            Tag0[1] = (byte) (Tag % 256);


            index += PackageUtils.addParamFixed(tSendBuf, Tag0, index, 2);

            // These options are written straight into the buffer without PackageUtils, one byte
            // each, so their order here is the order the device receives.
            tSendBuf[index] = keyIndex;
            tSendBuf[index + 1] = mode;
            tSendBuf[index + 2] = mOrWFlag;
            tSendBuf[index + 3] = leftOrRight;
            tSendBuf[index + 4] = fillChar;
            // Advanced by hand to cover the five option bytes just written, since no helper
            // reported a count.
            index += 5;
            PackageUtils.addLen(tSendBuf, (byte) 0x01, index - 2);
            //填充LRC
            PackageUtils.addEnd(tSendBuf, index + 1);
            //发送数据
            result = TranProc.MposSendRecvPacket(tSendBuf, index + 2, tRecvBuf, 120);
            if (result <= 0) {
                return result;
            }
            byte[] bfDataFromDev = ByteUtils.subBytes(tRecvBuf, 5);
            result = PackageUtils.parseParamInt(bfDataFromDev);
            if (0 == result) {
                OutLen[0] = PackageUtils.parseParamInt(bfDataFromDev);
                byte[] DataOut0 = PackageUtils.parseParamBytesFixed(bfDataFromDev, OutLen[0]);
                ByteUtils.memcpy(DataOut, DataOut0);
            }
            return result;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }

    /**
     * 功能   获取内核TLV值再使用DUKPT密钥进行tdes计算
     *
     * @param Tag         TLV的tag, 例如0x9F06
     * @param KeyNo       终端密钥索引0~9
     * @param KeyType     密钥类型
     *                    0：TDK密钥加密PIN
     *                    1：MAC密钥
     *                    2：DATA密钥加密卡号
     * @param IncKsn      ksn递增方式
     * @param pucIV       DUKPT传入IV
     * @param mode        计算模式, 0：ECB，1：CBC
     * @param leftOrRight 补齐方式（只对ASCII有效） 0x0：左靠齐，0x1:右靠齐
     * @param fillChar    填充方式（只对ASCII有效） 0x00：填充0，0x01：填充F,0x02:填充空格
     * @param DataOut     数据内容，可以使BCD或HEX
     * @param OutLen      返回长度
     * @param OutKSN      输出KSN
     * @return 操作结果
     */
    public static int Common_GetTLVDukptTdes_Api(int Tag,
                                                 byte KeyNo, byte KeyType, byte IncKsn,
                                                 byte[] pucIV,
                                                 byte mode, byte leftOrRight, byte fillChar,
                                                 byte[] DataOut, int[] OutLen, byte[] OutKSN) {
        // Sends command 0x103 with the tag, three key-control bytes, an 8-byte IV and three
        // formatting bytes. The reply nests an inner block inside the outer one. The outer status
        // is checked first, then the inner block gives the returned status and, when long enough,
        // the data and KSN.
        try {
            byte[] tSendBuf = new byte[2048];
            byte[] tRecvBuf = new byte[2048];
            int index = 0;
            int result = 0;
            byte[] Tag0 = new byte[2];
            //填充帧头
            PackageUtils.addStart(tSendBuf);
            //填充命令字
            PackageUtils.addCmd(tSendBuf, 0x103, 3);
            index = 5;

            Tag0[0] = (byte) (Tag / 256);
            Tag0[1] = (byte) (Tag % 256);

            index += PackageUtils.addParamFixed(tSendBuf, Tag0, index, 2);

            tSendBuf[index] = KeyNo;
            tSendBuf[index + 1] = KeyType;
            tSendBuf[index + 2] = IncKsn;
            // KeyNo, KeyType and IncKsn take offsets index to index + 2, so index moves past all
            // three before the IV.
            index = index + 3;
            // Exactly 8 IV bytes are sent, so pucIV must hold at least 8.
            index += PackageUtils.addParamFixed(tSendBuf, pucIV, index, 8);
            //计算模式
            tSendBuf[index] = mode;
            //补齐方式
            tSendBuf[index + 1] = leftOrRight;
            //填充方式
            tSendBuf[index + 2] = fillChar;
            // Skips the three formatting bytes written by hand above, leaving index at the end of
            // the payload.
            index = index + 3;

            PackageUtils.addLen(tSendBuf, (byte) 0x01, index - 2);
            //填充LRC
            PackageUtils.addEnd(tSendBuf, index + 1);
            //发送数据
            result = TranProc.MposSendRecvPacket(tSendBuf, index + 2, tRecvBuf, 120);
            if (result <= 0) {
                return result;
            }
            byte[] bfDataFromDev = ByteUtils.subBytes(tRecvBuf, 5);
            // index is reused here to hold the outer status. A nonzero value is returned at once
            // and the outputs are left untouched.
            index = PackageUtils.parseParamInt(bfDataFromDev);

            if (0 != index) {
                return index;
            }

            // index is reused again, now as the length of the inner block that follows.
            index = PackageUtils.parseParamInt(bfDataFromDev);
            byte[] tInBuf = PackageUtils.parseParamBytesFixed(bfDataFromDev, index);

            // The inner block starts with its own status, and that is what this method returns.
            result = PackageUtils.parseParamInt(tInBuf);
            // A block longer than 4 bytes holds more than its status. With a block of exactly 4,
            // only the status is read and DataOut, OutLen and OutKSN keep their old values.
            if (index > 4) {
                OutLen[0] = PackageUtils.parseParamInt(tInBuf);
                byte[] dataOut0 = PackageUtils.parseParamBytesFixed(tInBuf, OutLen[0]);
                ByteUtils.memcpy(DataOut, dataOut0);
                // After the data come exactly 10 KSN bytes, so OutKSN needs room for 10.
                byte[] outKSN0 = PackageUtils.parseParamBytesFixed(tInBuf, 10);
                ByteUtils.memcpy(OutKSN, outKSN0);
            }

            return result;

        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }

    /**********************************************************************/
    /**
     * 功能  获取一个或多个EMV标签值
     *
     * @param TagList 要获取的EMV标签列表
     * @param TagNum  获取标签的个数
     * @param DataOut 标签输出缓冲区
     * @param OutLen  输出数据长度
     */
    public static void Common_GetMulTLV_Api(byte[] TagList, int TagNum, byte[] DataOut, int[] OutLen) {
        // Sends command 0xFD with a tag count and the tag list. The reply's first field is taken
        // as the output length, followed by that many bytes, with no status field. Nothing is
        // written when the transport result is 0 or below.
        try {
            byte[] tSendBuf = new byte[2048];
            byte[] tRecvBuf = new byte[2048];
            int index = 0;
            int result = 0;
            //填充帧头
            PackageUtils.addStart(tSendBuf);
            //填充命令字
            PackageUtils.addCmd(tSendBuf, 0xFD, 3);
            index = 5;

            //填充参数
            index += PackageUtils.addParam(tSendBuf, TagNum, index);
            // Sends TagNum * 2 bytes, so each tag takes exactly two bytes in TagList. Three tags
            // mean 6 bytes, in the same high-then-low order the single-tag methods build.
            index += PackageUtils.addParamFixed(tSendBuf, TagList, index, TagNum * 2);
            PackageUtils.addLen(tSendBuf, (byte) 0x01, index - 2);
            //填充LRC
            PackageUtils.addEnd(tSendBuf, index + 1);
            //发送数据
            result = TranProc.MposSendRecvPacket(tSendBuf, index + 2, tRecvBuf, 120);
            if (result <= 0) {
                return;
            }
            byte[] bfDataFromDev = ByteUtils.subBytes(tRecvBuf, 5);
            // The length is read at once because this reply carries no status ahead of the data.
            OutLen[0] = PackageUtils.parseParamInt(bfDataFromDev);
            byte[] DataOut0 = PackageUtils.parseParamBytesFixed(bfDataFromDev, OutLen[0]);
            // DataOut must hold OutLen[0] bytes. That is the combined output for all requested
            // tags, laid out however the device returns them.
            ByteUtils.memcpy(DataOut, DataOut0);

            return;
        } catch (Exception e) {
            System.out.println(e);
            return;
        }
    }

    /**********************************************************************/
    /**
     * 功能  获取TLV属性
     *
     * @param Tag 标签
     * @return 标签属性
     * 属性值为：
     * TLV类型
     * #define TLV_CLASS_BASIC                   0x10 // 基本数据对象
     * #define TLV_CLASS_ICS                     0x20 // IC卡数据对象
     * #define TLV_CLASS_ISR	                  0x40 // 发卡行
     * #define TLV_CLASS_TERM	                  0x80 // 终端
     *
     * 内核处理方式
     * #define TLV_OPERATION_READ                0x01 // 读取
     * #define TLV_OPERATION_RECORD              0x02 // 标签值需要保存
     * 注：该属性只是表明标签值是否要保存，内核是否保存数据与其属性值无关，需要应用根据属性判断是否需要保存
     *
     * 交易接收到的方式
     * #define TLV_INPUT_SELECT                  0x01 // 不接收
     * #define TLV_INPUT_ICCRESPONSE1            0x02 // 卡片应该能发送的数据在第1个响应模板中
     * #define TLV_INPUT_ICCRESPONSE2            0x04 // 卡片应该能发送的数据在第2个响应模板
     * #define TLV_INPUT_ICCRESPONSE3            0x08 // 卡片应该能发送的数据在第3个响应模板
     * #define TLV_INPUT_ICCRESPONSE4            0x10 // 卡片应该能发送的数据在第4个响应模板中
     * #define TLV_INPUT_ACKRESPONSE1            0x20 // 终端能通过此方式获取指定标签数据
     * #define TLV_INPUT_ACKRESPONSE2            0x40 // 在指定第四响应模板中有此标签时终端能通过此方式获取指定标签的数据
     *
     * 交易发送的方式
     * #define TLV_OUTPUT_GPO  	                0x02 // GPO发送
     * #define TLV_OUTPUT_FIRSTGAC	              0x04 // 第一次GAC发送该标签
     * #define TLV_OUTPUT_SECONDGPO              0x08 // 第二次GAC发送该标签
     */
    public static short Common_GetTagAttr_Api(int Tag) {
        // Sends command 0x70 with the tag split into two bytes and returns the attribute as a
        // short. A non-positive transport result is cast to short and returned, and -1 on
        // exception. Callers can only separate errors from attributes by the sign of the result.
        try {
            byte[] tSendBuf = new byte[2048];
            byte[] tRecvBuf = new byte[2048];
            byte[] Tag0 = new byte[2];
            int index = 0;
            int result = 0;
            //填充帧头
            PackageUtils.addStart(tSendBuf);
            //填充命令字
            PackageUtils.addCmd(tSendBuf, 0x70, 3);
            index = 5;

            // Same split as in Common_SetTLV_Api. 0x9F06 becomes 0x9F and 0x06.
            Tag0[0] = (byte) (Tag / 256);
            Tag0[1] = (byte) (Tag % 256);

            index += PackageUtils.addParamFixed(tSendBuf, Tag0, index, 2);
            PackageUtils.addLen(tSendBuf, (byte) 0x01, index - 2);
            //填充LRC
            PackageUtils.addEnd(tSendBuf, index + 1);
            //发送数据
            result = TranProc.MposSendRecvPacket(tSendBuf, index + 2, tRecvBuf, 120);
            if (result <= 0) {
                return (short) result;
            }
            byte[] bfDataFromDev = ByteUtils.subBytes(tRecvBuf, 5);
            // The reply carries no separate status here. Its first field is read as a short and
            // returned as the attribute bits.
            return PackageUtils.parseParamShort(bfDataFromDev);
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }
}
