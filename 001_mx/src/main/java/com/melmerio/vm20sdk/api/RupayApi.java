/*
 * Drives a RuPay kernel on a connected device by exchanging one request/reply packet per call.
 * Every static method builds a frame in its own 2048-byte buffer: start marker, a command code
 * from 800 to 828, optional parameters from offset 5, then a length field and end marker. It sends
 * the frame through TranProc.MposSendRecvPacket with a 120 timeout argument and decodes the reply
 * from offset 5 on. Methods share no state and the class enforces no call order, so each exchange
 * stands alone and any sequencing of the transaction steps is left to the caller and the device.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.struct.COMMON_PPSE_STATUS;
import com.melmerio.vm20sdk.struct.RUPAY_APPLIST;
import com.melmerio.vm20sdk.struct.RUPAY_SR_PARAM;
import com.melmerio.vm20sdk.struct.RUPAY_TERM_PARAM;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.PackageUtils;

/**
 * Status-returning methods pass a non-positive transport result straight back, return -1 after
 * printing any exception, and otherwise return the first integer of the device reply.
 */
public class RupayApi {
	
	/**
	 * Returns the version bytes reported by the device, or null when the exchange fails, the
	 * reported length is not positive, or an exception occurs.
	 */
	public static byte[] RUPAY_GetVersion_Api(){
		try {
			int ii = 0;
			byte[] sendBuf = new byte[2048];
			int sendLen = 0;
			byte[] recvRTBuf = new byte[2048];
			int recvRTLen = 0;
			PackageUtils.addStart(sendBuf);
			// Parameterless commands use a fixed 7-byte frame: header up to offset 5, length value
			// 3 (that is 5 - 2) at offset 1, end marker at offset 6.
			PackageUtils.addCmd(sendBuf, 800, 3);
			PackageUtils.addLen(sendBuf, 1, 3);
			PackageUtils.addEnd(sendBuf, 6);
			sendLen = 7;
			recvRTLen = TranProc.MposSendRecvPacket(sendBuf, sendLen, recvRTBuf, 120);
			if(recvRTLen<=0)return null;
			// Bytes before offset 5 of the reply are frame header, so all decoding works on the
			// remainder.
			byte[] recvRspBuf = ByteUtils.subBytes(recvRTBuf, 5);
			
			// The first reply integer is taken as the byte count of the version data that follows.
			ii = PackageUtils.parseParamInt(recvRspBuf);
			if(ii<=0)return null;
			// Reading from the same buffer again relies on the parser having moved past the length
			// just read.
			byte[] versionData = PackageUtils.parseParamBytesFixed(recvRspBuf, ii);
			return versionData;
		}catch(Exception e){
			System.out.println(e);
		}
		return null;
	}
	
	/**
	 * Takes no arguments and returns the device status for command 803.
	 */
	public static int RUPAY_Init_Api(){
		try {
			byte[] sendBuf = new byte[2048];
			int sendLen = 0;
			byte[] recvRTBuf = new byte[2048];
			int recvRTLen = 0; 
			
			PackageUtils.addStart(sendBuf);
			PackageUtils.addCmd(sendBuf, 803, 3);
			PackageUtils.addLen(sendBuf, 1, 3);
			PackageUtils.addEnd(sendBuf, 6);
			sendLen = 7;
			recvRTLen = TranProc.MposSendRecvPacket(sendBuf, sendLen, recvRTBuf, 120);
			if(recvRTLen<=0)return recvRTLen;
			byte[] recvRspBuf = ByteUtils.subBytes(recvRTBuf, 5);
			return PackageUtils.parseParamInt(recvRspBuf);	
		}catch(Exception e){
			System.out.println(e);
		}
		return -1;	
	}
	
