/*
 * Drives card detection on the attached device with the same PackageUtils framing: each method
 * builds a 2048-byte TxBuf and passes it to TranProc. One method waits for its reply through the
 * plain send/receive call, one through the cancellable variant, and the cancel request is sent
 * one-way without reading a reply. Exceptions go to Log.writeLog.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.Log;
import com.melmerio.vm20sdk.utils.PackageUtils;

public class CardApi {

    /**
     * Sends mode and iTimeOut under command 0xa0 and returns the reply's result code. DataOut is
     * filled only when that code is 8, with RespData[2]+3 bytes; for example, a value of 20 at
     * RespData[2] copies 23 bytes.
     */
    public static int DetectCardEvent_Api(int mode, int iTimeOut, byte[] DataOut){
        try {
            byte[] TxBuf = new byte[2048];
            byte[] RxBuf = new byte[2048];
            PackageUtils.addStart(TxBuf);
            PackageUtils.addCmd(TxBuf, 0xa0, 3);
            int Offset = 5;
            Offset += PackageUtils.addParam(TxBuf, mode, Offset);
            Offset += PackageUtils.addParam(TxBuf, iTimeOut, Offset);

            PackageUtils.addLen(TxBuf, 1, Offset-2);
            PackageUtils.addEnd(TxBuf, Offset+1);
            int Ret = TranProc.MposSendRecvPacket(TxBuf, Offset+2, RxBuf, 120);
            if(Ret <= 0){
                return Ret;
            }
            byte[] RespData = ByteUtils.subBytes(RxBuf, 5);
            Ret = PackageUtils.parseParamInt(RespData);
            if(Ret == 8) {
                ByteUtils.memcpy(DataOut, PackageUtils.parseParamBytesFixed(RespData, RespData[2]+3));
            }
            return Ret;
        }catch (Exception e){
            Log.writeLog(e);
            return -1;
        }
    }

    /**
     * Same request and DataOut rule as DetectCardEvent_Api, but with command 0xa1 and sent through
     * MposSendRecvPacketCancle.
     */
    public static int DetectCardSupCancel_Api(int mode, int iTimeOut, byte[] DataOut){
        try {
            byte[] TxBuf = new byte[2048];
            byte[] RxBuf = new byte[2048];
            PackageUtils.addStart(TxBuf);
            PackageUtils.addCmd(TxBuf, 0xa1, 3);
            int Offset = 5;
            Offset += PackageUtils.addParam(TxBuf, mode, Offset);
            Offset += PackageUtils.addParam(TxBuf, iTimeOut, Offset);

            PackageUtils.addLen(TxBuf, 1, Offset-2);
            PackageUtils.addEnd(TxBuf, Offset+1);
            //发送，等待执行完成
            int Ret = TranProc.MposSendRecvPacketCancle(TxBuf, Offset+2, RxBuf, 120);
            if(Ret <= 0){
                return Ret;
            }

            byte[] RespData = ByteUtils.subBytes(RxBuf, 5);

            Ret = PackageUtils.parseParamInt(RespData);
            if(Ret == 8) {
                ByteUtils.memcpy(DataOut, PackageUtils.parseParamBytesFixed(RespData, RespData[2]+3));
            }
            return Ret;
        }catch (Exception e){
            Log.writeLog(e);
            return -1;
        }
    }

    /**
     * Sends command 0xa2 in a 7-byte frame with no parameters. No receive buffer exists, so the
     * caller cannot confirm the cancel.
     */
    public static void CancelDetCard_Api(){
        try {
            byte[] TxBuf = new byte[2048];
            PackageUtils.addStart(TxBuf);
            PackageUtils.addCmd(TxBuf, 0xa2, 3);
            int Offset = 5;

            PackageUtils.addLen(TxBuf, 1, Offset-2);
            PackageUtils.addEnd(TxBuf, Offset+1);
            TranProc.MposSendCanclePacket(TxBuf, Offset+2);
            return;
        }catch (Exception e){
            Log.writeLog(e);
            return;
        }

    }

}
