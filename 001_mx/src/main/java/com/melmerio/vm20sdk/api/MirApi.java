/*
 * Drives a card terminal's Mir contactless kernel over a framed request/response protocol. Every
 * method builds a fresh request packet with PackageUtils, exchanges it through
 * TranProc.MposSendRecvPacket and decodes the reply from offset 5 onward. Most methods return the
 * kernel's integer return code, or pass through a non-positive transport result. The rest fill a
 * caller-supplied struct or just fire the command. No state is kept between calls, since each
 * method allocates its own buffers.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.struct.COMMON_PPSE_STATUS;
import com.melmerio.vm20sdk.struct.MIR_APPLIST;
import com.melmerio.vm20sdk.struct.MIR_OUTCOME;
import com.melmerio.vm20sdk.struct.MIR_TERM_PARAM;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.PackageUtils;

/**
 * Has only static methods and no fields, so calls share nothing but the transport underneath
 * TranProc.
 */
public class MirApi {

    /**
     * -1 通讯错误
     * 返回值小于0，表示通讯问题，否则返回的是接口返回码
     */
    public static int Mir_Init_Api() {
        try {
            // Both buffers are 2048 bytes and are allocated per call, so concurrent callers never
            // share a buffer here.
            byte[] packet = new byte[2048];
            byte[] response = new byte[2048];

            // The frame layout follows from the offsets used below: a start marker, a length
            // written at offset 1, the command at offset 3, parameters from offset 5, and an end
            // marker.
            PackageUtils.addStart(packet);
            PackageUtils.addCmd(packet, 400, 3);
            // A parameterless frame has length 3 with the end marker at 6, giving 7 bytes in all.
            // The general formula gives the same numbers: with index left at 5, index - 2 = 3,
            // index + 1 = 6 and index + 2 = 7.
            PackageUtils.addLen(packet, 1, 3);
            PackageUtils.addEnd(packet, 6);

            // The result of MposSendRecvPacket is tested before the response is read. A value of
            // zero or below means no usable reply arrived.
            int responseResult = TranProc.MposSendRecvPacket(packet, 7, response, 120);
            // A non-positive transport result is returned unchanged, so callers see it in the same
            // int that otherwise carries the kernel return code.
            if (responseResult <= 0) {
                return responseResult;
            }

            // The reply's payload starts at offset 5, the same position where request parameters
            // start, and its leading integer is the kernel return code.
            return PackageUtils.parseParamInt(ByteUtils.subBytes(response, 5));
        } catch (Exception e) {
            // Any exception, for example from a short or malformed reply, is printed and reported
            // as -1.
            System.out.println(e);
            return -1;
        }
    }