	/**
	 * Sends the two amounts as 6-byte fixed fields and returns the device status.
	 */
	public static int RUPAY_PreProcess_Api(byte[] AuthAmt,byte[] CashBackAmt){
		try {
			byte[] sendBuf = new byte[2048];
			int sendLen = 0;
			byte[] recvRTBuf = new byte[2048];
			int recvRTLen = 0; 
			
			PackageUtils.addStart(sendBuf);
			PackageUtils.addCmd(sendBuf, 805, 3);
			// Parameters are appended from offset 5, and each add call returns how many bytes it
			// wrote, which advances sendLen.
			sendLen = 5;
			sendLen +=PackageUtils.addParamFixed(sendBuf, AuthAmt, sendLen, 6);
			sendLen +=PackageUtils.addParamFixed(sendBuf, CashBackAmt, sendLen, 6);
			// If the parameters add n bytes, sendLen is 5 + n, the length field gets 3 + n, the
			// end marker goes at 6 + n and the frame is 7 + n bytes; n = 0 reproduces the fixed 3,
			// 6, 7 frame.
			PackageUtils.addLen(sendBuf, 1, sendLen-2);
			PackageUtils.addEnd(sendBuf, sendLen+1);
			sendLen +=2;
			recvRTLen = TranProc.MposSendRecvPacket(sendBuf,sendLen, recvRTBuf, 120);
			if(recvRTLen<=0)return recvRTLen;
			byte[] recvRspBuf = ByteUtils.subBytes(recvRTBuf, 5);
			return PackageUtils.parseParamInt(recvRspBuf);	
		}catch(Exception e){
			System.out.println(e);
		}
		return -1;	
	}
	
	/**
	 * Sends the transaction number and an optional PPSE status block, then returns the device
	 * status.
	 */
	public static int RUPAY_SelectApp_Api(long TransNo,COMMON_PPSE_STATUS PPSEStatus){

		try {
			byte[] sendBuf = new byte[2048];
			int sendLen = 0;
			byte[] recvRTBuf = new byte[2048];
			int recvRTLen = 0; 
			
			PackageUtils.addStart(sendBuf);
			PackageUtils.addCmd(sendBuf, 806, 3);
			sendLen = 5;
			sendLen +=PackageUtils.addParam(sendBuf, TransNo, sendLen);
			// With no PPSE status a size of 0 is sent and no block follows, so the device sees an
			// empty block rather than a missing field.
			if(PPSEStatus==null){
				sendLen +=PackageUtils.addParam(sendBuf, 0, sendLen);
			}else{
				// The block size is sent before the block itself, and the same size limits how
				// many bytes addParamFixed copies.
				sendLen +=PackageUtils.addParam(sendBuf,PPSEStatus.size(), sendLen);
				sendLen +=PackageUtils.addParamFixed(sendBuf, PPSEStatus.toBytes(), sendLen, PPSEStatus.size());
			}
			PackageUtils.addLen(sendBuf, 1, sendLen-2);
			PackageUtils.addEnd(sendBuf, sendLen+1);
			sendLen +=2;
			recvRTLen = TranProc.MposSendRecvPacket(sendBuf,sendLen, recvRTBuf, 120);
			if(recvRTLen<=0)return recvRTLen;
			byte[] recvRspBuf = ByteUtils.subBytes(recvRTBuf, 5);
			return PackageUtils.parseParamInt(recvRspBuf);	
		}catch(Exception e){
			System.out.println(e);
		}
		return -1;	

	}
	
	
	
	/**
	 * Parameterless command 807 that returns only the device status.
	 */
	public static int RUPAY_InitApp_Api(){
		try {
			byte[] sendBuf = new byte[2048];
			int sendLen = 0;
			byte[] recvRTBuf = new byte[2048];
			int recvRTLen = 0; 
			
			PackageUtils.addStart(sendBuf);
			PackageUtils.addCmd(sendBuf, 807, 3);
			PackageUtils.addLen(sendBuf, 1, 3);
			PackageUtils.addEnd(sendBuf, 6);
			sendLen = 7;
			recvRTLen = TranProc.MposSendRecvPacket(sendBuf, sendLen, recvRTBuf, 120);
			if(recvRTLen<=0)return recvRTLen;
			byte[] recvRspBuf = ByteUtils.subBytes(recvRTBuf, 5);
			return PackageUtils.parseParamInt(recvRspBuf);	
		}catch(Exception e){
			System.out.println(e);
		}
		return -1;	
	}
	
