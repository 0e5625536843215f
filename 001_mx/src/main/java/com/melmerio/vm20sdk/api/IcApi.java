/*
 * Drives a card slot on the device over the same framed request/response channel. It can detect a
 * card, power it up and read back its reset bytes, exchange an APDU, power it off and check for
 * removal. Each call builds and sends its own frame. The calls share nothing except initmode_flag,
 * which IccInit_Api reads to choose how the power mode is encoded.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.struct.ApduResp;
import com.melmerio.vm20sdk.struct.ApduSend;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.Log;
import com.melmerio.vm20sdk.utils.PackageUtils;

public class IcApi {
	/**
	 * Command 5 sends CardNo as one byte. Here off is addParam's count rather than an index, so
	 * the constants add 5 back. If one byte is written, the length field is 4, the end marker goes
	 * at 7 and 8 bytes are sent.
	 */
	public static int IccDetect_Api(int CardNo)
	{
	    try
	    {
	    	byte[] send = new byte[2048];
			byte[] recv = new byte[2048];
			int off = 0;
			PackageUtils.addStart(send);
			PackageUtils.addCmd(send, 5, 3);
			off = PackageUtils.addParam(send, (byte)CardNo, 5);
			PackageUtils.addLen(send, 1, off+3);
			PackageUtils.addEnd(send, off+6);
			int sndLen = off+7;
			int recv_len = TranProc.MposSendRecvPacket(send, sndLen, recv, 120);
			if(recv_len <= 0){
				return recv_len;
			}
			byte[] params = ByteUtils.subBytes(recv, 5);
			int ret = PackageUtils.parseParamByte(params);
			return ret;
	    }
	    catch (Exception e)
	    {
	        Log.writeLog(e);
            return -1;
	    }
	}

	/**
	 * Returns nothing. On transport failure or exception, mApduResp is left as it was and an
	 * IllegalStateException is thrown, so the caller can tell a failed exchange from a response.
	 */
	public static void IccIsoCommand_Api(int CardNo, ApduSend mApduSend, ApduResp mApduResp)
	{
	    try
	    {
			byte[] send = new byte[2048];
			byte[] recv = new byte[2048];
			int off = 0;
			PackageUtils.addStart(send);
			PackageUtils.addCmd(send, 8, 3);
			off = PackageUtils.addParam(send, (byte)CardNo, 5) + 5;
			// mApduSend.size() sets how many bytes of toBytes() follow the card number.
			off += PackageUtils.addParamFixed(send, mApduSend.toBytes(), off, mApduSend.size());
			PackageUtils.addLen(send, 1, off-2);
			PackageUtils.addEnd(send, off+1);
			int sndLen = off+2;
			int recv_len = TranProc.MposSendRecvPacket(send, sndLen, recv, 120);
			if(recv_len <= 0){
				throw new IllegalStateException("APDU exchange failed: " + recv_len);
			}
			byte[] params = ByteUtils.subBytes(recv, 5);
			// toBean fills mApduResp from the reply parameters. If it throws, the catch below
			// wraps that failure as well.
			mApduResp.toBean(params);
	    }
	    catch (Exception e)
	    {
	        Log.writeLog(e);
            throw new IllegalStateException("APDU response unavailable", e);
	    }
	}
	/**
	 * Controls how IccInit_Api encodes VccMode. The value 1 selects the mapped device code, and
	 * any other value sends VccMode as given.
	 */
	private static int initmode_flag = 0;
	
	/**
	 * Command 6 sends CardNo and then a mode byte. On status 0 a short length follows. Rlen[0]
	 * takes that length, and that many reset bytes are copied into RstBuf, which must be large
	 * enough.
	 */
	public static int IccInit_Api(int CardNo, int VccMode, byte[] RstBuf, short[] Rlen)
	{
	    try
	    {
	    	byte[] send = new byte[2048];
			byte[] recv = new byte[2048];
			int off = 0;
			PackageUtils.addStart(send);
			PackageUtils.addCmd(send, 6, 3);
			off = PackageUtils.addParam(send, (byte)CardNo, 5) + 5;
			byte _mode = 1;
			int addoff = 0;
			// When the flag is 1, VccMode 1 becomes 0x03, 2 becomes 0x02, and 3 or any other value
			// becomes 0x01. Otherwise VccMode is sent cast to a byte.
			if(initmode_flag == 1){
				// Translate VccMode into the device's mode code
				switch(VccMode){
				case 1:
					_mode = 0x03;
					break;
				case 2:
					_mode = 0x02;
					break;
				case 3:
				default:
					_mode = 0x01;
					break;
				}
				addoff = PackageUtils.addParam(send, _mode, off);
			}else{
				addoff = PackageUtils.addParam(send, (byte)VccMode, off);
			}
			
			
			off += addoff;
			PackageUtils.addLen(send, 1, off-2);
			PackageUtils.addEnd(send, off+1);
			int sndLen = off+2;
			int recv_len = TranProc.MposSendRecvPacket(send, sndLen, recv, 120);
			if(recv_len <= 0){
				return recv_len;
			}
			byte[] params = ByteUtils.subBytes(recv, 5);
			int ret = PackageUtils.parseParamByte(params);
			if(0 == ret)
			{
				short Len = PackageUtils.parseParamShort(params);
				Rlen[0] = Len;
				byte[] temp = PackageUtils.parseParamBytesFixed(params, Len);
				ByteUtils.memcpy(RstBuf, temp);
			}
			return ret;
	    }
	    catch (Exception e)
	    {
	    	Log.writeLog(e);
            return -1;
	    }
	}
	
	/**
	 * Command 7 powers off CardNo. The call waits for the reply but ignores it, so the caller
	 * learns nothing of the outcome.
	 */
	public static void IccPowerOff_Api(int CardNo)
	{
	    try
	    {
	    	byte[] send = new byte[2048];
			byte[] recv = new byte[2048];
			int off = 0;
			PackageUtils.addStart(send);
			PackageUtils.addCmd(send, 7, 3);
			off = PackageUtils.addParam(send, (byte)CardNo, 5);
			PackageUtils.addLen(send, 1, off+3);
			PackageUtils.addEnd(send, off+6);
			int sndLen = off+7;
			TranProc.MposSendRecvPacket(send, sndLen, recv, 120);
	    }
	    catch (Exception e)
	    {
	    	Log.writeLog(e);
            return;
	    }
	}
	
	/**
	 * Command 20 sends CardNo and is framed like IccDetect_Api. It returns the reply's status byte
	 * or the transport code.
	 */
	public static int IccDetectOut_Api(byte CardNo){
		try
	    {
	    	byte[] send = new byte[2048];
			byte[] recv = new byte[2048];
			int off = 0;
			PackageUtils.addStart(send);
			PackageUtils.addCmd(send, 20, 3);
			off = PackageUtils.addParam(send, CardNo, 5);
			PackageUtils.addLen(send, 1, off+3);
			PackageUtils.addEnd(send, off+6);
			int sndLen = off+7;
			int recv_len = TranProc.MposSendRecvPacket(send, sndLen, recv, 120);
			if(recv_len <= 0){
				return recv_len;
			}
			byte[] params = ByteUtils.subBytes(recv, 5);
			int ret = PackageUtils.parseParamByte(params);
			return ret;
	    }
	    catch (Exception e)
	    {
	        Log.writeLog(e);
            return -1;
	    }
	}
}
