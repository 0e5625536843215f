/*
 * Asks the device to collect text input within the given mode, length bounds, timeout and display
 * rows plus two further settings. It returns the reply status, and when that status is 13 it
 * copies the entered bytes into outBuf.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.Log;
import com.melmerio.vm20sdk.utils.PackageUtils;

public class InputApi {

    /**
     * Command 44 passes mode, Min, Max, TimeOut, howstr and defMode through addParam as ints.
     * StartRow and EndRow are cast to byte, so those two take the byte form of addParam.
     */
    public static int GetScanfEx_Api(int mode, int Min, int Max, byte[] outBuf, int TimeOut, int StartRow, int EndRow, int howstr, int defMode) {
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 44, 3);
            int off = PackageUtils.addParam(send, mode, 5) + 5;
            int off2 = off + PackageUtils.addParam(send, Min, off);
            int off3 = off2 + PackageUtils.addParam(send, Max, off2);
            int off4 = off3 + PackageUtils.addParam(send, TimeOut, off3);
            int off5 = off4 + PackageUtils.addParam(send, (byte) StartRow, off4);
            int off6 = off5 + PackageUtils.addParam(send, (byte) EndRow, off5);
            int off7 = off6 + PackageUtils.addParam(send, howstr, off6);
            int Spos2 = off7 + PackageUtils.addParam(send, defMode, off7);
            PackageUtils.addLen(send, 1, Spos2 - 2);
            PackageUtils.addEnd(send, Spos2 + 1);
            int sndLen = Spos2 + 2;
            int recv_len = TranProc.MposSendRecvPacket(send, sndLen, recv, 120);
            if (recv_len <= 0) {
                return recv_len;
            }
            byte[] params = ByteUtils.subBytes(recv, 5);
            // The status is parsed as an int. Any value other than 13 is returned with outBuf left
            // untouched.
            int ret = PackageUtils.parseParamInt(params);
            if (13 == ret) {
                // The copy count is the first byte after the status field plus one; for example, 5
                // copies 6 bytes, and outBuf must hold that many. That byte is signed, so values
                // above 127 give a negative count.
                byte[] text = ByteUtils.subBytes(params, 4);
                byte[] temp = PackageUtils.parseParamBytesFixed(text, text[0] + 1);
                ByteUtils.memcpy(outBuf, temp);
            }
            return ret;
        } catch (Exception e) {
            Log.writeLog(e);
            return -1;
        }
    }
}