	/**
	 * Parameterless command 808 that returns only the device status.
	 */
	public static int RUPAY_ReadAppData_Api(){
		try {
			byte[] sendBuf = new byte[2048];
			int sendLen = 0;
			byte[] recvRTBuf = new byte[2048];
			int recvRTLen = 0; 
			
			PackageUtils.addStart(sendBuf);
			PackageUtils.addCmd(sendBuf, 808, 3);
			PackageUtils.addLen(sendBuf, 1, 3);
			PackageUtils.addEnd(sendBuf, 6);
			sendLen = 7;
			recvRTLen = TranProc.MposSendRecvPacket(sendBuf, sendLen, recvRTBuf, 120);
			if(recvRTLen<=0)return recvRTLen;
			byte[] recvRspBuf = ByteUtils.subBytes(recvRTBuf, 5);
			return PackageUtils.parseParamInt(recvRspBuf);	
		}catch(Exception e){
			System.out.println(e);
		}
		return -1;	
	}
	
	/**
	 * Parameterless command 809 that returns only the device status.
	 */
	public static int RUPAY_OfflineDataAuth_Api(){
		try {
			byte[] sendBuf = new byte[2048];
			int sendLen = 0;
			byte[] recvRTBuf = new byte[2048];
			int recvRTLen = 0; 
			
			PackageUtils.addStart(sendBuf);
			PackageUtils.addCmd(sendBuf, 809, 3);
			PackageUtils.addLen(sendBuf, 1, 3);
			PackageUtils.addEnd(sendBuf, 6);
			sendLen = 7;
			recvRTLen = TranProc.MposSendRecvPacket(sendBuf, sendLen, recvRTBuf, 120);
			if(recvRTLen<=0)return recvRTLen;
			byte[] recvRspBuf = ByteUtils.subBytes(recvRTBuf, 5);
			return PackageUtils.parseParamInt(recvRspBuf);	
		}catch(Exception e){
			System.out.println(e);
		}
		return -1;	
	}
	
	/**
	 * Parameterless command 810 that returns only the device status.
	 */
	public static int RUPAY_ProcRestrictions_Api(){
		try {
			byte[] sendBuf = new byte[2048];
			int sendLen = 0;
			byte[] recvRTBuf = new byte[2048];
			int recvRTLen = 0; 
			
			PackageUtils.addStart(sendBuf);
			PackageUtils.addCmd(sendBuf, 810, 3);
			PackageUtils.addLen(sendBuf, 1, 3);
			PackageUtils.addEnd(sendBuf, 6);
			sendLen = 7;
			recvRTLen = TranProc.MposSendRecvPacket(sendBuf, sendLen, recvRTBuf, 120);
			if(recvRTLen<=0)return recvRTLen;
			byte[] recvRspBuf = ByteUtils.subBytes(recvRTBuf, 5);
			return PackageUtils.parseParamInt(recvRspBuf);	
		}catch(Exception e){
			System.out.println(e);
		}
		return -1;	
	}
		
	/**
	 * Returns the device status and, only on status 0, stores a second reply integer in
	 * pCvmType[0]; the caller must pass an array of at least one element.
	 */
	public static int RUPAY_VerifyCardholder_Api(int[] pCvmType){
		try {
			byte[] sendBuf = new byte[2048];
			int sendLen = 0;
			byte[] recvRTBuf = new byte[2048];
			int recvRTLen = 0; 
			
			PackageUtils.addStart(sendBuf);
			PackageUtils.addCmd(sendBuf, 811, 3);
			PackageUtils.addLen(sendBuf, 1, 3);
			PackageUtils.addEnd(sendBuf, 6);
			sendLen = 7;
			recvRTLen = TranProc.MposSendRecvPacket(sendBuf, sendLen, recvRTBuf, 120);
			if(recvRTLen<=0)return recvRTLen;
			byte[] recvRspBuf = ByteUtils.subBytes(recvRTBuf, 5);
			// The status is read first; the CVM value is the next integer, so the two reads must
			// stay in this order.
			int Ret = PackageUtils.parseParamInt(recvRspBuf);
			if(Ret==0){
				pCvmType[0] = PackageUtils.parseParamInt(recvRspBuf);
			}
			return Ret;
		}catch(Exception e){
			System.out.println(e);
		}
		return -1;	
	}
	
