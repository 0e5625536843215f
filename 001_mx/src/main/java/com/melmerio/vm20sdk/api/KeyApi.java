/*
 * Sends keypad commands to the device and, where a result is wanted, reads it back from offset 5
 * of the reply. Each method fills a fresh 2048-byte buffer in the same order: start marker,
 * command code, parameters from offset 5, a length field at index 1, then the end marker. Each
 * call then does one exchange through TranProc.MposSendRecvPacket, and no state is kept between
 * calls.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.Log;
import com.melmerio.vm20sdk.utils.PackageUtils;

public class KeyApi {
	
	public static int WaitAnyKey_Api(int iTimeOut){
		try {
			int iRet;
			byte[] sendBytes = new byte[2048];
			byte[] recvBytes = new byte[2048];
			int iOffset = 5;
			int iLen;
			iLen = 0;
			PackageUtils.addStart(sendBytes);
			PackageUtils.addCmd(sendBytes, 51, 3);
			// The timeout is sent as a full int, and the byte count that addParam reports becomes
			// iLen.
			iLen=PackageUtils.addParam(sendBytes, iTimeOut, iOffset+iLen);
			// The length field is the parameter bytes plus 3; with one four-byte int this is 7.
			PackageUtils.addLen(sendBytes, 1, iLen+3);
			PackageUtils.addEnd(sendBytes, iOffset+iLen+1);
			
			// The send length runs one byte past the index given to addEnd. A positive return
			// means a reply arrived; zero or a negative value is returned unchanged.
			iRet = TranProc.MposSendRecvPacket(sendBytes, iOffset+iLen+2, recvBytes, 120);
			if(iRet>0){
				iRet = PackageUtils.parseParamInt(ByteUtils.subBytes(recvBytes, 5, 4));
			}
			return iRet;
			
		} catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
	}
	public static void KBFlush_Api(){
		try {
			byte[] sendBytes = new byte[2048];
			byte[] recvBytes = new byte[2048];
			int iOffset=5;
			int iLen=0;
			PackageUtils.addStart(sendBytes);
			PackageUtils.addCmd(sendBytes, 53, 3);
			PackageUtils.addLen(sendBytes, 1, iLen+3);
			PackageUtils.addEnd(sendBytes, iOffset+iLen+1);
			TranProc.MposSendRecvPacket(sendBytes, iOffset+iLen+2, recvBytes, 120);
		} catch (Exception e) {
			Log.writeLog(e);
		}
		
	}
	public static void KBMute_Api(int flag){
		try {
			byte[] sendBytes=new byte[2048];
			byte[] recvBytes=new byte[2048];
			int iOffset=5;
			int iLen=0;
			PackageUtils.addStart(sendBytes);
			PackageUtils.addCmd(sendBytes, 41, 3);
			// Only the low eight bits of flag are sent; for example, 0x101 goes out as 1.
			iLen=PackageUtils.addParam(sendBytes, (byte)flag, iOffset+iLen);
			
			PackageUtils.addLen(sendBytes, 1, iLen+3);
			PackageUtils.addEnd(sendBytes, iOffset+iLen+1);
			TranProc.MposSendRecvPacket(sendBytes, iOffset+iLen+2, recvBytes, 120);
			
		} catch (Exception e) {
			Log.writeLog(e);
		}
		
	}
	
	public static int GetKey_Api(){
		try {
			int iRet;
			byte[] sendBytes=new byte[2048];
			byte[] recvBytes=new byte[2048];
			int iOffset=5;
			int iLen=0;
			PackageUtils.addStart(sendBytes);
			PackageUtils.addCmd(sendBytes, 105, 3);
			PackageUtils.addLen(sendBytes, 1, iLen+3);
			PackageUtils.addEnd(sendBytes, iOffset+iLen+1);
			iRet=TranProc.MposSendRecvPacket(sendBytes, iOffset+iLen+2, recvBytes, 120);
			if(iRet>0){
				// The key comes back as a single byte at offset 5, while WaitAnyKey_Api reads a
				// four-byte int there.
				iRet=PackageUtils.parseParamByte(ByteUtils.subBytes(recvBytes, 5));
			}
			return iRet;
			
		} catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
		
	}
	
}
