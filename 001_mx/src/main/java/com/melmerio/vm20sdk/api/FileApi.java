/*
 * Sends file and TMS requests to a connected device as request/response calls over
 * TranProc.MposSendRecvPacket, each with a timeout argument of 120. Each method builds one frame
 * in a fresh 2048-byte buffer with a start marker, a command code, parameters starting at index 5,
 * a length field at index 1 and an end marker. It sends that frame and then parses the reply from
 * index 5. A reply length of zero or below is handed back unchanged. In the int-returning methods
 * any exception becomes -1. The methods keep no shared state, so they can be called in any order.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.struct.TMSBINFILE;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.CommonConvert;
import com.melmerio.vm20sdk.utils.Log;
import com.melmerio.vm20sdk.utils.PackageUtils;
import com.melmerio.vm20sdk.utils.TmsUtils;

public class FileApi {

    /**
     * Sends command 30 with the name's length byte at index 5 and the name from index 6, then
     * start and the requested length as 4-byte values from intToBytesHighFront. length is both
     * input and output: length[0] carries the request, and on status 0 it is replaced by the count
     * the device reports. That many bytes are then copied into buf, which must hold them. Each
     * addParamFixed result is added to the running offset, so it counts the bytes written. For an
     * 8-byte name, off2 is 14, off3 is 18, Spos2 is 22, the length field is 20, the end marker
     * goes at 23 and 24 bytes are sent.
     */
    public static int ReadFile_Api(byte[] filename, byte[] buf, int start, int[] length) {
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 30, 3);
            send[5] = (byte) filename.length;
            int off = 6;
            int off2 = off + PackageUtils.addParamFixed(send, filename, off, filename.length);
            int off3 = off2 + PackageUtils.addParamFixed(send, CommonConvert.intToBytesHighFront(start), off2, 4);
            int Spos2 = off3 + PackageUtils.addParamFixed(send, CommonConvert.intToBytesHighFront(length[0]), off3, 4);
            // The length field is Spos2 - 2, which is the number of bytes sent minus 4. One byte
            // at Spos2 lies between the last parameter and the end marker at Spos2 + 1.
            PackageUtils.addLen(send, 1, Spos2 - 2);
            PackageUtils.addEnd(send, Spos2 + 1);
            int sndLen = Spos2 + 2;
            // A positive recv_len means a reply arrived. Zero or a negative transport code is
            // returned as it is, before any parsing.
            int recv_len = TranProc.MposSendRecvPacket(send, sndLen, recv, 120);
            if (recv_len <= 0) {
                return recv_len;
            }
            // Reply parameters are taken from index 5 onward, the same index at which request
            // parameters begin.
            byte[] params = ByteUtils.subBytes(recv, 5);
            int ret = PackageUtils.parseParamByte(params);
            if (0 == ret) {
                // The length comes back as a long and is narrowed to int. It then serves as both
                // the out length and the number of bytes to copy.
                int Len = (int) PackageUtils.parseParamLongHighFront(params);
                length[0] = Len;
                byte[] temp = PackageUtils.parseParamBytesFixed(params, Len);
                ByteUtils.memcpy(buf, temp);
            }
            return ret;
        } catch (Exception e) {
            Log.writeLog(e);
            return -1;
        }
    }

    /**
     * Command 31 sends the name with its length byte, start and length as 4-byte values, then
     * length bytes of buf. The header, name and payload together must fit in the 2048-byte frame.
     * Only the reply's status byte is returned.
     */
    public static int WriteFile_Api(byte[] filename, byte[] buf, int start, int length) {
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 31, 3);
            send[5] = (byte) filename.length;
            int off = 6;
            int off2 = off + PackageUtils.addParamFixed(send, filename, off, filename.length);
            int off3 = off2 + PackageUtils.addParamFixed(send, CommonConvert.intToBytesHighFront(start), off2, 4);
            int off4 = off3 + PackageUtils.addParamFixed(send, CommonConvert.intToBytesHighFront(length), off3, 4);
            int Spos2 = off4 + PackageUtils.addParamFixed(send, buf, off4, length);
            PackageUtils.addLen(send, 1, Spos2 - 2);
            PackageUtils.addEnd(send, Spos2 + 1);
            int sndLen = Spos2 + 2;
            int recv_len = TranProc.MposSendRecvPacket(send, sndLen, recv, 120);
            if (recv_len <= 0) {
                return recv_len;
            }
            byte[] params = ByteUtils.subBytes(recv, 5);
            int ret = PackageUtils.parseParamByte(params);
            return ret;
        } catch (Exception e) {
            Log.writeLog(e);
            return -1;
        }
    }

    /**
     * Command 32 sends only the name. Here addParamFixed's result is not added to 6, so Spos2 is
     * just the name's byte count and the constants add 6 back. For a 5-byte name the length field
     * is 9, the end marker goes at 12 and 13 bytes are sent, the same layout the chained form
     * gives.
     */
    public static int GetFileSize_Api(byte[] filename) {
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 32, 3);
            send[5] = (byte) filename.length;
            int Spos2 = PackageUtils.addParamFixed(send, filename, 6, filename.length);
            PackageUtils.addLen(send, 1, Spos2 + 4);
            PackageUtils.addEnd(send, Spos2 + 2 + 5);
            int sndLen = Spos2 + 2 + 6;
            int recv_len = TranProc.MposSendRecvPacket(send, sndLen, recv, 120);
            if (recv_len <= 0) {
                return recv_len;
            }
            byte[] params = ByteUtils.subBytes(recv, 5);
            // The reply's first field is parsed with parseParamIntHighFront and returned directly,
            // so the size and any device status share one return value with the transport codes.
            int ret = PackageUtils.parseParamIntHighFront(params);
            return ret;
        } catch (Exception e) {
            Log.writeLog(e);
            return -1;
        }
    }

    /**
     * Command 33 sends only the name, framed as in GetFileSize_Api, and returns the reply's status
     * byte.
     */
    public static int DelFile_Api(byte[] filename) {
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 33, 3);
            send[5] = (byte) filename.length;
            int Spos2 = PackageUtils.addParamFixed(send, filename, 6, filename.length);
            PackageUtils.addLen(send, 1, Spos2 + 4);
            PackageUtils.addEnd(send, Spos2 + 2 + 5);
            int sndLen = Spos2 + 2 + 6;
            int recv_len = TranProc.MposSendRecvPacket(send, sndLen, recv, 120);
            if (recv_len <= 0) {
                return recv_len;
            }
            byte[] params = ByteUtils.subBytes(recv, 5);
            int ret = PackageUtils.parseParamByte(params);
            return ret;
        } catch (Exception e) {
            Log.writeLog(e);
            return -1;
        }
    }

    /**
     * Command 34 sends the name, a 4-byte length, then length bytes of buf. Unlike WriteFile_Api
     * it sends no start offset. It returns the reply's status byte.
     */
    public static int SaveWholeFile_Api(byte[] filename, byte[] buf, int length) {
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 34, 3);
            send[5] = (byte) filename.length;
            int off = 6;
            int off2 = off + PackageUtils.addParamFixed(send, filename, off, filename.length);
            int off3 = off2 + PackageUtils.addParamFixed(send, CommonConvert.intToBytesHighFront(length), off2, 4);
            int Spos2 = off3 + PackageUtils.addParamFixed(send, buf, off3, length);
            PackageUtils.addLen(send, 1, Spos2 - 2);
            PackageUtils.addEnd(send, Spos2 + 1);
            int sndLen = Spos2 + 2;
            int recv_len = TranProc.MposSendRecvPacket(send, sndLen, recv, 120);
            if (recv_len <= 0) {
                return recv_len;
            }
            byte[] params = ByteUtils.subBytes(recv, 5);
            int ret = PackageUtils.parseParamByte(params);
            return ret;
        } catch (Exception e) {
            Log.writeLog(e);
            return -1;
        }
    }

    /**
     * Command 29 sends two names, each with its own length byte: the old name's length at index 5
     * with the name from 6, then the new name's length byte and the new name. For names of 4 and 6
     * bytes, off2 is 10, off3 is 11, Spos2 is 17, the length field is 15, the end marker goes at
     * 18 and 19 bytes are sent.
     */
    public static int ReNameFile_Api(byte[] OldfName, byte[] NewFileName) {
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 29, 3);
            send[5] = (byte) OldfName.length;
            int off = 6;
            int off2 = off + PackageUtils.addParamFixed(send, OldfName, off, OldfName.length);
            // off3 skips one byte at off2, which the next line fills with the new name's length.
            // Without that skip the new name would overwrite it.
            int off3 = off2 + 1;
            send[off2] = (byte) NewFileName.length;
            int Spos2 = off3 + PackageUtils.addParamFixed(send, NewFileName, off3, NewFileName.length);
            PackageUtils.addLen(send, 1, Spos2 - 2);
            PackageUtils.addEnd(send, Spos2 + 1);
            int sndLen = Spos2 + 2;
            int recv_len = TranProc.MposSendRecvPacket(send, sndLen, recv, 120);
            if (recv_len <= 0) {
                return recv_len;
            }
            byte[] params = ByteUtils.subBytes(recv, 5);
            // Unlike DelFile_Api, the reply's first field is parsed as a HighFront int, not a
            // byte.
            int ret = PackageUtils.parseParamIntHighFront(params);
            return ret;
        } catch (Exception e) {
            Log.writeLog(e);
            return -1;
        }
    }

    /**
     * Command 750 sends BinCount, then the bytes TmsUtils.TmsBinFilesToBytes produces for BinCount
     * entries of BinSys. The reply is parsed with parseParamInt.
     */
    public static int PreAddFileTMS_Api(byte BinCount, TMSBINFILE[] BinSys) {
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 750, 3);
            // addParam returns the count it wrote from index 5, so adding 5 gives the next free
            // index.
            int off = PackageUtils.addParam(send, BinCount, 5) + 5;
            byte[] tmsBinFilesArr = TmsUtils.TmsBinFilesToBytes(BinCount, BinSys);
            int off2 = off + PackageUtils.addParamFixed(send, tmsBinFilesArr, off, tmsBinFilesArr.length);
            PackageUtils.addLen(send, 1, off2 - 2);
            PackageUtils.addEnd(send, off2 + 1);
            int sndLen = off2 + 2;
            int recv_len = TranProc.MposSendRecvPacket(send, sndLen, recv, 120);
            if (recv_len <= 0) {
                return recv_len;
            }
            byte[] params = ByteUtils.subBytes(recv, 5);
            int ret = PackageUtils.parseParamInt(params);
            return ret;
        } catch (Exception e) {
            // Unlike the other methods in this class, this one returns -1 on an exception without
            // logging it.
            return -1;
        }
    }

    /**
     * Command 751 sends the app name, framed as in GetFileSize_Api. The reply's int field is
     * returned as it is.
     */
    public static int IsAppHasUpdate_Api(byte[] appName) {
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 751, 3);
            send[5] = (byte) appName.length;
            int Spos2 = PackageUtils.addParamFixed(send, appName, 6, appName.length);
            PackageUtils.addLen(send, 1, Spos2 + 4);
            PackageUtils.addEnd(send, Spos2 + 2 + 5);
            int sndLen = Spos2 + 2 + 6;
            int recv_len = TranProc.MposSendRecvPacket(send, sndLen, recv, 120);
            if (recv_len <= 0) {
                return recv_len;
            }
            byte[] params = ByteUtils.subBytes(recv, 5);
            int ret = PackageUtils.parseParamInt(params);
            return ret;
        } catch (Exception e) {
            Log.writeLog(e);
            return -1;
        }
    }

    /**
     * Command 752 sends the app name. The reply's parameters are sliced but never read, so the
     * caller gets no outcome. A failed transport ends the call silently, and an exception is only
     * logged.
     */
    public static void AppUpdate_Api(byte[] AppName) {
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 752, 3);
            send[5] = (byte) AppName.length;
            int Spos2 = PackageUtils.addParamFixed(send, AppName, 6, AppName.length);
            PackageUtils.addLen(send, 1, Spos2 + 4);
            PackageUtils.addEnd(send, Spos2 + 2 + 5);
            int sndLen = Spos2 + 2 + 6;
            int recv_len = TranProc.MposSendRecvPacket(send, sndLen, recv, 120);
            if (recv_len <= 0) {
                return;
            }
            ByteUtils.subBytes(recv, 5);
        } catch (Exception e) {
            Log.writeLog(e);
        }
    }

    /**
     * Command 753 takes no parameters. The constants match a parameter area that ends at index 5:
     * the length field is 3, the end marker goes at 6 and 7 bytes are sent. On status 0 a length
     * byte follows, and that many bytes are copied into Ver, which must hold them.
     */
    public static int GetAppVerForTMS_Api(byte[] Ver) {
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 753, 3);
            PackageUtils.addLen(send, 1, 2 + 1);
            PackageUtils.addEnd(send, 2 + 2 + 2);
            int sndLen = 2 + 5;
            int recv_len = TranProc.MposSendRecvPacket(send, sndLen, recv, 120);
            if (recv_len <= 0) {
                return recv_len;
            }
            byte[] params = ByteUtils.subBytes(recv, 5);
            int ret = PackageUtils.parseParamByte(params);
            if (0 == ret) {
                int len = PackageUtils.parseParamByte(params);
                byte[] temp = PackageUtils.parseParamBytesFixed(params, len);
                ByteUtils.memcpy(Ver, temp, temp.length);
            }
            return ret;
        } catch (Exception e) {
            Log.writeLog(e);
            return -1;
        }
    }

    /**
     * Command 754 works like ReadFile_Api, except that Start, Length[0] and CoreOrApp are encoded
     * with intToBytes rather than intToBytesHighFront, and the reply length is read with
     * parseParamInt. Length[0] is the requested count on entry. On status 0 it becomes the
     * returned count, and exactly that many bytes are copied into Buf.
     */
    public static int ReadFileTMS_Api(byte[] FileName, byte[] Buf, int Start, int[] Length, int CoreOrApp) {
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 754, 3);
            send[5] = (byte) FileName.length;
            int off = 6;
            int off2 = off + PackageUtils.addParamFixed(send, FileName, off, FileName.length);
            int off3 = off2 + PackageUtils.addParamFixed(send, CommonConvert.intToBytes(Start), off2, 4);
            int off4 = off3 + PackageUtils.addParamFixed(send, CommonConvert.intToBytes(Length[0]), off3, 4);
            int Spos2 = off4 + PackageUtils.addParamFixed(send, CommonConvert.intToBytes(CoreOrApp), off4, 4);
            PackageUtils.addLen(send, 1, Spos2 - 2);
            PackageUtils.addEnd(send, Spos2 + 1);
            int sndLen = Spos2 + 2;
            int recv_len = TranProc.MposSendRecvPacket(send, sndLen, recv, 120);
            if (recv_len <= 0) {
                return recv_len;
            }
            byte[] params = ByteUtils.subBytes(recv, 5);
            int ret = PackageUtils.parseParamByte(params);
            if (0 == ret) {
                int Len = PackageUtils.parseParamInt(params);
                Length[0] = Len;
                byte[] temp = PackageUtils.parseParamBytesFixed(params, Len);
                ByteUtils.memcpy(Buf, temp, Len);
            }
            return ret;
        } catch (Exception e) {
            Log.writeLog(e);
            return -1;
        }
    }

    /**
     * Command 755 sends the name, Start, Length, Length bytes of Buf, and finally CoreOrApp after
     * the data. For a 6-byte name and 100 data bytes, off2 is 12, off3 is 16, off4 is 20, off5 is
     * 120, Spos2 is 124 and 126 bytes are sent.
     */
    public static int WriteFileTMS_Api(byte[] FileName, byte[] Buf, int Start, int Length, int CoreOrApp) {
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 755, 3);
            send[5] = (byte) FileName.length;
            int off = 6;
            int off2 = off + PackageUtils.addParamFixed(send, FileName, off, FileName.length);
            int off3 = off2 + PackageUtils.addParamFixed(send, CommonConvert.intToBytes(Start), off2, 4);
            int off4 = off3 + PackageUtils.addParamFixed(send, CommonConvert.intToBytes(Length), off3, 4);
            int off5 = off4 + PackageUtils.addParamFixed(send, Buf, off4, Length);
            int Spos2 = off5 + PackageUtils.addParamFixed(send, CommonConvert.intToBytes(CoreOrApp), off5, 4);
            PackageUtils.addLen(send, 1, Spos2 - 2);
            PackageUtils.addEnd(send, Spos2 + 1);
            int sndLen = Spos2 + 2;
            int recv_len = TranProc.MposSendRecvPacket(send, sndLen, recv, 120);
            if (recv_len <= 0) {
                return recv_len;
            }
            byte[] params = ByteUtils.subBytes(recv, 5);
            int ret = PackageUtils.parseParamByte(params);
            return ret;
        } catch (Exception e) {
            Log.writeLog(e);
            return -1;
        }
    }

    /**
     * Command 756 sends the name and CoreOrApp as a 4-byte value. The reply's parseParamInt result
     * is returned as the size or status.
     */
    public static int GetFileSizeTMS_Api(byte[] FileName, int CoreOrApp) {
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 756, 3);
            send[5] = (byte) FileName.length;
            int off = 6;
            int off2 = off + PackageUtils.addParamFixed(send, FileName, off, FileName.length);
            int Spos2 = off2 + PackageUtils.addParamFixed(send, CommonConvert.intToBytes(CoreOrApp), off2, 4);
            PackageUtils.addLen(send, 1, Spos2 - 2);
            PackageUtils.addEnd(send, Spos2 + 1);
            int sndLen = Spos2 + 2;
            int recv_len = TranProc.MposSendRecvPacket(send, sndLen, recv, 120);
            if (recv_len <= 0) {
                return recv_len;
            }
            byte[] params = ByteUtils.subBytes(recv, 5);
            int ret = PackageUtils.parseParamInt(params);
            return ret;
        } catch (Exception e) {
            Log.writeLog(e);
            return -1;
        }
    }

    /**
     * Command 757 sends the same request layout as GetFileSizeTMS_Api but returns only the reply's
     * status byte.
     */
    public static int DelFileTMS_Api(byte[] FileName, int CoreOrApp) {
        try {
            byte[] send = new byte[2048];
            byte[] recv = new byte[2048];
            PackageUtils.addStart(send);
            PackageUtils.addCmd(send, 757, 3);
            send[5] = (byte) FileName.length;
            int off = 6;
            int off2 = off + PackageUtils.addParamFixed(send, FileName, off, FileName.length);
            int Spos2 = off2 + PackageUtils.addParamFixed(send, CommonConvert.intToBytes(CoreOrApp), off2, 4);
            PackageUtils.addLen(send, 1, Spos2 - 2);
            PackageUtils.addEnd(send, Spos2 + 1);
            int sndLen = Spos2 + 2;
            int recv_len = TranProc.MposSendRecvPacket(send, sndLen, recv, 120);
            if (recv_len <= 0) {
                return recv_len;
            }
            byte[] params = ByteUtils.subBytes(recv, 5);
            int ret = PackageUtils.parseParamByte(params);
            return ret;
        } catch (Exception e) {
            Log.writeLog(e);
            return -1;
        }
    }
}
