/*
 * Sends numbered card commands 0 to 4 to an attached device, one of them carrying an APDU, and
 * returns the decoded replies. Each static method builds one frame in its own 2048-byte buffer
 * with PackageUtils and exchanges it through TranProc.MposSendRecvPacket. It then decodes the
 * reply from offset 5. The methods share no state. In every frame the command code is at offset 3
 * and the length value at offset 1 is 3 plus the parameter bytes. Parameters start at offset 5,
 * the end marker sits at 6 plus the parameter bytes, and the frame is 7 plus the parameter bytes
 * long.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.struct.ApduResp;
import com.melmerio.vm20sdk.struct.ApduSend;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.Log;
import com.melmerio.vm20sdk.utils.PackageUtils;

public class PiccApi {
	public static byte PiccOpen_Api(){
		byte ret;
		byte[] SendBuf = new byte[2048];
		byte[] RecvBuf = new byte[2048];
		try {
			PackageUtils.addStart(SendBuf);
			PackageUtils.addCmd(SendBuf, 0, 3);
			PackageUtils.addLen(SendBuf, 1, 3);
			PackageUtils.addEnd(SendBuf, 6);
			// With no parameters the length value is 3, the end marker is at offset 6 and the
			// frame is 7 bytes.
			int iRet = TranProc.MposSendRecvPacket(SendBuf, 7, RecvBuf, 120);
			if(iRet <= 0){
				// A non-positive transfer result becomes the status, and the cast keeps codes from
				// -128 to 0 unchanged.
				ret = (byte) iRet;
			}else{
				// On success the status is the first parameter byte of the reply.
				ret = PackageUtils.parseParamByte(ByteUtils.subBytes(RecvBuf, 5));
			}
		} catch (Exception e) {
			Log.writeLog(e);
			// Any exception, including one from building the frame, is logged and reported as -1.
			ret = -1;
		}
		return ret;
	}
	
	public static byte PiccClose_Api() {
		byte ret;
		byte[] SendBuf = new byte[2048];
		byte[] RecvBuf = new byte[2048];
		try {
			PackageUtils.addStart(SendBuf);
			// Command 1 uses the same parameterless frame and status handling as PiccOpen_Api.
			PackageUtils.addCmd(SendBuf, 1, 3);
			PackageUtils.addLen(SendBuf, 1, 3);
			PackageUtils.addEnd(SendBuf, 6);
			//MposSendRecvPacket  返回应答包总长度  返回值<=0   接收数据失败
			int iRet = TranProc.MposSendRecvPacket(SendBuf, 7, RecvBuf, 120);
			if ( iRet <= 0) {
				ret = (byte) iRet;
			} else {
				ret = PackageUtils.parseParamByte(ByteUtils.subBytes(RecvBuf, 5));
				
			}
		} catch (Exception e) {
			Log.writeLog(e);
			ret = -1;
		}
		return ret;
	}
	
	public static byte PiccCheck_Api(int Mode,byte[] CardType,byte[] SerialNo) {
		byte ret;
		byte[] SendBuf = new byte[2048];
		byte[] RecvBuf = new byte[2048];
		try {
			PackageUtils.addStart(SendBuf);
			PackageUtils.addCmd(SendBuf, 2, 3);
			// Only the low 8 bits of Mode are sent. The returned Len shifts the length value, the
			// end marker and the frame size.
			int Len = PackageUtils.addParam(SendBuf, (byte) Mode, 3+1+1);
			PackageUtils.addLen(SendBuf, 1, 3 + Len);
			PackageUtils.addEnd(SendBuf, 6 + Len);
			//MposSendRecvPacket  返回应答包总长度  返回值<=0   接收数据失败
			int iRet = TranProc.MposSendRecvPacket(SendBuf, 7 + Len, RecvBuf, 120);
			if ( iRet <= 0) {
				ret = (byte) iRet;
			} else {
				byte[] TmpBuf = ByteUtils.subBytes(RecvBuf, 5);
				ret = PackageUtils.parseParamByte(TmpBuf);
				// CardType and SerialNo are written only when the status is 0x00.
				if (ret == 0x00) {
					ByteUtils.memcpy(CardType, PackageUtils.parseParamBytesFixed(TmpBuf, 0x02));
					// The number of SerialNo bytes is the first byte of TmpBuf plus one. This read
					// relies on successive parse calls on TmpBuf returning successive fields after
					// CardType's two bytes.
					ByteUtils.memcpy(SerialNo, PackageUtils.parseParamBytesFixed(TmpBuf, (TmpBuf[0]+1)));
				}
			}
		} catch (Exception e) {
			Log.writeLog(e);
			ret = -1;
		}
		return ret;
	}
	
	public static void PiccIsoCommand_Api(ApduSend apduSend,ApduResp apdu_r){
		byte[] SendBuf = new byte[2048];
		byte[] RecvBuf = new byte[2048];
		try {
			PackageUtils.addStart(SendBuf);
			PackageUtils.addCmd(SendBuf, 3, 3);
			// The whole ApduSend goes as one fixed parameter of apduSend.size() bytes.
			int Len = PackageUtils.addParamFixed(SendBuf, apduSend.toBytes(), 3+1+1 , apduSend.size());
			PackageUtils.addLen(SendBuf, 1, 3 + Len);
			PackageUtils.addEnd(SendBuf, 6 + Len);
			//MposSendRecvPacket  返回应答包总长度  返回值<=0   接收数据失败
			int iRet = TranProc.MposSendRecvPacket(SendBuf, 7 + Len, RecvBuf, 120);
			if ( iRet <= 0) {
				// There is no status. After a failed exchange or an exception, apdu_r keeps its
				// prior contents and an IllegalStateException is thrown.
				throw new IllegalStateException("APDU exchange failed: " + iRet);
			} else {
				byte[] TmpBuf = ByteUtils.subBytes(RecvBuf, 5);
				apdu_r.toBean(TmpBuf);
			}
		} catch (Exception e) {
			Log.writeLog(e);
			// The throw above is also caught here, so every failure reaches the caller as this
			// wrapper.
			throw new IllegalStateException("APDU response unavailable", e);
		}
	}
	
	public static byte PiccRemove_Api() {
		byte ret;
		byte[] SendBuf = new byte[2048];
		byte[] RecvBuf = new byte[2048];
		try {
			PackageUtils.addStart(SendBuf);
			// Command 4 uses the same parameterless frame as PiccOpen_Api.
			PackageUtils.addCmd(SendBuf, 4, 3);
			PackageUtils.addLen(SendBuf, 1, 3);
			PackageUtils.addEnd(SendBuf, 6);
			//MposSendRecvPacket  返回应答包总长度  返回值<=0   接收数据失败
			int iRet = TranProc.MposSendRecvPacket(SendBuf, 7, RecvBuf, 120);
			if ( iRet <= 0) {
				ret = (byte) iRet;
			} else {
				ret = PackageUtils.parseParamByte(ByteUtils.subBytes(RecvBuf, 5));
			}
		} catch (Exception e) {
			Log.writeLog(e);
			ret = -1;
		}
		return ret;
	}

}
