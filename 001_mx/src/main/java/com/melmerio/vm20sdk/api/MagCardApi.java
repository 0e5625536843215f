/*
 * Drives the magnetic card reader: open, close, reset, swipe check, a plain read and two encrypted
 * track reads. Each is one command packet exchanged through TranProc.MposSendRecvPacket, with the
 * same framing as the other API classes. The result is taken from offset 5 of the reply. The read
 * methods copy a length and data into caller-supplied arrays only when that status is 49. A zero
 * or negative exchange result is passed back unchanged, and exceptions give -1.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.Log;
import com.melmerio.vm20sdk.utils.PackageUtils;

public class MagCardApi {

	public static int MagOpen_Api(){
		try {
			int iRet;
			byte[] sendBytes=new byte[2048];
			byte[] recvBytes=new byte[2048];
			int iOffset=5;
			int iLen=0;
			PackageUtils.addStart(sendBytes);
			PackageUtils.addCmd(sendBytes, 56, 3);
			PackageUtils.addLen(sendBytes, 1, iLen+3);
			PackageUtils.addEnd(sendBytes, iOffset+iLen+1);
			iRet=TranProc.MposSendRecvPacket(sendBytes, iOffset+iLen+2, recvBytes, 120);
			if(iRet>0){
				// The status here is a single byte, not the four-byte int used by the LCD methods.
				iRet = PackageUtils.parseParamByte(ByteUtils.subBytes(recvBytes, 5));
			}
			return iRet;
			
		} catch (Exception e) {
			
			Log.writeLog(e);
			return -1;
		}
	}
	
	public static int MagClose_Api(){
		try {
			int iRet;
			byte[] sendBytes=new byte[2048];
			byte[] recvBytes=new byte[2048];
			int iOffset=5;
			int iLen=0;
			PackageUtils.addStart(sendBytes);
			PackageUtils.addCmd(sendBytes, 57, 3);
			PackageUtils.addLen(sendBytes, 1, iLen+3);
			PackageUtils.addEnd(sendBytes, iOffset+iLen+1);
			iRet=TranProc.MposSendRecvPacket(sendBytes,iOffset+iLen+2 , recvBytes, 120);
			if(iRet>0){
				iRet=PackageUtils.parseParamByte(ByteUtils.subBytes(recvBytes, 5));
			}
			return iRet;
		} catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
		
	}
	
	/**
	 * The reply is not read; only an exception is logged.
	 */
	public static void MagReset_Api(){
		try {
			byte[] sendBytes=new byte[2048];
			byte[] recvBytes=new byte[2048];
			int iOffset=5;
			int iLen=0;
			PackageUtils.addStart(sendBytes);
			PackageUtils.addCmd(sendBytes, 58, 3);
			PackageUtils.addLen(sendBytes, 1, iLen+3);
			PackageUtils.addEnd(sendBytes, iOffset+iLen+1);
			TranProc.MposSendRecvPacket(sendBytes, iOffset+iLen+2, recvBytes, 120);
			
			
		} catch (Exception e) {
			Log.writeLog(e);
		}
	}
	
	public static int MagSwiped_Api(){
		try {
			int iRet;
			byte[] sendBytes=new byte[2048];
			byte[] recvBytes=new byte[2048];
			int iOffset=5;
			int iLen=0;
			PackageUtils.addStart(sendBytes);
			PackageUtils.addCmd(sendBytes, 59, 3);
			PackageUtils.addLen(sendBytes, 1, iLen+3);
			PackageUtils.addEnd(sendBytes, iOffset+iLen+1);
			iRet=TranProc.MposSendRecvPacket(sendBytes, iOffset+iLen+2, recvBytes, 120);
			if(iRet>0){
				iRet=PackageUtils.parseParamByte(ByteUtils.subBytes(recvBytes, 5));
			}
			return iRet;
		} catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
	}
	
	
	/**
	 * rbuf and rlen are outputs. rlen[0] receives the data length, and rbuf needs room for that
	 * many bytes.
	 */
	public static int MagRead_Api(byte[] rbuf,short[] rlen){
		try {
			int iRet;
			byte[] sendBytes=new byte[2048];
			byte[] recvBytes=new byte[2048];
			byte[] Data;
			byte[] SendTemp;
			int iOffset=5;
			int iLen=0;
			PackageUtils.addStart(sendBytes);
			PackageUtils.addCmd(sendBytes, 60, 3);
			PackageUtils.addLen(sendBytes, 1, iLen+3);
			PackageUtils.addEnd(sendBytes, iOffset+iLen+1);
			iRet=TranProc.MposSendRecvPacket(sendBytes, iOffset+iLen+2, recvBytes, 120);
			// Returning here leaves rbuf and rlen untouched.
			if(iRet<=0){
				return iRet;
			}
			SendTemp=ByteUtils.subBytes(recvBytes, 5);
			// The later parse calls on the same SendTemp take the length and then the data after
			// this status, so their order has to follow the reply layout.
			iRet=PackageUtils.parseParamByte(SendTemp);
			// Any status other than 49 is returned without writing the outputs.
			if(iRet == 49){
				rlen[0]=PackageUtils.parseParamShort(SendTemp);
				Data =PackageUtils.parseParamBytesFixed(SendTemp, (int)rlen[0]);	
				ByteUtils.memcpy(rbuf, Data);
			}
			return iRet;
			
		} catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
		
	}
	
	public static int MagReadTrackDES_Api(byte[] rbuf,short[] rlen,byte keyIndex,byte mode,byte mOrWFlag,byte leftOrRight,byte fillChar){
		try {
			int iRet;
			byte[] sendBytes=new byte[2048];
			byte[] recvBytes=new byte[2048];
			byte[] Data;
			byte[] SendTemp;
			int iOffset=5;
			int iLen=0;
			PackageUtils.addStart(sendBytes);
			PackageUtils.addCmd(sendBytes, 80, 3);
			// The five option bytes are written straight into the buffer. This gives iLen 5, a
			// length field of 8 and a 12-byte packet.
			sendBytes[iOffset+iLen++] = keyIndex;
			sendBytes[iOffset+iLen++] = mode;
			
			sendBytes[iOffset+iLen++] = mOrWFlag;
			sendBytes[iOffset+iLen++] = leftOrRight;
			sendBytes[iOffset+iLen++] = fillChar;
			
			
			PackageUtils.addLen(sendBytes, 1, iLen+3);
			PackageUtils.addEnd(sendBytes, iOffset+iLen+1);
			iRet=TranProc.MposSendRecvPacket(sendBytes, iOffset+iLen+2, recvBytes, 120);
			if(iRet<=0){
				return iRet;
			}
			SendTemp=ByteUtils.subBytes(recvBytes, 5);
			iRet=PackageUtils.parseParamByte(SendTemp);
			if(iRet == 49){
				rlen[0]=PackageUtils.parseParamShort(SendTemp);
				Data = PackageUtils.parseParamBytesFixed(SendTemp,(int)rlen[0]);
				ByteUtils.memcpy(rbuf, Data);
			}
			return iRet;
		} catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
		
	}
	
	/**
	 * Sends a key number, key type, the IncKsn byte, an 8-byte IV and three formatting bytes. On
	 * status 49 it returns padded track 2 data in DataOut, its unpadded length in OutLen[0] and a
	 * 10-byte KSN in OutKSN.
	 */
	public static int MagReadTrack2DukptTdes_Api(byte KeyNo,byte KeyType,byte IncKsn,byte[] pucIV,byte mode,byte leftOrRight,byte fillChar,byte[] DataOut,int OutLen[],byte OutKSN[]){
		int iRet;
		try {
			byte[] sendBytes=new byte[2048];
			byte[] recvBytes=new byte[2048];
			byte[] DateTemp;
			int iRetTemp;
			byte Track2SLen=0;
			byte[] SendTemp;
			int iOffset=5;
			int iLen=0;
			PackageUtils.addStart(sendBytes);
			PackageUtils.addCmd(sendBytes, 81, 3);
			
		sendBytes[iOffset+iLen++] = KeyNo;
		sendBytes[iOffset+iLen++] = KeyType;
		sendBytes[iOffset+iLen++] = IncKsn;
		// pucIV is copied as exactly 8 bytes. In total iLen reaches 14, so the length field is 17
		// and 21 bytes are sent.
		iLen+=PackageUtils.addParamFixed(sendBytes, pucIV, iOffset+iLen, 8);
		
		sendBytes[iOffset+iLen++] = mode;
		sendBytes[iOffset+iLen++] = leftOrRight;
		sendBytes[iOffset+iLen++] = fillChar;
			
		PackageUtils.addLen(sendBytes, 1, iLen+3);
		PackageUtils.addEnd(sendBytes, iOffset+iLen+1);
		iRet=TranProc.MposSendRecvPacket(sendBytes, iOffset+iLen+2, recvBytes, 120);
		if(iRet<=0){
			return iRet;
		}
		SendTemp=ByteUtils.subBytes(recvBytes, 5);
		// Unlike MagRead_Api, the status here is read as a four-byte int.
		iRetTemp=PackageUtils.parseParamInt(SendTemp);
		
		if(iRetTemp == 49){	
			// This int field is read and discarded. The one-byte track 2 length is then taken from
			// SendTemp[0] and stepped over with parseParamBytesFixed.
			PackageUtils.parseParamInt(SendTemp);
			Track2SLen = SendTemp[0];
			PackageUtils.parseParamBytesFixed(SendTemp,1);
			Log.writeLog("track2len:"+Track2SLen);
			// With a zero length no track data or inner result is read, and the method goes
			// straight to the KSN.
			if(Track2SLen != 0){
				iRet = PackageUtils.parseParamInt(SendTemp);
				// A non-zero inner result is returned at once, leaving DataOut, OutLen and OutKSN
				// unset.
				if(iRet != 0){
					return iRet;
				}
				else{
					// track 2 data is padded to a multiple of 8 bytes
					ByteUtils.memcpy(DataOut, PackageUtils.parseParamBytesFixed(SendTemp, ((Track2SLen+7)/8)*8));
					OutLen[0] = Track2SLen;
					
				}
			}
			// The KSN is read as 10 bytes after the track data, or right after the length field
			// when there is no data.
			DateTemp = PackageUtils.parseParamBytesFixed(SendTemp, 10);
			ByteUtils.memcpy(OutKSN, DateTemp);
			iRet = iRetTemp;
		}
		else{
			// A status other than 49 is returned without touching any output array.
			iRet = iRetTemp;
		}
	
		
		} catch (Exception e) {
			// Unlike the other methods, this one reports exceptions through System.out rather than
			// Log.writeLog.
			System.out.println(e);
			return -1;
		}
		return iRet;
		
	}
	
}