	/**
	 * Parameterless command 812 that returns only the device status.
	 */
	public static int RUPAY_RiskManagement_Api(){
		try {
			byte[] sendBuf = new byte[2048];
			int sendLen = 0;
			byte[] recvRTBuf = new byte[2048];
			int recvRTLen = 0; 
			
			PackageUtils.addStart(sendBuf);
			PackageUtils.addCmd(sendBuf, 812, 3);
			PackageUtils.addLen(sendBuf, 1, 3);
			PackageUtils.addEnd(sendBuf, 6);
			sendLen = 7;
			recvRTLen = TranProc.MposSendRecvPacket(sendBuf, sendLen, recvRTBuf, 120);
			if(recvRTLen<=0)return recvRTLen;
			byte[] recvRspBuf = ByteUtils.subBytes(recvRTBuf, 5);
			return PackageUtils.parseParamInt(recvRspBuf);	
		}catch(Exception e){
			System.out.println(e);
		}
		return -1;	
	}
	
	/**
	 * On status 0 fills NeedOnline[0] and then CanRemoveCard[0] from the next two reply integers;
	 * on any other status both arrays are left untouched.
	 */
	public static int RUPAY_TermActAnalyse_Api(int[] NeedOnline,int[] CanRemoveCard){
		try {
			byte[] sendBuf = new byte[2048];
			int sendLen = 0;
			byte[] recvRTBuf = new byte[2048];
			int recvRTLen = 0; 
			
			PackageUtils.addStart(sendBuf);
			PackageUtils.addCmd(sendBuf, 813, 3);
			PackageUtils.addLen(sendBuf, 1, 3);
			PackageUtils.addEnd(sendBuf, 6);
			sendLen = 7;
			recvRTLen = TranProc.MposSendRecvPacket(sendBuf, sendLen, recvRTBuf, 120);
			if(recvRTLen<=0)return recvRTLen;
			byte[] recvRspBuf = ByteUtils.subBytes(recvRTBuf, 5);
			int Ret = PackageUtils.parseParamInt(recvRspBuf);
			if(Ret ==0){
				// The order of these reads matches the reply layout, so swapping them would swap
				// the two flags.
				NeedOnline[0] = PackageUtils.parseParamInt(recvRspBuf);
				CanRemoveCard[0] = PackageUtils.parseParamInt(recvRspBuf);
			}
			return Ret;
		}catch(Exception e){
			System.out.println(e);
		}
		return -1;	
	}
	
	/**
	 * Sends the script length as a bare value, then nAnthDataLen followed by that many bytes of
	 * pucAuthData, and returns the device status.
	 */
	public static int RUPAY_chkIf2ndTap_Api(int nScriptLen,int nAnthDataLen,byte[] pucAuthData){
		try {
			byte[] sendBuf = new byte[2048];
			int sendLen = 0;
			byte[] recvRTBuf = new byte[2048];
			int recvRTLen = 0; 
			
			PackageUtils.addStart(sendBuf);
			PackageUtils.addCmd(sendBuf, 814, 3);
			sendLen = 5;
			sendLen +=PackageUtils.addParam(sendBuf, nScriptLen, sendLen);
			sendLen +=PackageUtils.addParam(sendBuf, nAnthDataLen, sendLen);
			// Only nAnthDataLen bytes are taken from pucAuthData, so that count must not exceed
			// the array length.
			sendLen +=PackageUtils.addParamFixed(sendBuf, pucAuthData, sendLen, nAnthDataLen);
			PackageUtils.addLen(sendBuf, 1, sendLen-2);
			PackageUtils.addEnd(sendBuf, sendLen+1);
			sendLen +=2;
			recvRTLen = TranProc.MposSendRecvPacket(sendBuf, sendLen, recvRTBuf, 120);
			if(recvRTLen<=0)return recvRTLen;
			byte[] recvRspBuf = ByteUtils.subBytes(recvRTBuf, 5);
			return PackageUtils.parseParamInt(recvRspBuf);	
		}catch(Exception e){
			System.out.println(e);
		}
		return -1;	
	}
	
