/*
 * Drives the display, logo and image drawing and the LEDs by building one command packet per call
 * and exchanging it through TranProc.MposSendRecvPacket. Each method follows the same recipe:
 * start marker, command code, then parameters from offset 5 with iLen counting their bytes. After
 * that come a length field of iLen+3 at index 1, an end marker at iOffset+iLen+1 and a send length
 * of iOffset+iLen+2. Methods returning int take the reply's four-byte result at offset 5 when the
 * exchange returns a positive value, and pass zero or negative values through unchanged. No fields
 * or state persist between calls.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.Log;
import com.melmerio.vm20sdk.utils.PackageUtils;

public class LcdApi {
	public static void ScrCls_Api(){
		try {
			byte[] sendBytes = new byte[2048];
			byte[] recvBytes = new byte[2048];
			int iOffset = 5;
			int iLen = 0;
			
			PackageUtils.addStart(sendBytes);
			PackageUtils.addCmd(sendBytes, 9, 3);
			// With no parameters iLen stays 0, so the length field is 3, the end marker goes to
			// index 6 and 7 bytes are sent.
			PackageUtils.addLen(sendBytes, 1, iLen+3);
			PackageUtils.addEnd(sendBytes, iOffset+iLen+1);
			// The exchange result is not used, so the only error handling here is logging an
			// exception.
			TranProc.MposSendRecvPacket(sendBytes, iOffset+iLen+2, recvBytes, 120);
			
		} catch (Exception e) {
			Log.writeLog(e);
		}
	}
	
	public static void ScrClrLine_Api(int ucStartLine,int ucEndLine){
		try {
			byte[] sendBytes = new byte[2048];
			byte[] recvBytes = new byte[2048];
			int iOffset = 5;
			int iLen = 0;
			PackageUtils.addStart(sendBytes);
			PackageUtils.addCmd(sendBytes, 10, 3);
			// Each line number is cast to a byte, so only its low eight bits are sent. addParam
			// reports one byte for each, which leaves iLen at 2 after both.
			iLen+=PackageUtils.addParam(sendBytes, (byte)ucStartLine, iOffset+iLen);
			iLen+=PackageUtils.addParam(sendBytes, (byte)ucEndLine, iOffset+iLen);
			PackageUtils.addLen(sendBytes, 1, iLen+3);
			PackageUtils.addEnd(sendBytes, iOffset+iLen+1);
			TranProc.MposSendRecvPacket(sendBytes, iOffset+iLen+2, recvBytes, 120);
			
		} catch (Exception e) {
			Log.writeLog(e);
		}
		
	}
	public static void ScrBackLight_Api(int Time){
		try {
			byte[] sendBytes = new byte[2048];
			byte[] recvBytes = new byte[2048];
			int iOffset = 5;
			int iLen = 0;
			PackageUtils.addStart(sendBytes);
			PackageUtils.addCmd(sendBytes, 12, 3);
			// Time is sent as a four-byte int, unlike the byte-sized parameters of the clear-line
			// and font commands.
			iLen = PackageUtils.addParam(sendBytes, Time, iOffset+iLen);
			PackageUtils.addLen(sendBytes, 1, iLen+3);
			PackageUtils.addEnd(sendBytes, iOffset+iLen+1);
			TranProc.MposSendRecvPacket(sendBytes,iOffset+iLen+2, recvBytes, 120);
		} catch (Exception e) {
			Log.writeLog(e);
		}
		
	}
	
	
	public static void ScrFontSet_Api(int FontSize){
		try {
			byte[] sendBytes = new byte[2048];
			byte[] recvBytes = new byte[2048];
			int iOffset = 5;
			int iLen = 0;
			PackageUtils.addStart(sendBytes);
			PackageUtils.addCmd(sendBytes, 13, 3);
			// FontSize is narrowed to one byte, so values above 255 wrap.
			iLen = PackageUtils.addParam(sendBytes, (byte) FontSize, iOffset+iLen);
			PackageUtils.addLen(sendBytes, 1, iLen+3);
			PackageUtils.addEnd(sendBytes, iOffset+iLen+1);
			TranProc.MposSendRecvPacket(sendBytes, iOffset+iLen+2, recvBytes, 120);
			
		} catch (Exception e) {
			Log.writeLog(e);
		}
		
	}
	
	public static void ScrDisp_Api(int row,int col,String str,int atr){
		try {
			byte[] sendBytes = new byte[2048];
			byte[] recvBytes = new byte[2048];
			int iOffset = 5;
			int iLen = 0;
			PackageUtils.addStart(sendBytes);
			PackageUtils.addCmd(sendBytes, 14, 3);
			// row and col take four bytes each, atr one byte
			PackageUtils.addParam(sendBytes, row, iOffset+iLen);
			// The return values of these two addParam calls are ignored and iLen is advanced by
			// hand. The fixed steps must therefore match what addParam actually writes for an int.
			iLen += 4;
			PackageUtils.addParam(sendBytes, col, iOffset+iLen);
			iLen += 4;
			// For the string, iLen grows by the count addParam reports, so the atr byte lands
			// directly after the encoded text.
			iLen += PackageUtils.addParam(sendBytes, str, iOffset+iLen);
			PackageUtils.addParam(sendBytes, (byte)atr, iOffset+iLen);
			iLen += 1;
			// Example: if addParam reports 10 bytes for the string, iLen is 4+4+10+1 = 19, the
			// length field is 22 and 26 bytes are sent.
			PackageUtils.addLen(sendBytes, 1, iLen+3);
			PackageUtils.addEnd(sendBytes, iOffset+iLen+1);
			TranProc.MposSendRecvPacket(sendBytes, iOffset+iLen+2, recvBytes, 120);
			
		} catch (Exception e) {
			Log.writeLog(e);
		}
		
	}
	
	
	
	/**
	 * Four ints are sent, followed by the logo bytes. Everything must fit in the 2048-byte
	 * sendBytes, and that bounds the usable logo size.
	 */
	public static void ScrDrLogoxy_Api(int LogoWighX,int LogoHightY,int StartX,int StartY,byte[] Logo){
		try {
			byte[] sendBytes = new byte[2048];
			byte[] recvBytes = new byte[2048];
			int iOffset = 5;
			int iLen = 0;
			PackageUtils.addStart(sendBytes);
			PackageUtils.addCmd(sendBytes, 49, 3);
			iLen += PackageUtils.addParam(sendBytes, LogoWighX, iOffset+iLen);
			iLen += PackageUtils.addParam(sendBytes, LogoHightY, iOffset+iLen);
			iLen += PackageUtils.addParam(sendBytes, StartX, iOffset+iLen);
			iLen += PackageUtils.addParam(sendBytes, StartY, iOffset+iLen);
			// The logo array goes after the four coordinates, and iLen grows by whatever size
			// addParam reports for it.
			iLen += PackageUtils.addParam(sendBytes, Logo, iOffset+iLen);
			PackageUtils.addLen(sendBytes, 1, iLen+3);
			PackageUtils.addEnd(sendBytes, iOffset+iLen+1);
			
			TranProc.MposSendRecvPacket(sendBytes, iOffset+iLen+2, recvBytes, 120);
			
			
		} catch (Exception e) {
			Log.writeLog(e);
		}
		
	}
	
	/**
	 * Returns the device's four-byte result, or -1 if an exception is thrown while building or
	 * exchanging the packet.
	 */
	public static int ScrDispImage_Api(byte[] imageName,int pos_x,int pos_y){
		try {
			int iRet;
			byte[] sendBytes = new byte[2048];
			byte[] recvBytes = new byte[2048];
			int iOffset = 5;
			int iLen = 0;
			PackageUtils.addStart(sendBytes);
			PackageUtils.addCmd(sendBytes, 16, 3);
			// The image name goes first as a byte array, ahead of the two int coordinates, so the
			// reply layout depends on this order.
			iLen += PackageUtils.addParam(sendBytes, imageName, iOffset+iLen);
			iLen += PackageUtils.addParam(sendBytes, pos_x, iOffset+iLen);
			iLen += PackageUtils.addParam(sendBytes, pos_y, iOffset+iLen);
			PackageUtils.addLen(sendBytes, 1, iLen+3);
			PackageUtils.addEnd(sendBytes, iOffset+iLen+1);
			iRet=TranProc.MposSendRecvPacket(sendBytes, iOffset+iLen+2, recvBytes, 120);
			if(iRet>0){
				iRet = PackageUtils.parseParamInt(ByteUtils.subBytes(recvBytes, 5, 4));
			}
			return iRet;
		} catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
		
	}
	
	/**
	 * Unlike ScrDrLogoxy_Api, all four values here are single bytes and no logo data is sent.
	 */
	public static void DispCTLLogo(byte logoWidth,byte logoHeight,byte startX,byte startY){
		try {
			byte[] sendBytes = new byte[2048];
			byte[] recvBytes = new byte[2048];
			int iOffset = 5;
			int iLen = 0;
			PackageUtils.addStart(sendBytes);
			PackageUtils.addCmd(sendBytes, 52, 3);
			iLen += PackageUtils.addParam(sendBytes, logoWidth, iOffset+iLen);
			iLen += PackageUtils.addParam(sendBytes, logoHeight, iOffset+iLen);
			iLen += PackageUtils.addParam(sendBytes, startX, iOffset+iLen);
			iLen += PackageUtils.addParam(sendBytes, startY, iOffset+iLen);
			// The four byte parameters make iLen 4, so the length field is 7, the end marker goes
			// to index 10 and 11 bytes are sent.
			PackageUtils.addLen(sendBytes, 1, iLen+3);
			PackageUtils.addEnd(sendBytes, iOffset+iLen+1);
			TranProc.MposSendRecvPacket(sendBytes, iOffset+iLen+2, recvBytes, 120);
			
			
		} catch (Exception e) {
			Log.writeLog(e);
		}
		
	}
	
	
	
	public static int LedLightOn_Api(int LedNum){
		try {
			int iRet;
			byte[] sendBytes=new byte[2048];
			byte[] recvBytes=new byte[2048];
			int iOffset=5;
			int iLen=0;
			PackageUtils.addStart(sendBytes);
			PackageUtils.addCmd(sendBytes, 50, 3);
			// LedNum is narrowed to one byte before it is sent.
			iLen=PackageUtils.addParam(sendBytes, (byte)LedNum, iOffset+iLen);
			PackageUtils.addLen(sendBytes, 1, iLen+3);
			PackageUtils.addEnd(sendBytes, iOffset+iLen+1);
			iRet=TranProc.MposSendRecvPacket(sendBytes, iOffset+iLen+2, recvBytes, 120);
			if(iRet>0){
				// The result is returned only for a positive exchange; a failed exchange gives its
				// own value, and an exception gives -1.
				iRet=PackageUtils.parseParamInt(ByteUtils.subBytes(recvBytes, 5, 4));
			}
			return iRet;
		} catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
		
	}
	
	
	
	/**
	 * This method matches LedLightOn_Api except for the command code, and the reply is handled the
	 * same way.
	 */
	public static int LedLightOff_Api(int LedNum){
		try {
			int iRet;
			byte[] sendBytes=new byte[2048];
			byte[] recvBytes=new byte[2048];
			int iOffset=5;
			int iLen=0;
			PackageUtils.addStart(sendBytes);
			PackageUtils.addCmd(sendBytes, 100, 3);
			iLen=PackageUtils.addParam(sendBytes, (byte)LedNum, iOffset+iLen);
			PackageUtils.addLen(sendBytes, 1, iLen+3);
			PackageUtils.addEnd(sendBytes, iOffset+iLen+1);
			iRet=TranProc.MposSendRecvPacket(sendBytes, iOffset+iLen+2, recvBytes, 120);
			if(iRet>0){
				iRet=PackageUtils.parseParamInt(ByteUtils.subBytes(recvBytes, 5, 4));
			}
			return iRet;
			
		} catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
		
	}
	
	/**
	 * Packs four logo sections, named OnPin, OffPinFirst, OffPinRetry and OffPinLast, into one
	 * packet. It returns -2 before anything is sent if any logo length lies outside 0..128, and -3
	 * on an exception.
	 */
	public static int ScrDispEMVPinImage_Api(int LogoWighX_OnPin,int LogoHightY_OnPin,int StartX_OnPin,int StartY_OnPin,
				    byte[] Logo_OnPin,int length_OnPin,
				    int LogoWighX_OffPinFirst,int LogoHightY_OffPinFirst,int StartX_OffPinFirst,int StartY_OffPinFirst,
			   	    byte[] Logo_OffPinFirst,int length_OffPinFirst,
			   	    int LogoWighX_OffPinRetry,int LogoHightY_OffPinRetry,int StartX_OffPinRetry,int StartY_OffPinRetry,
		    		byte[] Logo_OffPinRetry,int length_OffPinRetry,
		    		int LogoWighX_OffPinLast,int LogoHightY_OffPinLast,int StartX_OffPinLast,int StartY_OffPinLast,
					byte[] Logo_OffPinLast,int length_OffPinLast){
		try {
			byte[] sendBytes = new byte[2048];
			byte[] recvBytes = new byte[2048];
			int iOffset = 5;
			int iLen = 4; // the total length of all sections is written at iOffset at the end
			int iRet;
			// keycont numbers the sections 1 to 4 and is sent as a one-byte tag in front of each
			// section.
			int keycont=1;
			// OnLen holds the absolute buffer index of the current section's length slot. OnPinLen
			// holds the iLen value where that section's body starts.
			int OnLen=0;
			int OnPinLen=0;
			
			// Example: a length_OnPin of 129 or -1 returns -2 at once, with no packet built.
			if(length_OnPin>128 ||length_OffPinFirst>128 ||
					length_OffPinRetry>128 ||length_OffPinLast>128 ||
					length_OnPin<0 ||length_OffPinFirst<0 ||length_OffPinRetry<0 ||length_OffPinLast<0){
				iRet = -2;
				return iRet;
			}
			
			PackageUtils.addStart(sendBytes);
			// This uses command code 16, the same code as ScrDispImage_Api.
			PackageUtils.addCmd(sendBytes, 16, 3);
			
			iLen += PackageUtils.addParam(sendBytes, (byte)keycont, iOffset+iLen);
            // OnLen includes iOffset because it is later passed straight to addParam as the write
            // position, not added to iOffset again.
            OnLen = iOffset+iLen; // reserve four bytes for the section length
            iLen += 4;
            OnPinLen = iLen;
            iLen += PackageUtils.addParam(sendBytes, LogoWighX_OnPin, iOffset+iLen);
            iLen += PackageUtils.addParam(sendBytes, LogoHightY_OnPin, iOffset+iLen);
            iLen += PackageUtils.addParam(sendBytes, StartX_OnPin, iOffset+iLen);
            iLen += PackageUtils.addParam(sendBytes, StartY_OnPin, iOffset+iLen);
            iLen += PackageUtils.addParam(sendBytes, length_OnPin, iOffset+iLen);
            // addParamFixed is given length_OnPin as the byte count, so Logo_OnPin must hold at
            // least that many bytes.
            iLen += PackageUtils.addParamFixed(sendBytes, Logo_OnPin, iOffset+iLen,length_OnPin);
            // Example: the five ints take 20 bytes, so a 100-byte logo gives a section length of
            // 120. The tag byte and the length slot itself are not counted.
            PackageUtils.addParam(sendBytes, iLen-OnPinLen, OnLen);// put section length to position OnLen
            
            
            // The next three sections repeat the same steps with tags 2, 3 and 4, each one
            // overwriting OnLen and OnPinLen.
            keycont++;
            iLen += PackageUtils.addParam(sendBytes, (byte)(keycont), iOffset+iLen);
            OnLen = iOffset+iLen; // reserve four bytes for the section length
            iLen += 4;
            OnPinLen = iLen;
            iLen += PackageUtils.addParam(sendBytes, LogoWighX_OffPinFirst, iOffset+iLen);
            iLen += PackageUtils.addParam(sendBytes, LogoHightY_OffPinFirst, iOffset+iLen);
            iLen += PackageUtils.addParam(sendBytes, StartX_OffPinFirst, iOffset+iLen);
            iLen += PackageUtils.addParam(sendBytes, StartY_OffPinFirst, iOffset+iLen);
            iLen += PackageUtils.addParam(sendBytes, length_OffPinFirst, iOffset+iLen);
            iLen += PackageUtils.addParamFixed(sendBytes, Logo_OffPinFirst, iOffset+iLen,length_OffPinFirst);
            PackageUtils.addParam(sendBytes, iLen-OnPinLen, OnLen);// put section length to position OnLen
            
            
            keycont++;
            iLen += PackageUtils.addParam(sendBytes, (byte)(keycont), iOffset+iLen);
            OnLen = iOffset+iLen; // reserve four bytes for the section length
            iLen += 4;
            OnPinLen = iLen;
            iLen += PackageUtils.addParam(sendBytes, LogoWighX_OffPinRetry, iOffset+iLen);
            iLen += PackageUtils.addParam(sendBytes, LogoHightY_OffPinRetry, iOffset+iLen);
            iLen += PackageUtils.addParam(sendBytes, StartX_OffPinRetry, iOffset+iLen);
            iLen += PackageUtils.addParam(sendBytes, StartY_OffPinRetry, iOffset+iLen);
            iLen += PackageUtils.addParam(sendBytes, length_OffPinRetry, iOffset+iLen);
            iLen += PackageUtils.addParamFixed(sendBytes, Logo_OffPinRetry, iOffset+iLen,length_OffPinRetry);
            PackageUtils.addParam(sendBytes, iLen-OnPinLen, OnLen);// put section length to position OnLen
            
            
            keycont++;
            iLen += PackageUtils.addParam(sendBytes, (byte)(keycont), iOffset+iLen);
            OnLen = iOffset+iLen; // reserve four bytes for the section length
            iLen += 4;
            OnPinLen = iLen;
            iLen += PackageUtils.addParam(sendBytes, LogoWighX_OffPinLast, iOffset+iLen);
            iLen += PackageUtils.addParam(sendBytes, LogoHightY_OffPinLast, iOffset+iLen);
            iLen += PackageUtils.addParam(sendBytes, StartX_OffPinLast, iOffset+iLen);
            iLen += PackageUtils.addParam(sendBytes, StartY_OffPinLast, iOffset+iLen);
            iLen += PackageUtils.addParam(sendBytes, length_OffPinLast, iOffset+iLen);
            iLen += PackageUtils.addParamFixed(sendBytes, Logo_OffPinLast, iOffset+iLen,length_OffPinLast);
            PackageUtils.addParam(sendBytes, iLen-OnPinLen, OnLen);// put section length to position OnLen
             
            
            // Using iLen-4 leaves out the four total-length bytes themselves. With the largest
            // logos each section is 1+4+20+128 = 153 bytes, so iLen reaches 616, well within the
            // 2048-byte buffer.
            PackageUtils.addParam(sendBytes, iLen-4, iOffset);// put the total length of all sections to position iOffset
            
			// Unlike the total written at iOffset, this frame length counts those four
			// total-length bytes as well.
			PackageUtils.addLen(sendBytes, 1, iLen+3);
			PackageUtils.addEnd(sendBytes, iOffset+iLen+1);
			iRet=TranProc.MposSendRecvPacket(sendBytes, iOffset+iLen+2, recvBytes, 120);
			if(iRet>0){
				iRet = PackageUtils.parseParamInt(ByteUtils.subBytes(recvBytes, 5, 4));
			}
			return iRet;
		} catch (Exception e) {
			Log.writeLog(e);
			// -3 marks an exception, which keeps it apart from the -2 length check and from the
			// device's own results.
			return -3;
		}
		
	}
	
}
