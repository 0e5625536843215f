/*
 * Lets the caller plug in a serial-port implementation and layers frame-level send and receive on
 * top of it. RecvDatas, SendDatas and Reset all go through that one static object, so setRs232Oper
 * must be called first. RecvDatas builds a frame starting at byte 0x02 from repeated port reads,
 * using the two 31-bit millisecond timer helpers to bound the wait.
 */
package com.melmerio.mispos.component;

import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.CommonConvert;

/**
 * @ClassName: Ex37Comm
 * @Description: Comm port Operation
 */

public class Ex37Comm {

    public interface IRs232Oper {
        /**
         * Comm port receive data
         *
         * @param pDatas Storage received data
         * @param maxLen Buffer size
         * @param timeout Timeout value in ms
         * @return length of receive data
         */
        int portRecvs(byte[] pDatas, int maxLen, int timeout);

        /**
         * send data through Comm port
         *
         * @param pDatas Data to be sent
         * @param len length of data
         * @return 0: OK
         */
        int portSends(byte[] pDatas, int len);
    }

    /**
     * Shared by all static methods; SendDatas and Reset return early while it is null.
     */
    private static IRs232Oper mRs232Oper = null;

    /**
     * Set Operation object
     *
     * @param iRs232Oper
     */
    public static void setRs232Oper(IRs232Oper iRs232Oper) {
        mRs232Oper = iRs232Oper;
    }

    public static int TimerSet_Api() {
        // Masking to 31 bits keeps the timestamp non-negative as an int.
        return (int) (System.currentTimeMillis() & 0x7FFFFFFF);
    }

    public static int TimerCheck_Api(int Timeid, int TimerLen) {
        int Timer = (int) (System.currentTimeMillis() & 0x7FFFFFFF);
        // Returns 1 once the elapsed milliseconds reach TimerLen, and 0 before that; both
        // timestamps are 31-bit masked values.
        if ((Timer - Timeid) >= (TimerLen & 0x7FFFFFFF)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * @return int
     * @Title: RecvDatas
     * @Description: Datas Receive
     */
    public static int RecvDatas(byte[] RecvBufEnv, byte[] iRecvLen, int TimeOut) {
        // Returns 0 with the frame length in iRecvLen, or -1 for null arguments. Overflow, a bad
        // length or a missing ETX give 255, and -2 means TimeOut (multiplied by 1000 into ms) ran
        // out.
        byte[] Bufenv = new byte[9 * 1024];
        int rxlen = 0;
        int rxbase = 0;
        int tmps;
        boolean First = false;
        int StartTime;
        if ((RecvBufEnv == null) || (iRecvLen == null)) {
            return -1;
        }
        ByteUtils.memset(Bufenv, 0, 9 * 1024);
        StartTime = TimerSet_Api();
        while (TimerCheck_Api(StartTime, TimeOut * 1000) == 0) {
            // Each read waits up to 5000 ms, and the outer timeout is only checked between reads.
            tmps = mRs232Oper.portRecvs(Bufenv, 9 * 1024, 5000);
            if (tmps > Bufenv.length) {
                tmps = Bufenv.length;
            }
            if (tmps >= 1) {
                byte[] bbb = new byte[32];
                ByteUtils.memcpy(bbb, Bufenv, 32);

                // Bytes before the first 0x02 are discarded. A chunk with no 0x02 is dropped
                // entirely, and the search resumes with the next chunk.
                if (!First) {
                    // 查找帧头0x02，从帧头开始保存
                    for (int j = 0; j < tmps; j++) {
                        if (Bufenv[j] == 0x02) {
                            rxlen = tmps - j;
                            if (rxlen > RecvBufEnv.length - rxbase) {
                                return 255;
                            }
                            ByteUtils.memcpy(RecvBufEnv, rxbase, Bufenv, j, rxlen);
                            rxbase += rxlen;
                            First = true;
                            break;
                        }
                    }

                } else {
                    if (tmps > RecvBufEnv.length - rxbase) {
                        return 255;
                    }
                    ByteUtils.memcpy(RecvBufEnv, rxbase, Bufenv, 0, tmps);
                    rxbase += tmps;
                }
                // Indices 1 and 2 hold the big-endian length, and the frame totals length + 4
                // bytes; for example, 00 05 needs 9 bytes.
                if ((First) && (rxbase >= 3)
                        && ((((RecvBufEnv[1] & 0xFF) * 256) + (RecvBufEnv[2] & 0xFF) + 4) > RecvBufEnv.length)) {
                    return 255;
                }
                if ((First) && (rxbase >= 3)
                        && (rxbase >= (((RecvBufEnv[1] & 0xFF) * 256) + (RecvBufEnv[2] & 0xFF) + 4))) {
                    // The ETX test looks at the last byte stored, not at index length + 3, so
                    // extra bytes received in the same chunk after the frame make this return 255.
                    // No XOR check is made here.
                    if (RecvBufEnv[rxbase - 1] == 0x03) {
                        byte[] retlen = CommonConvert.intToBytes(rxbase);
                        // Copies all 4 bytes of the int form of the count, so iRecvLen needs room
                        // for at least 4 bytes.
                        ByteUtils.memcpy(iRecvLen, 0, retlen, 0, 4);
                        return 0;
                    } else {
                        return 255;
                    }
                }
            }
        }
        return -2;
    }

    /**
     * @param
     * @return -1: no port operation set, otherwise the port's send result
     * @Title: SendDatas
     * @Description: DataSend
     */
    public static int SendDatas(byte[] data, int len) {
        if (mRs232Oper == null) {
            return -1;
        }
        return mRs232Oper.portSends(data, len);
    }

    /**
     * 函数功能：Comm Reset, drain pending receive data
     *
     * @return void
     */
    public static void Reset() {
        // Keeps reading and discarding with a 100 ms wait until a read returns nothing.
        if (mRs232Oper == null) {
            return;
        }
        byte[] Bufenv = new byte[8 * 1024];
        int len = 0;
        while (true) {
            len = mRs232Oper.portRecvs(Bufenv, 8 * 1024, 100);
            if (len <= 0) {
                break;
            }
        }
    }
}