	/**
	 * Sends the online result for command 815 and returns the device status.
	 */
	public static int RUPAY_Complete_Api(byte ucResult,byte[] RspCode,byte[] AuthCode,int AuthCodeLen,byte[] IAuthData,int IAuthDataLen,byte[] script,int ScriptLen){
		try {
			byte[] sendBuf = new byte[2048];
			int sendLen = 0;
			byte[] recvRTBuf = new byte[2048];
			int recvRTLen = 0; 		
			PackageUtils.addStart(sendBuf);
			PackageUtils.addCmd(sendBuf, 815, 3);
			sendLen = 5;
			// Layout after the header: the result byte, a fixed 2-byte response code, then the
			// auth code, issuer auth data and script, each preceded by its length.
			sendLen +=PackageUtils.addParam(sendBuf, ucResult, sendLen);
			sendLen +=PackageUtils.addParamFixed(sendBuf, RspCode, sendLen, 2);
			sendLen +=PackageUtils.addParam(sendBuf, AuthCodeLen,sendLen);
			// Each fixed block uses the length sent just before it, so the caller's length values
			// must match the supplied arrays.
			sendLen +=PackageUtils.addParamFixed(sendBuf, AuthCode, sendLen, AuthCodeLen);
			sendLen +=PackageUtils.addParam(sendBuf, IAuthDataLen, sendLen);
			sendLen +=PackageUtils.addParamFixed(sendBuf, IAuthData, sendLen, IAuthDataLen);
			sendLen +=PackageUtils.addParam(sendBuf, ScriptLen, sendLen);
			sendLen +=PackageUtils.addParamFixed(sendBuf, script, sendLen, ScriptLen);
			PackageUtils.addLen(sendBuf, 1, sendLen - 2);
			PackageUtils.addEnd(sendBuf, sendLen + 1);
			sendLen +=2;
			recvRTLen = TranProc.MposSendRecvPacket(sendBuf, sendLen, recvRTBuf, 120);

			if(recvRTLen<=0)return recvRTLen;
				
			byte[] recvRspBuf = ByteUtils.subBytes(recvRTBuf, 5);
			return PackageUtils.parseParamInt(recvRspBuf);
		}catch(Exception e){
			System.out.println(e);
		}
		return -1;
	}
	
	/**
	 * Fills tParam from the reply only when the exchange returned a positive length; on failure
	 * tParam keeps its previous contents and the caller gets no status.
	 */
	public static void RUPAY_GetParam_Api(RUPAY_TERM_PARAM tParam){
		try {
			byte[] sendBuf = new byte[2048];
			int sendLen = 0;
			byte[] recvRTBuf = new byte[2048];
			int recvRTLen = 0; 		
			PackageUtils.addStart(sendBuf);
			PackageUtils.addCmd(sendBuf, 819, 3);
			PackageUtils.addLen(sendBuf, 1, 3);
			PackageUtils.addEnd(sendBuf, 6);
			sendLen = 7;
			recvRTLen = TranProc.MposSendRecvPacket(sendBuf, sendLen, recvRTBuf, 120);

			if(recvRTLen>0){
				byte[] recvRspBuf = ByteUtils.subBytes(recvRTBuf, 5);
				// The whole reply from offset 5 goes to toBean without a status integer being read
				// first, unlike in RUPAY_GetApp_Api.
				tParam.toBean(recvRspBuf);
			}
		}catch(Exception e){
			System.out.println(e);
		}
	}
	
	/**
	 * Sends the serialized terminal parameters with command 820; the reply is received but
	 * ignored, so the caller cannot tell whether the device accepted them.
	 */
	public static void RUPAY_SetParam_Api(RUPAY_TERM_PARAM tParam){
		try {
			byte[] sendBuf = new byte[2048];
			int sendLen = 0;
			byte[] recvRTBuf = new byte[2048];
			
			PackageUtils.addStart(sendBuf);
			PackageUtils.addCmd(sendBuf, 820, 3);
			sendLen = 5;
			// The byte count comes from tParam.size(), so it limits how much of toBytes() is sent.
			sendLen +=PackageUtils.addParamFixed(sendBuf, tParam.toBytes(), sendLen,tParam.size() );
			PackageUtils.addLen(sendBuf, 1, sendLen-2);
			PackageUtils.addEnd(sendBuf, sendLen+1);
			sendLen +=2;
			TranProc.MposSendRecvPacket(sendBuf, sendLen, recvRTBuf, 120);
		}catch(Exception e){
			System.out.println(e);
		}
	}
	
