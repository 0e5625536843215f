/*
 * Drives a signature device by sending one command frame per call through
 * TranProc.MposSendRecvPacket and decoding the reply. Every method builds its frame the same way:
 * a start marker, a command code, any parameters from offset 5, then the length field at offset 1
 * and an end marker placed from the final position. Replies are read from offset 5, and the first
 * integer there is the status returned to the caller. When that status is 0, the status and
 * signing calls go on to copy a length-prefixed payload into caller arrays. The layout call
 * ignores the reply.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.struct._RECT;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.CommonConvert;
import com.melmerio.vm20sdk.utils.PackageUtils;

/**
 * 电子签名api
 */
public class SignApi {

	//电子签名
	public static int SPadCal_Api()
	{
		
		byte SendBuf[] =  new byte[1024];
		byte RecvBuf[] =  new byte[1024];
		
		try{
		int nLen = 0;
		int nRet = 0;
		 
        
        PackageUtils.addStart(SendBuf);
        PackageUtils.addCmd(SendBuf, 0x168, 3);
        PackageUtils.addLen(SendBuf, 1, 3);
        PackageUtils.addEnd(SendBuf, 0x06);
        // With no parameters the frame ends at position 5. The length field therefore holds 3, the
        // end marker sits at 6, and 7 bytes are sent, matching the literals above.
        nLen = 6 + 1; //协议内容的总长度 先固定

        // 120 is passed as the wait limit. A result of zero or less is handed straight back
        // without reading the reply.
        nRet = TranProc.MposSendRecvPacket(SendBuf, nLen, RecvBuf, 120);
        if(nRet <= 0)
        {
        	return nRet;
        }
        // parse data
        byte recvData[]= ByteUtils.subBytes(RecvBuf, 5);
        int cusRet = PackageUtils.parseParamInt(recvData);
        
        return cusRet;
		}catch(Exception e){
			// Any exception, such as one raised while parsing a short reply, is printed and
			// reported as -1.
			System.out.println(e);
			return -1;
		}
	}
	
	//电子签名打开
	public static int SPadOpen_Api(int SPadPort,int Baud)
	{
		
		byte SendBuf[] =  new byte[1024];
		byte RecvBuf[] =  new byte[1024];
		
		try{
		int nLen = 0;
		int nPos = 0;
		int nRet = 0;
		 
        
        PackageUtils.addStart(SendBuf);
        PackageUtils.addCmd(SendBuf, 0x169, 3);
        // Parameters start at offset 5. Each addParam returns the number of bytes it wrote, so
        // nPos always points just past the last field.
        nPos = 5;
        nPos = nPos + PackageUtils.addParam(SendBuf, SPadPort, nPos);
        nPos = nPos + PackageUtils.addParam(SendBuf, Baud, nPos);
        
        // If the two parameters move nPos from 5 to 15, the length field gets 13, the end marker
        // goes at 16, and 17 bytes are sent.
        PackageUtils.addLen(SendBuf, 1, nPos - 2);
        PackageUtils.addEnd(SendBuf, nPos + 1);
        nLen = nPos + 2;
        
        nRet = TranProc.MposSendRecvPacket(SendBuf, nLen, RecvBuf, 120);
        if(nRet <= 0)
        {
        	return nRet;
        }
        // parse data
        byte recvData[]= ByteUtils.subBytes(RecvBuf, 5);
        int cusRet = PackageUtils.parseParamInt(recvData);
        
        return cusRet;
		}catch(Exception e){
			System.out.println(e);
			return -1;
		}
	}
	