    /**
     * 返回值小于0，表示通讯问题，否则返回的是接口返回码
     */
    public static int Mir_PreProcess_Api(byte[] AuthAmt, byte[] CashbackAmt) {
        try {
            byte[] packet = new byte[2048];
            byte[] response = new byte[2048];
            // index is the next free byte in the packet. It starts at 5, after the start marker,
            // length and command, and each addParam call advances it by the bytes it wrote.
            int index = 5;

            PackageUtils.addStart(packet);
            PackageUtils.addCmd(packet, 401, 3);
            // Both amounts are written as fixed 6-byte fields, authorised amount first and then
            // cashback. Their order and width must match what command 401 expects.
            index += PackageUtils.addParamFixed(packet, AuthAmt, index, 6);
            index += PackageUtils.addParamFixed(packet, CashbackAmt, index, 6);
            // The length covers everything from offset 2 up to the last parameter byte, hence
            // index - 2. The end marker then lands at index + 1 and the total frame is index + 2
            // bytes.
            PackageUtils.addLen(packet, 1, index - 2);
            PackageUtils.addEnd(packet, index + 1);

            int responseResult = TranProc.MposSendRecvPacket(packet, index + 2, response, 120);
            if (responseResult <= 0) {
                return responseResult;
            }

            return PackageUtils.parseParamInt(ByteUtils.subBytes(response, 5));
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }


    /**
     * -1 通讯错误
     * 返回值小于0，表示通讯问题，否则返回的是接口返回码
     */
    public static int Mir_SelectApp_Api(COMMON_PPSE_STATUS PPSEStatus, byte[] pPath) {
        try {
            byte[] packet = new byte[2048];
            byte[] response = new byte[2048];
            int index = 5;

            PackageUtils.addStart(packet);
            PackageUtils.addCmd(packet, 402, 3);
            // With no PPSE status, a size of 0 is sent and no status bytes follow, so the device
            // can tell the two cases apart.
            if (PPSEStatus == null) {
                index += PackageUtils.addParam(packet, 0, index);
            } else {
                // The struct's size is sent before its bytes. addParamFixed then writes exactly
                // size() bytes of toBytes().
                index += PackageUtils.addParam(packet, PPSEStatus.size(), index);
                index += PackageUtils.addParamFixed(packet, PPSEStatus.toBytes(), index, PPSEStatus.size());
            }
            // The path bytes always follow the status part, whether or not a status was sent.
            index += PackageUtils.addParam(packet, pPath, index);
            PackageUtils.addLen(packet, 1, index - 2);
            PackageUtils.addEnd(packet, index + 1);

            int responseResult = TranProc.MposSendRecvPacket(packet, index + 2, response, 120);
            if (responseResult <= 0) {
                return responseResult;
            }

            return PackageUtils.parseParamInt(ByteUtils.subBytes(response, 5));
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }


    /**
     * 返回值小于0，表示通讯问题，否则返回的是接口返回码
     */
    public static int Mir_InitApp_Api() {
        try {
            byte[] packet = new byte[2048];
            byte[] response = new byte[2048];

            PackageUtils.addStart(packet);
            PackageUtils.addCmd(packet, 404, 3);
            PackageUtils.addLen(packet, 1, 3);
            PackageUtils.addEnd(packet, 6);

            int responseResult = TranProc.MposSendRecvPacket(packet, 7, response, 120);
            if (responseResult <= 0) {
                return responseResult;
            }

            return PackageUtils.parseParamInt(ByteUtils.subBytes(response, 5));
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }


    /**
     * 返回值小于0，表示通讯问题，否则返回的是接口返回码
     */
    public static int Mir_ReadAppData_Api() {
        try {
            byte[] packet = new byte[2048];
            byte[] response = new byte[2048];

            PackageUtils.addStart(packet);
            PackageUtils.addCmd(packet, 405, 3);
            PackageUtils.addLen(packet, 1, 3);
            PackageUtils.addEnd(packet, 6);

            int responseResult = TranProc.MposSendRecvPacket(packet, 7, response, 120);
            if (responseResult <= 0) {
                return responseResult;
            }

            return PackageUtils.parseParamInt(ByteUtils.subBytes(response, 5));
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }


    /**
     * 返回值小于0，表示通讯问题，否则返回的是接口返回码
     */
    public static int Mir_OfflineDataAuth_Api() {
        try {
            byte[] packet = new byte[2048];
            byte[] response = new byte[2048];

            PackageUtils.addStart(packet);
            PackageUtils.addCmd(packet, 406, 3);
            PackageUtils.addLen(packet, 1, 3);
            PackageUtils.addEnd(packet, 6);

            int responseResult = TranProc.MposSendRecvPacket(packet, 7, response, 120);
            if (responseResult <= 0) {
                return responseResult;
            }

            return PackageUtils.parseParamInt(ByteUtils.subBytes(response, 5));
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }


    /**
     * -1 通讯错误
     * 返回值小于0，表示通讯问题，否则返回的是接口返回码
     */
    public static int Mir_VerifyCardholder_Api(int[] CVMType) {
        try {
            byte[] packet = new byte[2048];
            byte[] response = new byte[2048];

            PackageUtils.addStart(packet);
            PackageUtils.addCmd(packet, 407, 3);
            PackageUtils.addLen(packet, 1, 3);
            PackageUtils.addEnd(packet, 6);

            int responseResult = TranProc.MposSendRecvPacket(packet, 7, response, 120);
            if (responseResult <= 0) {
                return responseResult;
            }

            // Both values are decoded from the payload that starts at offset 5.
            byte[] parseContent = ByteUtils.subBytes(response, 5);
            int intReturn = PackageUtils.parseParamInt(parseContent);
            // CVMType[0] is written only when the return code is 0. On any other code, or on a
            // transport failure, it keeps its previous value, so the caller must check the return
            // first.
            if (intReturn == 0) {
                CVMType[0] = PackageUtils.parseParamInt(parseContent);
            }
            return intReturn;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }


    /**
     * -1 通讯错误
     * 返回值小于0，表示通讯问题，否则返回的是接口返回码
     */
    public static int Mir_TermActAnalyse_Api() {
        try {
            byte[] packet = new byte[2048];
            byte[] response = new byte[2048];

            PackageUtils.addStart(packet);
            PackageUtils.addCmd(packet, 408, 3);
            PackageUtils.addLen(packet, 1, 3);
            PackageUtils.addEnd(packet, 6);

            int responseResult = TranProc.MposSendRecvPacket(packet, 7, response, 120);
            if (responseResult <= 0) {
                return responseResult;
            }

            return PackageUtils.parseParamInt(ByteUtils.subBytes(response, 5));
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }


    /**
     * Nothing is returned. On a transport failure or an exception, outcome keeps its previous
     * contents and an IllegalStateException is thrown.
     */
    public static void Mir_GetOutcome_Api(MIR_OUTCOME outcome) {
        // Unlike the int-returning methods, failure is signalled by an exception rather than a
        // code.
        try {
            byte[] packet = new byte[2048];
            byte[] response = new byte[2048];

            PackageUtils.addStart(packet);
            PackageUtils.addCmd(packet, 409, 3);
            PackageUtils.addLen(packet, 1, 3);
            PackageUtils.addEnd(packet, 6);

            int responseResult = TranProc.MposSendRecvPacket(packet, 7, response, 120);
            if (responseResult <= 0) {
                // This exception is thrown inside the try, so the catch below wraps it as well.
                // The caller therefore always receives "Outcome unavailable", with the specific
                // cause attached.
                throw new IllegalStateException("Outcome exchange failed: " + responseResult);
            }

            // The whole payload from offset 5 is handed to MIR_OUTCOME.toBean, which decides how
            // to decode it.
            outcome.toBean(ByteUtils.subBytes(response, 5));
        } catch (Exception e) {
            System.out.println(e);
            throw new IllegalStateException("Outcome unavailable", e);
        }
    }


    /**
     * 返回值小于0，表示通讯问题，否则返回的是接口返回码
     */
    public static int Mir_AddApp_Api(MIR_APPLIST App) {
        try {
            byte[] packet = new byte[2048];
            byte[] response = new byte[2048];
            int index = 5;

            PackageUtils.addStart(packet);
            PackageUtils.addCmd(packet, 410, 3);
            // The application entry is sent as a single fixed block of App.size() bytes taken from
            // App.toBytes().
            index += PackageUtils.addParamFixed(packet, App.toBytes(), index, App.size());
            PackageUtils.addLen(packet, 1, index - 2);
            PackageUtils.addEnd(packet, index + 1);

            int responseResult = TranProc.MposSendRecvPacket(packet, index + 2, response, 120);
            if (responseResult <= 0) {
                return responseResult;
            }

            return PackageUtils.parseParamInt(ByteUtils.subBytes(response, 5));
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }


    /**
     * -1 通讯错误
     * 返回值小于0，表示通讯问题，否则返回的是接口返回码
     */
    public static int Mir_GetApp_Api(int Index, MIR_APPLIST App) {
        try {
            byte[] packet = new byte[2048];
            byte[] response = new byte[2048];
            int index = 5;

            PackageUtils.addStart(packet);
            PackageUtils.addCmd(packet, 411, 3);
            // Index is sent as an integer parameter to select which stored application entry to
            // read.
            index += PackageUtils.addParam(packet, Index, index);
            PackageUtils.addLen(packet, 1, index - 2);
            PackageUtils.addEnd(packet, index + 1);

            int responseResult = TranProc.MposSendRecvPacket(packet, index + 2, response, 120);
            if (responseResult <= 0) {
                return responseResult;
            }

            byte[] parseContent = ByteUtils.subBytes(response, 5);
            int intReturn = PackageUtils.parseParamInt(parseContent);
            // App is filled only on return code 0. Otherwise, or on a transport failure, it is
            // left untouched.
            if (intReturn == 0) {
                App.toBean(parseContent);
            }
            return intReturn;
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }


    /**
     * The reply is neither checked nor parsed. Callers get no indication whether command 412
     * succeeded, and exceptions are only printed.
     */
    public static void Mir_ClearApp_Api() {
        try {
            byte[] packet = new byte[2048];
            byte[] response = new byte[2048];

            PackageUtils.addStart(packet);
            PackageUtils.addCmd(packet, 412, 3);
            PackageUtils.addLen(packet, 1, 3);
            PackageUtils.addEnd(packet, 6);

            TranProc.MposSendRecvPacket(packet, 7, response, 120);
        } catch (Exception e) {
            System.out.println(e);
        }
    }


    /**
     * 返回值小于0，表示通讯问题，否则返回的是接口返回码
     */
    public static int Mir_DelApp_Api(byte[] AID, int AidLen) {
        try {
            byte[] packet = new byte[2048];
            byte[] response = new byte[2048];
            int index = 5;

            PackageUtils.addStart(packet);
            PackageUtils.addCmd(packet, 413, 3);
            // The AID length goes first and then exactly AidLen bytes of AID, so AidLen must not
            // exceed AID.length.
            index += PackageUtils.addParam(packet, AidLen, index);
            index += PackageUtils.addParamFixed(packet, AID, index, AidLen);
            PackageUtils.addLen(packet, 1, index - 2);
            PackageUtils.addEnd(packet, index + 1);

            int responseResult = TranProc.MposSendRecvPacket(packet, index + 2, response, 120);
            if (responseResult <= 0) {
                return responseResult;
            }

            return PackageUtils.parseParamInt(ByteUtils.subBytes(response, 5));
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }


    /**
     * Param is filled from the reply only when the transport result is positive. On failure or an
     * exception it keeps its previous contents, with no signal to the caller.
     */
    public static void Mir_GetParam_Api(MIR_TERM_PARAM Param) {
        try {
            byte[] packet = new byte[2048];
            byte[] response = new byte[2048];

            PackageUtils.addStart(packet);
            PackageUtils.addCmd(packet, 414, 3);
            PackageUtils.addLen(packet, 1, 3);
            PackageUtils.addEnd(packet, 6);

            int responseResult = TranProc.MposSendRecvPacket(packet, 7, response, 120);
            if (responseResult <= 0) {
                return;
            }

            Param.toBean(ByteUtils.subBytes(response, 5));
        } catch (Exception e) {
            System.out.println(e);
        }
    }


    /**
     * Sends the parameter struct with command 416. The reply is discarded and exceptions are only
     * printed, so the caller cannot tell whether the device accepted it.
     */
    public static void Mir_SetParam_Api(MIR_TERM_PARAM Param) {
        try {
            byte[] packet = new byte[2048];
            byte[] response = new byte[2048];
            int index = 5;

            PackageUtils.addStart(packet);
            PackageUtils.addCmd(packet, 416, 3);
            // The whole struct goes as one fixed block of Param.size() bytes, so the frame length
            // follows the struct's size.
            index += PackageUtils.addParamFixed(packet, Param.toBytes(), index, Param.size());
            PackageUtils.addLen(packet, 1, index - 2);
            PackageUtils.addEnd(packet, index + 1);

            TranProc.MposSendRecvPacket(packet, index + 2, response, 120);
        } catch (Exception e) {
            System.out.println(e);
        }
    }


    /**
     * Builds the same frame as Mir_SetParam_Api but with command 415. Its result is ignored in the
     * same way.
     */
    public static void Mir_SaveParam_Api(MIR_TERM_PARAM Param) {
        try {
            byte[] packet = new byte[2048];
            byte[] response = new byte[2048];
            int index = 5;

            PackageUtils.addStart(packet);
            PackageUtils.addCmd(packet, 415, 3);
            index += PackageUtils.addParamFixed(packet, Param.toBytes(), index, Param.size());
            PackageUtils.addLen(packet, 1, index - 2);
            PackageUtils.addEnd(packet, index + 1);

            TranProc.MposSendRecvPacket(packet, index + 2, response, 120);
        } catch (Exception e) {
            System.out.println(e);
        }
    }


    /**
     * 返回值小于0，表示通讯问题，否则返回的是接口返回码
     */
    public static int Mir_RiskManagement_Api() {
        // Follows the same parameterless pattern as the other kernel steps, sending command 417
        // and returning the kernel code or the non-positive transport result.
        try {
            byte[] packet = new byte[2048];
            byte[] response = new byte[2048];

            PackageUtils.addStart(packet);
            PackageUtils.addCmd(packet, 417, 3);
            PackageUtils.addLen(packet, 1, 3);
            PackageUtils.addEnd(packet, 6);

            int responseResult = TranProc.MposSendRecvPacket(packet, 7, response, 120);
            if (responseResult <= 0) {
                return responseResult;
            }

            return PackageUtils.parseParamInt(ByteUtils.subBytes(response, 5));
        } catch (Exception e) {
            System.out.println(e);
            return -1;
        }
    }


}