	/**
	 * Same frame as RUPAY_SetParam_Api but with command 821; the reply is likewise ignored.
	 */
	public static void RUPAY_SaveParam_Api(RUPAY_TERM_PARAM tParam){
		try {
			byte[] sendBuf = new byte[2048];
			int sendLen = 0;
			byte[] recvRTBuf = new byte[2048];
			
			PackageUtils.addStart(sendBuf);
			PackageUtils.addCmd(sendBuf, 821, 3);
			sendLen = 5;
			sendLen +=PackageUtils.addParamFixed(sendBuf, tParam.toBytes(), sendLen,tParam.size() );
			PackageUtils.addLen(sendBuf, 1, sendLen-2);
			PackageUtils.addEnd(sendBuf, sendLen+1);
			sendLen +=2;
			TranProc.MposSendRecvPacket(sendBuf, sendLen, recvRTBuf, 120);
		}catch(Exception e){
			System.out.println(e);
		}
	}
	
	/**
	 * Sends one serialized application entry, sized by App.size(), and returns the device status.
	 */
	public static int RUPAY_AddApp_Api(RUPAY_APPLIST App){
		try {
			byte[] sendBuf = new byte[2048];
			int sendLen = 0;
			byte[] recvRTBuf = new byte[2048];
			int recvRTLen = 0; 		
			
			PackageUtils.addStart(sendBuf);
			PackageUtils.addCmd(sendBuf, 822, 3);
			sendLen = 5;
			sendLen +=PackageUtils.addParamFixed(sendBuf, App.toBytes(), sendLen,App.size() );
			PackageUtils.addLen(sendBuf, 1, sendLen-2);
			PackageUtils.addEnd(sendBuf, sendLen+1);
			sendLen +=2;
			recvRTLen =TranProc.MposSendRecvPacket(sendBuf, sendLen, recvRTBuf, 120);
			if(recvRTLen<=0)return recvRTLen;
			byte[] recvRspBuf = ByteUtils.subBytes(recvRTBuf, 5);
			return PackageUtils.parseParamInt(recvRspBuf);
		}catch(Exception e){
			System.out.println(e);
		}
		return -1;
	}
	
	/**
	 * Requests the application entry at Index and fills APP only when the status is 0, so on any
	 * other status APP is left untouched.
	 */
	public static int RUPAY_GetApp_Api(int Index,RUPAY_APPLIST APP){
		try {
			byte[] sendBuf = new byte[2048];
			int sendLen = 0;
			byte[] recvRTBuf = new byte[2048];
			int recvRTLen = 0; 		
			
			PackageUtils.addStart(sendBuf);
			PackageUtils.addCmd(sendBuf, 823, 3);
			sendLen = 5;
			sendLen +=PackageUtils.addParam(sendBuf, Index, sendLen );
			PackageUtils.addLen(sendBuf, 1, sendLen-2);
			PackageUtils.addEnd(sendBuf, sendLen+1);
			sendLen +=2;
			recvRTLen =TranProc.MposSendRecvPacket(sendBuf, sendLen, recvRTBuf, 120);

			if(recvRTLen<=0)return recvRTLen;
				
			byte[] recvRspBuf = ByteUtils.subBytes(recvRTBuf, 5);
			int Ret = PackageUtils.parseParamInt(recvRspBuf);
			if(Ret==0){
				// toBean receives the same buffer the status was just read from, so it depends on
				// the parser having moved past that status.
				APP.toBean(recvRspBuf);
			}
			return Ret;
		}catch(Exception e){
			System.out.println(e);
		}
		return -1;
	}
		
	/**
	 * Sends AidLen followed by that many AID bytes and returns the device status.
	 */
	public static int RUPAY_DelApp_Api(byte[] AID,int AidLen){
		try {
			byte[] sendBuf = new byte[2048];
			int sendLen = 0;
			byte[] recvRTBuf = new byte[2048];
			int recvRTLen = 0; 		
			
			PackageUtils.addStart(sendBuf);
			PackageUtils.addCmd(sendBuf, 824, 3);
			sendLen = 5;
			sendLen +=PackageUtils.addParam(sendBuf, AidLen, sendLen );
			sendLen +=PackageUtils.addParamFixed(sendBuf, AID, sendLen, AidLen );
			PackageUtils.addLen(sendBuf, 1, sendLen-2);
			PackageUtils.addEnd(sendBuf, sendLen+1);
			sendLen +=2;
			recvRTLen =TranProc.MposSendRecvPacket(sendBuf, sendLen, recvRTBuf, 120);

			if(recvRTLen<=0)return recvRTLen;
				
			byte[] recvRspBuf = ByteUtils.subBytes(recvRTBuf, 5);
			return PackageUtils.parseParamInt(recvRspBuf);
		}catch(Exception e){
			System.out.println(e);
		}
		return -1;
	}
	