	//电子签名关闭
	public static int SPadClose_Api()
	{
		
		byte SendBuf[] =  new byte[1024];
		byte RecvBuf[] =  new byte[1024];
		
		try{
		int nLen = 0;
		int nRet = 0;
		 
        
        PackageUtils.addStart(SendBuf);
        // Same empty frame as SPadCal_Api, differing only in the command code.
        PackageUtils.addCmd(SendBuf, 0x16A, 3);
        PackageUtils.addLen(SendBuf, 1, 3);
        PackageUtils.addEnd(SendBuf, 0x06);
        nLen = 6 + 1;
        
        nRet = TranProc.MposSendRecvPacket(SendBuf, nLen, RecvBuf, 120);
        if(nRet <= 0)
        {
        	return nRet;
        }
        // parse data
        byte recvData[]= ByteUtils.subBytes(RecvBuf, 5);
        int cusRet = PackageUtils.parseParamInt(recvData);
        
        return cusRet;
		}catch(Exception e){
			System.out.println(e);
			return -1;
		}
	}
	
	//电子签名状态查询
	public static int SPadStatus_Api(byte[] SPadInforOut,int[] InforLen)
	{
		
		byte SendBuf[] =  new byte[1024];
		byte RecvBuf[] =  new byte[1024];
		
		try{
		int nLen = 0;
		int nRet = 0;
		 
        
        PackageUtils.addStart(SendBuf);
        PackageUtils.addCmd(SendBuf, 0x16B, 3);
        PackageUtils.addLen(SendBuf, 1, 3);
        PackageUtils.addEnd(SendBuf, 0x06);
        nLen = 6 + 1; //协议内容的总长度 先固定

        nRet = TranProc.MposSendRecvPacket(SendBuf, nLen, RecvBuf, 120);
        if(nRet <= 0)
        {
        	return nRet;
        }
        // parse data
        byte recvData[]= ByteUtils.subBytes(RecvBuf, 5);
        int cusRet = PackageUtils.parseParamInt(recvData);
        
        
        // The payload is read only when the status is 0; otherwise InforLen[0] and SPadInforOut
        // are left as they were.
        if (cusRet == 0)
        {
	        // The integer that follows the status is the payload length. It sets InforLen[0] and
	        // the size of the copy, so SPadInforOut must hold at least that many bytes.
	        int len = PackageUtils.parseParamInt(recvData);
	        InforLen[0] = len;
	        byte inforOut[]= PackageUtils.parseParamBytesFixed(recvData, len);
	        ByteUtils.memcpy(SPadInforOut,inforOut, len);
        
        }
        return cusRet;
		}catch(Exception e){
			System.out.println(e);
			return -1;
		}
	}
	
	//电子签名
	public static int SPadMakeSign_Api(byte[] SignCode,byte SignCodeLen,byte[] pDestData,int[] pDestLen,byte TimeOuts)
	{
		
		byte SendBuf[] =  new byte[1024];
		// The reply buffer is 6 KB, larger than in the other calls, so it can take the signature
		// payload.
		byte RecvBuf[] =  new byte[1024*6];
		
		try{
		int nLen = 0;
		int nPos = 0;
		int nRet = 0;
		 
        
        PackageUtils.addStart(SendBuf);
        PackageUtils.addCmd(SendBuf, 0x16C, 3);
        
        nPos = 5;
        // SignCodeLen goes out as its own field before the code bytes, and exactly that many bytes
        // are packed from SignCode, so the array must be at least that long.
        nPos = nPos + PackageUtils.addParam(SendBuf, SignCodeLen, nPos);
        nPos = nPos + PackageUtils.addParamFixed(SendBuf, SignCode, nPos, SignCodeLen);
        // TimeOuts travels to the device as a parameter. The transport wait below stays at 120
        // whatever it holds.
        nPos = nPos + PackageUtils.addParam(SendBuf, TimeOuts, nPos);
          
        PackageUtils.addLen(SendBuf, 1, nPos - 2);
        PackageUtils.addEnd(SendBuf, nPos + 1);
        nLen = nPos + 2;
        
        nRet = TranProc.MposSendRecvPacket(SendBuf, nLen, RecvBuf, 120);
        if(nRet <= 0)
        {
        	return nRet;
        }
        // parse data
        byte recvData[]= ByteUtils.subBytes(RecvBuf, 5);
        int cusRet = PackageUtils.parseParamInt(recvData);
        
        
        if (cusRet == 0)
        {
	        // The reply uses the same status-then-length layout as SPadStatus_Api.
	        int len = PackageUtils.parseParamInt(recvData);
	        
	        byte inforOut[]= PackageUtils.parseParamBytesFixed(recvData, len);
	        // pDestLen gets the reported length, and pDestData must hold at least that many bytes.
	        pDestLen[0] = len;
	        ByteUtils.memcpy(pDestData,inforOut, len);
        
        }
        return cusRet;
		}catch(Exception e){
			System.out.println(e);
			return -1;
		}
	}
	
