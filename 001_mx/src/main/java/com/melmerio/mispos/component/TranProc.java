/*
 * Runs request-and-reply exchanges with the connected device over Bluetooth or serial, chosen by
 * SystemApi.comMode. Each method fills in the outgoing frame's XOR byte and sends through
 * BluetoothConnect or Ex37Comm. It then waits for a reply frame, re-checks its XOR, and returns
 * the frame length or a negative code. The static SendRecvFlag marks an exchange in progress so
 * that a second call is refused; it is cleared on each return after it is set. CancleCmd lets
 * MposSendCanclePacket send a cancel frame only while MposSendRecvPacketCancle is waiting for its
 * reply.
 */
package com.melmerio.mispos.component;

import com.melmerio.mispos.comm.BluetoothConnect;
import com.melmerio.vm20sdk.api.SystemApi;
import com.melmerio.vm20sdk.constants.Content;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.CommonConvert;
import com.melmerio.vm20sdk.utils.DesUtils;
import com.melmerio.vm20sdk.utils.Log;

public class TranProc {
    /**
     * 0 when idle, 1 while an exchange owns the link.
     */
    static int SendRecvFlag;
    /**
     * 0 means no cancel allowed, and 1 means a request was sent and its reply is pending.
     * MposSendCanclePacket sets 2 after it sends, or after its Bluetooth connect or send fails.
     */
    static int CancleCmd;
    /**
     * Returns the reply frame length on success. -1028 means an unknown comMode, and -1026 means
     * busy or a failed Bluetooth send. -1025 means a failed Bluetooth connect or serial send, and
     * -1027 a failed receive or checksum.
     */
    public static int MposSendRecvPacket(byte[] SendBuf,int Senlen,byte[] RecvBuf,int timeOut)
    {
        /*参数说明：
         发送数据缓冲
         发送数据长度
         接收数据缓冲
         最大超时时间*/
        int i;
        int num= 0;
        byte[] tmpBuf = new byte[8];
        byte[] ret = null;

        // comMode: 0 蓝牙, 1 串口
        if((SystemApi.comMode != 0 )&& (SystemApi.comMode != 1))
        {
            return -1028;
        }

        if (TranProc.SendRecvFlag == 0)
        {
            TranProc.SendRecvFlag = 1;
        }
        else
        {
            return -1026;
        }
        // Overwrites the byte at Senlen - 2 with the XOR of bytes 1 to Senlen - 3, so the caller
        // must build the whole frame with that slot reserved. Example: Senlen 9 XORs indices 1 to
        // 6 into index 7, leaving ETX at index 8.
        num = (Senlen - 3);//获取尾部的异或校验值
        SendBuf[Senlen - 2] = (byte) DesUtils.XorCalc_Api(ByteUtils.subBytes(SendBuf,1,num), num);//进行异或校验计算
        // Receives the 4-byte reply length from BluetoothRecv or RecvDatas; it stays zero if no
        // frame arrives.
        tmpBuf = new byte[4];

        if (SystemApi.comMode == 0)
        {
            BluetoothConnect btConnect = new BluetoothConnect();
            // Connect reuses the static socket when one is open, so repeated exchanges keep a
            // single link; 10 is the timeout Connect retries within.
            num = btConnect.Connect(Content.MAC_ADDR, 10);
            if (num != 0)
            {
                Log.writeLog("MposSendRecvPacket Connect="+num);
                TranProc.SendRecvFlag = 0;
                return -1025;
            }
            num = btConnect.BluetoothSend(SendBuf, Senlen);
            Log.writeLog("SendRet="+num+" Len:"+Senlen+"  Data:"+CommonConvert.bytes2HexString(ByteUtils.subBytes(SendBuf, 0, Senlen)));
            if (num != 0)
            {
                TranProc.SendRecvFlag = 0;
                btConnect.Close();
                return -1026;
            }
            try
            {
                num = btConnect.BluetoothRecv(RecvBuf, tmpBuf, timeOut);
                // A 0xff receive closes the link but does not return here; the nonzero num becomes
                // -1027 below.
                if(num==0xff)
                {
                    Log.writeLog("RecvRet="+num);
                    TranProc.SendRecvFlag = 0;
                    btConnect.Close();
                }
            }
            catch (Throwable e)
            {
                e.printStackTrace();
                TranProc.SendRecvFlag = 0;
                btConnect.Close();
                return -1027;

            }
        }
        else
        {
            i = Ex37Comm.SendDatas(SendBuf, Senlen);
            if (i != 0)
            {
                Log.writeLog("Ex37Comm.SendDatas="+i);
                TranProc.SendRecvFlag = 0;
                return -1025;
            }
            num = Ex37Comm.RecvDatas(RecvBuf, tmpBuf, timeOut);
        }
        // The receive routines write the length with intToBytes, and bytesToInt reads it back.
        i = CommonConvert.bytesToInt(tmpBuf);
        Log.writeLog("RecvRet="+num+" Len:"+i+"  Data:"+CommonConvert.bytes2HexString(ByteUtils.subBytes(RecvBuf, 0, i)));
        if (0 != num)
        {
            TranProc.SendRecvFlag = 0;
            return -1027;
        }
        else
        {
            // Same XOR rule as for sending: bytes 1 to i - 3 against the byte at i - 2. For serial
            // this is the only checksum check, since RecvDatas tests just the ETX.
            num = i - 3;
            ret = ByteUtils.subBytes(RecvBuf, 1, num);
            num = DesUtils.XorCalc_Api(ret, num);
            ret = ByteUtils.subBytes(RecvBuf, i-2, 1);
            if ((ret[0]&0xff) != num)
            {
                Log.writeLog("XorCalc_Api failed");
                TranProc.SendRecvFlag = 0;
                return -1027;
            }
        }
        TranProc.SendRecvFlag = 0;
        return i;
    }