	/**
	 * Sends parameterless command 825 and ignores the reply, so the caller learns nothing about
	 * the outcome.
	 */
	public static void RUPAY_ClearApp_Api(){
		try {
			byte[] sendBuf = new byte[2048];
			int sendLen = 0;
			byte[] recvRTBuf = new byte[2048];
			
			PackageUtils.addStart(sendBuf);
			PackageUtils.addCmd(sendBuf, 825, 3);
			PackageUtils.addLen(sendBuf, 1, 3);
			PackageUtils.addEnd(sendBuf, 6);
			sendLen = 7;
			TranProc.MposSendRecvPacket(sendBuf, sendLen, recvRTBuf, 120);
		}catch(Exception e){
			System.out.println(e);
		}
	}
	
	/**
	 * Fills Param from the reply only when the exchange returned a positive length; no status is
	 * read or returned.
	 */
	public static void RUPAY_GetSrParam_Api(RUPAY_SR_PARAM Param){
		try {
			byte[] sendBuf = new byte[2048];
			int sendLen = 0;
			byte[] recvRTBuf = new byte[2048];
			int recvRTLen = 0; 		
			
			PackageUtils.addStart(sendBuf);
			PackageUtils.addCmd(sendBuf, 826, 3);
			PackageUtils.addLen(sendBuf, 1, 3);
			PackageUtils.addEnd(sendBuf, 6);
			sendLen = 7;
			recvRTLen = TranProc.MposSendRecvPacket(sendBuf, sendLen, recvRTBuf, 120);
			if(recvRTLen>0){
				byte[] recvRspBuf = ByteUtils.subBytes(recvRTBuf, 5);
				Param.toBean(recvRspBuf);
			}
		}catch(Exception e){
			System.out.println(e);
		}
	}
	
	/**
	 * Sends the serialized SR parameters with command 827 and ignores the reply.
	 */
	public static void RUPAY_SetSrParam_Api(RUPAY_SR_PARAM Param){
		try {
			byte[] sendBuf = new byte[2048];
			int sendLen = 0;
			byte[] recvRTBuf = new byte[2048];
			
			PackageUtils.addStart(sendBuf);
			PackageUtils.addCmd(sendBuf, 827, 3);
			sendLen = 5;
			sendLen +=PackageUtils.addParamFixed(sendBuf, Param.toBytes(), sendLen,Param.size() );
			PackageUtils.addLen(sendBuf, 1, sendLen-2);
			PackageUtils.addEnd(sendBuf, sendLen+1);
			sendLen +=2;
			TranProc.MposSendRecvPacket(sendBuf, sendLen, recvRTBuf, 120);
		}catch(Exception e){
			System.out.println(e);
		}
	}
	
	/**
	 * Same frame as RUPAY_SetSrParam_Api with command 828; the reply is ignored.
	 */
	public static void RUPAY_SaveSrParam_Api(RUPAY_SR_PARAM Param){
		try {
			byte[] sendBuf = new byte[2048];
			int sendLen = 0;
			byte[] recvRTBuf = new byte[2048];
			
			PackageUtils.addStart(sendBuf);
			PackageUtils.addCmd(sendBuf, 828, 3);
			sendLen = 5;
			sendLen +=PackageUtils.addParamFixed(sendBuf, Param.toBytes(), sendLen,Param.size() );
			PackageUtils.addLen(sendBuf, 1, sendLen-2);
			PackageUtils.addEnd(sendBuf, sendLen+1);
			sendLen +=2;
			TranProc.MposSendRecvPacket(sendBuf, sendLen, recvRTBuf, 120);
		}catch(Exception e){
			System.out.println(e);
		}
	}
		

}