	//设置电子签名界面参数
		public static void SPadSetRECT_Api(_RECT[] rect,String SignTitle,String CanCleTitle,String ClearTitle,String EnterTitle)
		{
			
			byte SendBuf[] =  new byte[1024];
			byte RecvBuf[] =  new byte[1024];
			
			try{
			int nLen = 0;
			int nPos = 0;
			 
	        
	        PackageUtils.addStart(SendBuf);
	        PackageUtils.addCmd(SendBuf, 0x16D, 3);
	        
	        nPos = 5;
	        // Exactly five rectangles are packed, each as _RECT.size() bytes. An array with fewer
	        // than five entries throws, and no frame is sent.
	        nPos = nPos + PackageUtils.addParamFixed(SendBuf, rect[0].toBytes(), nPos, _RECT.size());
	        nPos = nPos + PackageUtils.addParamFixed(SendBuf, rect[1].toBytes(), nPos, _RECT.size());
	        nPos = nPos + PackageUtils.addParamFixed(SendBuf, rect[2].toBytes(), nPos, _RECT.size());
	        nPos = nPos + PackageUtils.addParamFixed(SendBuf, rect[3].toBytes(), nPos, _RECT.size());
	        nPos = nPos + PackageUtils.addParamFixed(SendBuf, rect[4].toBytes(), nPos, _RECT.size());
	        
	        // Each title is sent as a 4-byte length taken from the byte count of its converted text,
	        // followed by those bytes. A null title throws, the exception is caught, and
	        // nothing is sent.
	        nPos = nPos + PackageUtils.addParamFixed(SendBuf, CommonConvert.intToBytes(CommonConvert.StringToBytes(SignTitle).length), nPos, 4);
	        nPos = nPos + PackageUtils.addParamFixed(SendBuf, CommonConvert.StringToBytes(SignTitle), nPos, CommonConvert.StringToBytes(SignTitle).length);
	        
	        
	        nPos = nPos + PackageUtils.addParamFixed(SendBuf, CommonConvert.intToBytes(CommonConvert.StringToBytes(CanCleTitle).length), nPos, 4);
	        nPos = nPos + PackageUtils.addParamFixed(SendBuf, CommonConvert.StringToBytes(CanCleTitle), nPos, CommonConvert.StringToBytes(CanCleTitle).length);
	        
	        
	        nPos = nPos + PackageUtils.addParamFixed(SendBuf, CommonConvert.intToBytes(CommonConvert.StringToBytes(ClearTitle).length), nPos, 4);
	        nPos = nPos + PackageUtils.addParamFixed(SendBuf, CommonConvert.StringToBytes(ClearTitle), nPos, CommonConvert.StringToBytes(ClearTitle).length);
	        
	        
	        nPos = nPos + PackageUtils.addParamFixed(SendBuf, CommonConvert.intToBytes(CommonConvert.StringToBytes(EnterTitle).length), nPos, 4);
	        nPos = nPos + PackageUtils.addParamFixed(SendBuf, CommonConvert.StringToBytes(EnterTitle), nPos, CommonConvert.StringToBytes(EnterTitle).length);
	       
	        
	        
	        PackageUtils.addLen(SendBuf, 1, nPos - 2);
	        PackageUtils.addEnd(SendBuf, nPos + 1);
	        nLen = nPos + 2;
	        
	        // The reply is not inspected, so neither a failed exchange nor a nonzero device status
	        // is reported to the caller.
	        TranProc.MposSendRecvPacket(SendBuf, nLen, RecvBuf, 120);
	        return ;
			}catch(Exception e){
				System.out.println(e);
				return ;
			}
		}

}