    /**
     * Same exchange as MposSendRecvPacket, but opens a window in which MposSendCanclePacket may
     * send a cancel frame while the reply is awaited.
     */
    public static int MposSendRecvPacketCancle(byte[] SendBuf,int Senlen,byte[] RecvBuf,int timeOut)
    {
        /*参数说明：
         发送数据缓冲
         发送数据长度
         接收数据缓冲
         最大超时时间*/
        int i;
        int num= 0;
        byte[] tmpBuf = new byte[8];
        byte[] ret = null;

        if((SystemApi.comMode != 0) && (SystemApi.comMode != 1))
        {
            return -1028;
        }

        if (TranProc.SendRecvFlag == 0)
        {
            TranProc.SendRecvFlag = 1;
            TranProc.CancleCmd = 0;
            num = (Senlen - 3);
            SendBuf[Senlen - 2] = (byte) DesUtils.XorCalc_Api(ByteUtils.subBytes(SendBuf,1,num), num);
            tmpBuf = new byte[4];

            if (SystemApi.comMode == 0)
            {
                BluetoothConnect btConnect = new BluetoothConnect();
                num = btConnect.Connect(Content.MAC_ADDR, 10);
                Log.writeLog("MposSendRecvPacketCancle Connect="+num);
                if (num != 0)
                {
                    TranProc.SendRecvFlag = 0;
                    return -1025;
                }
                i = btConnect.BluetoothSend(SendBuf, Senlen);
                Log.writeLog("Send="+i+"Send len:"+Senlen+"  Send data:"+CommonConvert.bytes2HexString(ByteUtils.subBytes(SendBuf, 0, Senlen)));
                if (i != 0)
                {
                    TranProc.SendRecvFlag = 0;
                    btConnect.Close();
                    return -1026;
                }
                // 发送成功后允许发送取消包
                TranProc.CancleCmd = 1;
                try
                {
                    num = btConnect.BluetoothRecv(RecvBuf, tmpBuf, timeOut);
                    Log.writeLog("Recv="+num);
                    if(num==0xff)
                    {
                        TranProc.SendRecvFlag = 0;
                        TranProc.CancleCmd = 0;
                        btConnect.Close();

                    }
                }
                catch (Throwable e)
                {
                    e.printStackTrace();
                    TranProc.SendRecvFlag = 0;
                    TranProc.CancleCmd = 0;
                    btConnect.Close();
                    return -1027;
                }
            }
            else
            {
                // On this serial path CancleCmd stays 0, so MposSendCanclePacket refuses while a
                // serial reply is awaited.
                i = Ex37Comm.SendDatas(SendBuf, Senlen);
                if (i != 0)
                {
                    Log.writeLog("Ex37Comm.SendDatas="+i);
                    TranProc.SendRecvFlag = 0;
                    return -1025;
                }
                num = Ex37Comm.RecvDatas(RecvBuf, tmpBuf, timeOut);
            }
            i = CommonConvert.bytesToInt(tmpBuf);
            Log.writeLog("Recv len:"+i+"  Recv data:"+CommonConvert.bytes2HexString(ByteUtils.subBytes(RecvBuf, 0, i)));
            if (0 != num)
            {
                TranProc.SendRecvFlag = 0;
                TranProc.CancleCmd = 0;
                return -1027;
            }
            else
            {
                num = i - 3;
                ret = ByteUtils.subBytes(RecvBuf, 1, num);
                num = DesUtils.XorCalc_Api(ret, num);
                ret = ByteUtils.subBytes(RecvBuf, i-2, 1);
                if ((ret[0] &0xff) != num)
                {
                    Log.writeLog("XorCalc_Api failed");
                    TranProc.SendRecvFlag = 0;
                    TranProc.CancleCmd = 0;
                    return -1027;
                }
            }
            TranProc.SendRecvFlag = 0;
            TranProc.CancleCmd = 0;
            return i;
        }
        else
        {
            return -1026;
        }
    }

