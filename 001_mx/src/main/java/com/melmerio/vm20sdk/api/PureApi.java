/*
 * Sends the PURE commands 850 to 871 to an attached device and decodes what comes back. Each
 * static method frames its arguments with PackageUtils in a fresh 2048-byte buffer and exchanges
 * the frame through TranProc.MposSendRecvPacket. It then reads the reply from offset 5, using the
 * same offsets as PiccApi: command at 3, length value 3 plus parameter bytes, end marker at 6 plus
 * parameter bytes. No state is kept between calls, so the order of the transaction steps rests
 * with the caller. Int-returning methods return a non-positive transfer result as is, otherwise
 * the first reply integer as status, and -1 after any exception. Most void methods give no sign of
 * failure.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.struct.COMMON_PPSE_STATUS;
import com.melmerio.vm20sdk.struct.PURE_APPLIST;
import com.melmerio.vm20sdk.struct.PURE_OUTCOME;
import com.melmerio.vm20sdk.struct.PURE_TERM_PARAM;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.PackageUtils;

public class PureApi {

	/**
	 * 取得版本信息
	 */
	public static String getVersion_Api(){
		// With no parameters, this returns the reply's integer length followed by that many bytes,
		// turned into a String with the platform default charset. It returns null after a transfer
		// failure or exception.
		try{
			byte[] SendBuf = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			PackageUtils.addStart(SendBuf);
			PackageUtils.addCmd(SendBuf, 850, 3);
			PackageUtils.addLen(SendBuf, 1, 3);
			PackageUtils.addEnd(SendBuf, 6);
			//MposSendRecvPacket  返回应答包总长度  返回值<=0   接收数据失败
			int iRet = TranProc.MposSendRecvPacket(SendBuf, 7, RecvBuf, 120);
			if ( iRet <= 0) {
				return null;
			} else {
				byte[] TmpBuf = ByteUtils.subBytes(RecvBuf, 5);
				int len = (int) PackageUtils.parseParamInt(TmpBuf);
				// The length read first sets how many bytes are taken, relying on successive parse
				// calls on TmpBuf returning successive fields.
				String ret = new String(PackageUtils.parseParamBytesFixed(TmpBuf, len));
				return ret;
			}
		} catch (Exception e) {
			// Exceptions here are printed to standard output, not written through Log.
			System.out.println(e);
			return null;
		}
	}


	/**
	 * PURE的初始化函数
	 */
	public static int PURE_Init_Api(){
		// This is the basic pattern for the parameterless commands in this class: a 7-byte frame
		// with command 851, and the status is the first integer of the reply.
		try{
			byte[] SendBuf = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			PackageUtils.addStart(SendBuf);
			PackageUtils.addCmd(SendBuf, 851, 3);
			PackageUtils.addLen(SendBuf, 1, 3);
			PackageUtils.addEnd(SendBuf, 6);
			//MposSendRecvPacket  返回应答包总长度  返回值<=0   接收数据失败
			int iRet = TranProc.MposSendRecvPacket(SendBuf, 7, RecvBuf, 120);
			if ( iRet <= 0) {
				return iRet;
			} else {
				byte[] TmpBuf = ByteUtils.subBytes(RecvBuf, 5);
				return (int) PackageUtils.parseParamInt(TmpBuf);
			}
		} catch (Exception e) {
			System.out.println(e);
			return -1;
		}
	}

	/**
	 * 预处理
	 */
	public static int PURE_PreProcess_Api(byte[] authAmt,byte[] cashBackAmt){
		try{
			byte[] SendBuf = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			PackageUtils.addStart(SendBuf);
			PackageUtils.addCmd(SendBuf, 852, 3);
			// authAmt is sent as a 6-byte fixed parameter starting at offset 5.
			int Len = PackageUtils.addParamFixed(SendBuf, authAmt, 3+1+1, 6);
			// cashBackAmt starts right after authAmt at 5 + Len, and both sizes feed the length
			// value, the end marker and the frame size.
			int Len1 = PackageUtils.addParamFixed(SendBuf, cashBackAmt, 3+1+1+Len, 6);
			PackageUtils.addLen(SendBuf, 1, 3 + Len + Len1);
			PackageUtils.addEnd(SendBuf, 6 + Len + Len1);
			//MposSendRecvPacket  返回应答包总长度  返回值<=0   接收数据失败
			int iRet = TranProc.MposSendRecvPacket(SendBuf, 7 + Len + Len1, RecvBuf, 120);
			if ( iRet <= 0) {
				return iRet;
			} else {
				byte[] TmpBuf = ByteUtils.subBytes(RecvBuf, 5);
				return (int) PackageUtils.parseParamInt(TmpBuf);
			}
		} catch (Exception e) {
			System.out.println(e);
			return -1;
		}
	}

	/**
	 * 选择应用
	 */
	public static int PURE_SelectApp_Api(COMMON_PPSE_STATUS ppseStatus){
		byte[] SendBuf = new byte[2048];
		byte[] RecvBuf = new byte[2048];
		try {
			PackageUtils.addStart(SendBuf);
			PackageUtils.addCmd(SendBuf, 853, 3);
			int Len;
			// A null ppseStatus sends the single value 0 in place of a size and struct.
			if(ppseStatus == null){
				int Len1 = PackageUtils.addParam(SendBuf, 0, 3+1+1);
				Len = 3+1+1+Len1;
			}else{
				// Otherwise the struct size goes first, then the struct bytes as a fixed parameter
				// of that size.
				int Len1 = PackageUtils.addParam(SendBuf, ppseStatus.size(), 3+1+1);
				Len = 3+1+1+Len1;
				Len1 = PackageUtils.addParamFixed(SendBuf, ppseStatus.toBytes(), Len, ppseStatus.size());
				Len = Len + Len1;
			}
			// Len holds the absolute end of the parameters (5 plus parameter bytes P), hence the
			// -2, +1 and +2. With P = 4, Len is 9, the length value is 7, the end marker is at 10
			// and the frame is 11 bytes, matching the 3+P, 6+P and 7+P of the other methods.
			PackageUtils.addLen(SendBuf, 1, Len - 2);
			PackageUtils.addEnd(SendBuf, Len + 1);
			int iRet = TranProc.MposSendRecvPacket(SendBuf, Len + 2, RecvBuf, 120);
			if ( iRet <= 0) {
				return iRet;
			} else {
				byte[] TmpBuf = ByteUtils.subBytes(RecvBuf, 5);
				return (int) PackageUtils.parseParamInt(TmpBuf);
			}
		} catch (Exception e) {
			System.out.println(e);
			return -1;
		}
	}


	/**
	 * 初始化交易流程
	 */
	public static int PURE_InitApp_Api(int[] path){
		byte[] SendBuf = new byte[2048];
		byte[] RecvBuf = new byte[2048];
		try {
			PackageUtils.addStart(SendBuf);
			// Command 854 has no parameters.
			PackageUtils.addCmd(SendBuf, 854, 3);
			PackageUtils.addLen(SendBuf, 1, 3);
			PackageUtils.addEnd(SendBuf, 6);
			//MposSendRecvPacket  返回应答包总长度  返回值<=0   接收数据失败
			int iRet = TranProc.MposSendRecvPacket(SendBuf, 7, RecvBuf, 120);
			if ( iRet <= 0) {
				return iRet;
			} else {
				byte[] TmpBuf = ByteUtils.subBytes(RecvBuf, 5);
				iRet = (int) PackageUtils.parseParamInt(TmpBuf);
				// path[0] gets the second reply integer only when the status is 0. An empty path
				// array makes the write throw, which is caught and turns the result into -1.
				if(iRet==0){
					int Len = (int) PackageUtils.parseParamInt(TmpBuf);
					path[0] = Len;
				}
				return iRet;
			}
		} catch (Exception e) {
			System.out.println(e);
			return -1;
		}
	}


	/**
	 * 读取应用数据
	 */
	public static int PURE_ReadAppData_Api(){
		byte[] SendBuf = new byte[2048];
		byte[] RecvBuf = new byte[2048];
		try {
			PackageUtils.addStart(SendBuf);
			// Command 855 follows the PURE_Init_Api pattern.
			PackageUtils.addCmd(SendBuf, 855, 3);
			PackageUtils.addLen(SendBuf, 1, 3);
			PackageUtils.addEnd(SendBuf, 6);
			//MposSendRecvPacket  返回应答包总长度  返回值<=0   接收数据失败
			int iRet = TranProc.MposSendRecvPacket(SendBuf, 7, RecvBuf, 120);
			if ( iRet <= 0) {
				return iRet;
			} else {
				byte[] TmpBuf = ByteUtils.subBytes(RecvBuf, 5);
				return (int) PackageUtils.parseParamInt(TmpBuf);
			}
		} catch (Exception e) {
			System.out.println(e);
			return -1;
		}
	}


	/**
	 * 脱机数据认证
	 */
	public static int PURE_OfflineDataAuth_Api(){
		byte[] SendBuf = new byte[2048];
		byte[] RecvBuf = new byte[2048];
		try {
			PackageUtils.addStart(SendBuf);
			// Command 856 follows the PURE_Init_Api pattern.
			PackageUtils.addCmd(SendBuf, 856, 3);
			PackageUtils.addLen(SendBuf, 1, 3);
			PackageUtils.addEnd(SendBuf, 6);
			//MposSendRecvPacket  返回应答包总长度  返回值<=0   接收数据失败
			int iRet = TranProc.MposSendRecvPacket(SendBuf, 7, RecvBuf, 120);
			if ( iRet <= 0) {
				return iRet;
			} else {
				byte[] TmpBuf = ByteUtils.subBytes(RecvBuf, 5);
				return (int) PackageUtils.parseParamInt(TmpBuf);
			}
		} catch (Exception e) {
			System.out.println(e);
			return -1;
		}
	}


	/**
	 * 限制处理
	 */
	public static int PURE_ProcRestrictions_Api(){
		byte[] SendBuf = new byte[2048];
		byte[] RecvBuf = new byte[2048];
		try {
			PackageUtils.addStart(SendBuf);
			// Command 857 follows the PURE_Init_Api pattern.
			PackageUtils.addCmd(SendBuf, 857, 3);
			PackageUtils.addLen(SendBuf, 1, 3);
			PackageUtils.addEnd(SendBuf, 6);
			//MposSendRecvPacket  返回应答包总长度  返回值<=0   接收数据失败
			int iRet = TranProc.MposSendRecvPacket(SendBuf, 7, RecvBuf, 120);
			if ( iRet <= 0) {
				return iRet;
			} else {
				byte[] TmpBuf = ByteUtils.subBytes(RecvBuf, 5);
				return (int) PackageUtils.parseParamInt(TmpBuf);
			}
		} catch (Exception e) {
			System.out.println(e);
			return -1;
		}
	}


	/**
	 * 持卡人验证
	 */
	public static int PURE_VerifyCardholder_Api(int[] cvmType){
		byte[] SendBuf = new byte[2048];
		byte[] RecvBuf = new byte[2048];
		try {
			PackageUtils.addStart(SendBuf);
			PackageUtils.addCmd(SendBuf, 858, 3);
			PackageUtils.addLen(SendBuf, 1, 3);
			PackageUtils.addEnd(SendBuf, 6);
			//MposSendRecvPacket  返回应答包总长度  返回值<=0   接收数据失败
			int iRet = TranProc.MposSendRecvPacket(SendBuf, 7, RecvBuf, 120);
			if ( iRet <= 0) {
				return iRet;
			} else {
				byte[] TmpBuf = ByteUtils.subBytes(RecvBuf, 5);
				iRet = (int) PackageUtils.parseParamInt(TmpBuf);
				// cvmType[0] is set from the integer after the status, and only when the status is
				// 0.
				if(iRet==0){
					int Len = (int) PackageUtils.parseParamInt(TmpBuf);
					cvmType[0] = Len;
				}
				return iRet;
			}
		} catch (Exception e) {
			System.out.println(e);
			return -1;
		}
	}


	/**
	 * 终端风险管理
	 */
	public static int PURE_RiskManagement_Api(){
		byte[] SendBuf = new byte[2048];
		byte[] RecvBuf = new byte[2048];
		try {
			PackageUtils.addStart(SendBuf);
			// Command 859 follows the PURE_Init_Api pattern.
			PackageUtils.addCmd(SendBuf, 859, 3);
			PackageUtils.addLen(SendBuf, 1, 3);
			PackageUtils.addEnd(SendBuf, 6);
			//MposSendRecvPacket  返回应答包总长度  返回值<=0   接收数据失败
			int iRet = TranProc.MposSendRecvPacket(SendBuf, 7, RecvBuf, 120);
			if ( iRet <= 0) {
				return iRet;
			} else {
				byte[] TmpBuf = ByteUtils.subBytes(RecvBuf, 5);
				return (int) PackageUtils.parseParamInt(TmpBuf);
			}
		} catch (Exception e) {
			System.out.println(e);
			return -1;
		}
	}


	/**
	 * 终端行为分析
	 */
	public static int PURE_ActAnalyse_Api(int[] canRemoveCard,int[] outcomeflag){
		byte[] SendBuf = new byte[2048];
		byte[] RecvBuf = new byte[2048];
		try {
			PackageUtils.addStart(SendBuf);
			PackageUtils.addCmd(SendBuf, 860, 3);
			PackageUtils.addLen(SendBuf, 1, 3);
			PackageUtils.addEnd(SendBuf, 6);
			//MposSendRecvPacket  返回应答包总长度  返回值<=0   接收数据失败
			int iRet = TranProc.MposSendRecvPacket(SendBuf, 7, RecvBuf, 120);
			if ( iRet <= 0) {
				return iRet;
			} else {
				byte[] TmpBuf = ByteUtils.subBytes(RecvBuf, 5);
				iRet = (int) PackageUtils.parseParamInt(TmpBuf);
				// On status 0 the next two integers fill canRemoveCard[0] and then outcomeflag[0],
				// in that order.
				if(iRet == 0){
					int Len = (int) PackageUtils.parseParamInt(TmpBuf);
					canRemoveCard[0] = Len;
					Len = (int) PackageUtils.parseParamInt(TmpBuf);
					outcomeflag[0] = Len;
				}
				return iRet;
			}
		} catch (Exception e) {
			System.out.println(e);
			return -1;
		}
	}


	/**
	 * 融合内核处理
	 */
	public static int PURE_Complete_Kernel_Api(int[] canRemoveCard,int[] need2ndTap,int[] needOnline){
		byte[] SendBuf = new byte[2048];
		byte[] RecvBuf = new byte[2048];
		try {
			PackageUtils.addStart(SendBuf);
			PackageUtils.addCmd(SendBuf, 861, 3);
			PackageUtils.addLen(SendBuf, 1, 3);
			PackageUtils.addEnd(SendBuf, 6);
			//MposSendRecvPacket  返回应答包总长度  返回值<=0   接收数据失败
			int iRet = TranProc.MposSendRecvPacket(SendBuf, 7, RecvBuf, 120);
			if ( iRet <= 0) {
				return iRet;
			} else {
				byte[] TmpBuf = ByteUtils.subBytes(RecvBuf, 5);
				iRet = (int) PackageUtils.parseParamInt(TmpBuf);
				// On status 0 three integers follow, filling canRemoveCard, need2ndTap and
				// needOnline in that order. Any other status leaves all three arrays untouched.
				if(iRet == 0){
					int Len = (int) PackageUtils.parseParamInt(TmpBuf);
					canRemoveCard[0] = Len;
					Len = (int) PackageUtils.parseParamInt(TmpBuf);
					need2ndTap[0] = Len;
					Len = (int) PackageUtils.parseParamInt(TmpBuf);
					needOnline[0] = Len;
				}
				return iRet;
			}
		} catch (Exception e) {
			System.out.println(e);
			return -1;
		}
	}


	/**
	 * 在线处理
	 */
	public static int PURE_OnlineResponse_Api(byte onlineResult,byte onlineCheck,byte[]rspCode,int authAmtLen,byte[]authAmt,byte[]unpreNum,byte[]currCode,byte[]iAuthData,int iAuthDataLen,byte[]issueScripts,int scriptLen){
		byte[] SendBuf = new byte[2048];
		byte[] RecvBuf = new byte[2048];
		try {
			PackageUtils.addStart(SendBuf);
			PackageUtils.addCmd(SendBuf, 862, 3);
			// Each parameter is written at offset 5 plus the bytes written so far, so the order of
			// these calls is the wire order.
			int Len = PackageUtils.addParam(SendBuf, onlineResult, 3+1+1);
			Len += PackageUtils.addParam(SendBuf, onlineCheck, 3+1+1+Len);
			// rspCode is always sent as 2 bytes, unpreNum as 4 and currCode as 2, whatever the
			// array lengths.
			Len += PackageUtils.addParamFixed(SendBuf, rspCode, 3+1+1+Len, 2);
			// Each variable field (authAmt, iAuthData, issueScripts) is preceded by its own length
			// as a separate parameter. That same length decides how many array bytes are sent.
			Len += PackageUtils.addParam(SendBuf, authAmtLen, 3+1+1+Len);
			Len += PackageUtils.addParamFixed(SendBuf, authAmt, 3+1+1+Len, authAmtLen);
			Len += PackageUtils.addParamFixed(SendBuf, unpreNum, 3+1+1+Len, 4);
			Len += PackageUtils.addParamFixed(SendBuf, currCode, 3+1+1+Len, 2);
			Len += PackageUtils.addParam(SendBuf, iAuthDataLen, 3+1+1+Len);
			Len += PackageUtils.addParamFixed(SendBuf, iAuthData, 3+1+1+Len, iAuthDataLen);
			Len += PackageUtils.addParam(SendBuf, scriptLen, 3+1+1+Len);
			Len += PackageUtils.addParamFixed(SendBuf, issueScripts, 3+1+1+Len, scriptLen);
			
			
			// With Len = 20 the length value is 23, the end marker is at offset 26 and the frame
			// is 27 bytes.
			PackageUtils.addLen(SendBuf, 1, 3 + Len);
			PackageUtils.addEnd(SendBuf, 6 + Len);
			//MposSendRecvPacket  返回应答包总长度  返回值<=0   接收数据失败
			int iRet = TranProc.MposSendRecvPacket(SendBuf, 7 + Len, RecvBuf, 120);
			if ( iRet <= 0) {
				return iRet;
			} else {
				byte[] TmpBuf = ByteUtils.subBytes(RecvBuf, 5);
				return (int) PackageUtils.parseParamInt(TmpBuf);
			}
		} catch (Exception e) {
			System.out.println(e);
			return -1;
		}
	}


	/**
	 * 获取脚本处理结果
	 */
	public static void PURE_GetScriptResult_Api(int[] scriptResultLen,byte[] scriptResult){
		byte[] SendBuf = new byte[2048];
		byte[] RecvBuf = new byte[2048];
		try {
			PackageUtils.addStart(SendBuf);
			PackageUtils.addCmd(SendBuf, 863, 3);
			PackageUtils.addLen(SendBuf, 1, 3);
			PackageUtils.addEnd(SendBuf, 6);
			//MposSendRecvPacket  返回应答包总长度  返回值<=0   接收数据失败
			int iRet = TranProc.MposSendRecvPacket(SendBuf, 7, RecvBuf, 120);
			// On transfer failure both outputs keep their earlier values and nothing is reported.
			if ( iRet <= 0) {
				return;
			} else {
				byte[] TmpBuf = ByteUtils.subBytes(RecvBuf, 5);
				iRet = (int) PackageUtils.parseParamInt(TmpBuf);
				// scriptResultLen[0] takes the first reply integer even when it is zero or
				// negative. scriptResult is copied only for a positive length.
				scriptResultLen[0] = iRet;
				if(iRet>0){
					ByteUtils.memcpy(scriptResult, PackageUtils.parseParamBytesFixed(TmpBuf, iRet));
				}
			}
		} catch (Exception e) {
			System.out.println(e);
		}
	}


	/**
	 * 获取最终交易结果
	 */
	public static void PURE_GetOutcome_Api(PURE_OUTCOME outcome){
		byte[] SendBuf = new byte[2048];
		byte[] RecvBuf = new byte[2048];
		try {
			PackageUtils.addStart(SendBuf);
			PackageUtils.addCmd(SendBuf, 864, 3);
			PackageUtils.addLen(SendBuf, 1, 3);
			PackageUtils.addEnd(SendBuf, 6);
			//MposSendRecvPacket  返回应答包总长度  返回值<=0   接收数据失败
			int iRet = TranProc.MposSendRecvPacket(SendBuf, 7, RecvBuf, 120);
			if ( iRet <= 0) {
				// The catch below also catches this throw and rethrows it wrapped, so callers see
				// only the "Outcome unavailable" exception.
				throw new IllegalStateException("Outcome exchange failed: " + iRet);
			} else {
				byte[] TmpBuf = ByteUtils.subBytes(RecvBuf, 5);
				// After a failed exchange or an exception, outcome keeps its prior contents and an
				// IllegalStateException is thrown.
				outcome.toBean(TmpBuf);
			}
		} catch (Exception e) {
			System.out.println(e);
			throw new IllegalStateException("Outcome unavailable", e);
		}
	}


	/**
	 * 添加应用
	 */
	public static int PURE_AddApp_Api(PURE_APPLIST app){
		byte[] SendBuf = new byte[2048];
		byte[] RecvBuf = new byte[2048];
		try {
			PackageUtils.addStart(SendBuf);
			PackageUtils.addCmd(SendBuf, 865, 3);
			// The whole PURE_APPLIST goes as one fixed parameter of app.size() bytes, and the
			// status comes back as the first reply integer.
			int Len = PackageUtils.addParamFixed(SendBuf, app.toBytes(), 3+1+1, app.size());
			PackageUtils.addLen(SendBuf, 1, 3 + Len);
			PackageUtils.addEnd(SendBuf, 6 + Len);
			int iRet = TranProc.MposSendRecvPacket(SendBuf, 7 + Len, RecvBuf, 120);
			if ( iRet <= 0) {
				return iRet;
			} else {
				byte[] TmpBuf = ByteUtils.subBytes(RecvBuf, 5);
				return (int) PackageUtils.parseParamInt(TmpBuf);
			}
		} catch (Exception e) {
			System.out.println(e);
			return -1;
		}
	}


	/**
	 * 获取应用
	 */
	public static int PURE_GetApp_Api(int appIndex,PURE_APPLIST app){
		byte[] SendBuf = new byte[2048];
		byte[] RecvBuf = new byte[2048];
		try {
			PackageUtils.addStart(SendBuf);
			PackageUtils.addCmd(SendBuf, 866, 3);
			// appIndex is sent as a single parameter.
			int Len = PackageUtils.addParam(SendBuf, appIndex, 3+1+1);
			PackageUtils.addLen(SendBuf, 1, 3 + Len);
			PackageUtils.addEnd(SendBuf, 6 + Len);
			//MposSendRecvPacket  返回应答包总长度  返回值<=0   接收数据失败
			int iRet = TranProc.MposSendRecvPacket(SendBuf, 7 + Len, RecvBuf, 120);
			if ( iRet <= 0) {
				return iRet;
			} else {
				byte[] TmpBuf = ByteUtils.subBytes(RecvBuf, 5);
				iRet = (int) PackageUtils.parseParamInt(TmpBuf);
				if(iRet == 0){
					// app is filled only for status 0, from the same TmpBuf after the status
					// integer has been read.
					app.toBean(TmpBuf);
				}
				return iRet;
			}
		} catch (Exception e) {
			System.out.println(e);
			return -1;
		}
	}


	/**
	 * 删除应用
	 */
	public static int PURE_DelApp_Api(byte[] aid,int aidLen){
		byte[] SendBuf = new byte[2048];
		byte[] RecvBuf = new byte[2048];
		try {
			PackageUtils.addStart(SendBuf);
			PackageUtils.addCmd(SendBuf, 867, 3);
			// aidLen is sent ahead of the AID and also fixes how many aid bytes follow.
			int Len = PackageUtils.addParam(SendBuf, aidLen, 3+1+1);
			Len += PackageUtils.addParamFixed(SendBuf, aid, 3+1+1+Len, aidLen);
			PackageUtils.addLen(SendBuf, 1, 3 + Len);
			PackageUtils.addEnd(SendBuf, 6 + Len);
			//MposSendRecvPacket  返回应答包总长度  返回值<=0   接收数据失败
			int iRet = TranProc.MposSendRecvPacket(SendBuf, 7 + Len, RecvBuf, 120);
			if ( iRet <= 0) {
				return iRet;
			} else {
				byte[] TmpBuf = ByteUtils.subBytes(RecvBuf, 5);
				return (int) PackageUtils.parseParamInt(TmpBuf);
			}
		} catch (Exception e) {
			System.out.println(e);
			return -1;
		}
	}


	/**
	 * 清空应用
	 */
	public static void PURE_ClearApp_Api(){
		byte[] SendBuf = new byte[2048];
		byte[] RecvBuf = new byte[2048];
		try {
			PackageUtils.addStart(SendBuf);
			PackageUtils.addCmd(SendBuf, 868, 3);
			PackageUtils.addLen(SendBuf, 1, 3);
			PackageUtils.addEnd(SendBuf, 6);
			// The reply is received but not examined, so neither a transfer failure nor a device
			// status is reported. Only exceptions are printed.
			TranProc.MposSendRecvPacket(SendBuf, 7, RecvBuf, 120);
		} catch (Exception e) {
			System.out.println(e);
		}
	}


	/**
	 * 获取终端参数
	 */
	public static void PURE_GetParam_Api(PURE_TERM_PARAM param){
		byte[] SendBuf = new byte[2048];
		byte[] RecvBuf = new byte[2048];
		try {
			PackageUtils.addStart(SendBuf);
			PackageUtils.addCmd(SendBuf, 869, 3);
			PackageUtils.addLen(SendBuf, 1, 3);
			PackageUtils.addEnd(SendBuf, 6);
			//MposSendRecvPacket  返回应答包总长度  返回值<=0   接收数据失败
			int iRet = TranProc.MposSendRecvPacket(SendBuf, 7, RecvBuf, 120);
			// On transfer failure param keeps its earlier contents and the caller is not told.
			if ( iRet <= 0) {
				return;
			} else {
				byte[] TmpBuf = ByteUtils.subBytes(RecvBuf, 5);
				// toBean fills param from the reply parameters starting at offset 5.
				param.toBean(TmpBuf);
			}
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	/**
	 * 设置终端参数
	 */
	public static void PURE_SetParam_Api(PURE_TERM_PARAM param){
		byte[] SendBuf = new byte[2048];
		byte[] RecvBuf = new byte[2048];
		try {
			PackageUtils.addStart(SendBuf);
			PackageUtils.addCmd(SendBuf, 870, 3);
			// param is sent whole through toBytes and size. As in PURE_ClearApp_Api, the reply is
			// ignored.
			int Len = PackageUtils.addParamFixed(SendBuf, param.toBytes(),3+1+1, param.size());
			PackageUtils.addLen(SendBuf, 1, 3 + Len);
			PackageUtils.addEnd(SendBuf, 6 + Len);
			TranProc.MposSendRecvPacket(SendBuf, 7 + Len, RecvBuf, 120);
		} catch (Exception e) {
			System.out.println(e);
		}
	}


	/**
	 * 保存终端参数
	 */
	public static void PURE_SaveParam_Api(PURE_TERM_PARAM param){
		byte[] SendBuf = new byte[2048];
		byte[] RecvBuf = new byte[2048];
		try {
			PackageUtils.addStart(SendBuf);
			PackageUtils.addCmd(SendBuf, 871, 3);
			// This is the same frame as PURE_SetParam_Api but with command 871, and the reply is
			// also ignored.
			int Len = PackageUtils.addParamFixed(SendBuf, param.toBytes(),3+1+1, param.size());
			PackageUtils.addLen(SendBuf, 1, 3 + Len);
			PackageUtils.addEnd(SendBuf, 6 + Len);
			TranProc.MposSendRecvPacket(SendBuf, 7 + Len, RecvBuf, 120);
		} catch (Exception e) {
			System.out.println(e);
		}
	}

}