    /**
     * Sends a cancel frame only when both flags are 1, and otherwise returns -1026. It does not
     * wait for a reply. On success it clears SendRecvFlag and sets CancleCmd to 2.
     */
    public static int MposSendCanclePacket(byte[] SendBuf,int Senlen)
    {
        /*参数说明：
         发送数据缓冲
         发送数据长度*/
        int i;
        int num= 0;

        if((SystemApi.comMode != 0) && (SystemApi.comMode != 1))
        {
            return -1028;
        }

        if ((TranProc.SendRecvFlag == 1) && (TranProc.CancleCmd == 1))
        {
            num = (Senlen - 3);
            // Fills the checksum at Senlen - 2 by the same rule as the request.
            SendBuf[Senlen - 2] = (byte) DesUtils.XorCalc_Api(ByteUtils.subBytes(SendBuf,1,num), num);
            if (SystemApi.comMode == 0)
            {
                BluetoothConnect btConnect = new BluetoothConnect();
                // With a link already open, this reuses the shared socket, so the cancel goes out
                // on the connection the waiting receive is reading.
                num = btConnect.Connect(Content.MAC_ADDR, 10);
                Log.writeLog("MposSendCanclePacket Connect="+num);
                if (num != 0)
                {
                    TranProc.SendRecvFlag = 0;
                    TranProc.CancleCmd = 2;
                    return -1025;
                }
                i = btConnect.BluetoothSend(SendBuf, Senlen);
                Log.writeLog("Send="+i+"Send len:"+Senlen+"  Send data:"+CommonConvert.bytes2HexString(ByteUtils.subBytes(SendBuf, 0, Senlen)));
                if (i != 0)
                {
                    TranProc.SendRecvFlag = 0;
                    TranProc.CancleCmd = 2;
                    btConnect.Close();
                    return -1026;
                }
            }
            else
            {
                i = Ex37Comm.SendDatas(SendBuf, Senlen);
                if (i != 0)
                {
                    Log.writeLog("Ex37Comm.SendDatas="+i);
                    TranProc.SendRecvFlag = 0;
                    return -1025;
                }
            }
            TranProc.SendRecvFlag = 0;
            TranProc.CancleCmd = 2;
            return 0;
        }
        else
        {
            return -1026;
        }
    }

    /**
     * Waits for a frame without sending first. Returns the frame length, or -1028 for an unknown
     * comMode, or -1 if busy or the input stream cannot be fetched. A failed connect gives -1025,
     * and a failed receive or checksum gives -1027.
     */
    public static  int MposRecvPacket(byte[] RecvBuf,int timeOut)
    {
        /*参数说明：
          接收数据缓冲
          最大超时时间*/
        int i;
        int num= 0;
        byte[] tmpBuf = new byte[8];
        byte[] ret =null;

        if((SystemApi.comMode != 0) && (SystemApi.comMode != 1))
        {
            return -1028;
        }

        if (TranProc.SendRecvFlag == 0)
        {
            TranProc.SendRecvFlag = 1;
        }
        else
        {
            return -1;
        }

        tmpBuf = new byte[4];
        if (SystemApi.comMode == 0)
        {
            BluetoothConnect btConnect = new BluetoothConnect();
            num = btConnect.Connect(Content.MAC_ADDR, 10);
            if (num != 0)
            {
                Log.writeLog("MposRecvPacket Connect="+num);
                TranProc.SendRecvFlag = 0;
                return -1025;
            }
            // Needed because BluetoothRecv reads the static input stream, and only BluetoothSend
            // or this call sets it.
            i=btConnect.BluetoothInStream();
            if(i!=0)
            {
                Log.writeLog("MposRecvPacket BluetoothInStream="+i);
                TranProc.SendRecvFlag = 0;
                return -1;

            }
            try
            {
                num = btConnect.BluetoothRecv(RecvBuf, tmpBuf, timeOut);
                // Here a 0xff receive leaves the link open; only an exception closes it.
                if(num==0xff)
                {
                    Log.writeLog("MposRecvPacket BluetoothRecv="+num);
                    TranProc.SendRecvFlag = 0;
                }
            }
            catch (Throwable e)
            {
                e.printStackTrace();
                TranProc.SendRecvFlag = 0;
                btConnect.Close();
                return -1027;

            }
        }
        else
        {
            num = Ex37Comm.RecvDatas(RecvBuf, tmpBuf,timeOut);
        }
        i = CommonConvert.bytesToInt(tmpBuf);
        Log.writeLog("MposRecvPacket BluetoothRecv="+num+" Len:"+i+"  Data:"+CommonConvert.bytes2HexString(ByteUtils.subBytes(RecvBuf, 0, i)));
        if (0 != num)
        {
            TranProc.SendRecvFlag = 0;
            return -1027;
        }
        else
        {
            num = i - 3;
            ret = ByteUtils.subBytes(RecvBuf, 1, num);
            num = DesUtils.XorCalc_Api(ret, num);
            ret = ByteUtils.subBytes(RecvBuf, i-2, 1);
            if ((ret[0]&0xff) != num)
            {
                Log.writeLog("BluetoothRecv XorCalc_Api failed");
                TranProc.SendRecvFlag = 0;
                return  -1027;
            }
        }
        TranProc.SendRecvFlag = 0;
        return i;
    }
}
