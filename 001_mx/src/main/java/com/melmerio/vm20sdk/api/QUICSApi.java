package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.struct.COMMON_PPSE_STATUS;
import com.melmerio.vm20sdk.struct.QUICS_APPLIST;
import com.melmerio.vm20sdk.struct.QUICS_TERM_PARAM;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.PackageUtils;

/**
 * =======================================================================================<br>
 * API名称：      qUICS_Init<br>
 * API号：       500<br>
 * 功能描述：     QUICS 初始化，加载QUICS所有参数。<br>
 * 输入参数：     无<br>
 * 输出参数：     无<br>
 * 返回值说明：   >0:QUICS 错误码；<=0:MPOS 错误码<br>
 * =======================================================================================<br>
 * API名称：      qUICS_PreProcess<br>
 * API号：       501<br>
 * 功能描述：     预处理，设置交易金额<br>
 * 输入参数：     byte[] AuthAmt：交易金额<br>
 *               byte[] CashbackAmt：返现金额<br>
 * 输出参数：     无<br>
 * 返回值说明：   >0:QUICS 错误码；<=0:MPOS 错误码<br>
 * =======================================================================================<br>
 * API名称：      qUICS_SelectApp<br>
 * API号：       502<br>
 * 功能描述：     卡片应用扫描，获取PPSE数据结构，判断特殊交易（IC、无接触、向IC插无接触）<br>
 * 输入参数：     COMMON_PPSE_STATUS PPSEStatus：选PSE 返回的数据状态（可为NULL）<br>
 *               long TransNo：交易编号 <br>
 * 输出参数：     无<br>
 * 返回值说明：   >0:QUICS 错误码；<=0:MPOS 错误码<br>
 * =======================================================================================<br>
 * API名称：      qUICS_InitApp<br>
 * API号：       503<br>
 * 功能描述：     手动选中一个交易应用<br>
 * 输入参数：     无<br>
 * 输出参数：     int[] Path：最后匹配中有效的索引<br>
 * 返回值说明：   >0:QUICS 错误码；<=0:MPOS 错误码<br>
 * =======================================================================================<br>
 * API名称：      qUICS_ReadAppData<br>
 * API号：       504<br>
 * 功能描述：     读取卡片相关信息，确定脱机交易路径<br>
 * 输入参数：     无<br>
 * 输出参数：     无<br>
 * 返回值说明：   >0:QUICS 错误码；<=0:MPOS 错误码<br>
 * =======================================================================================<br>
 * API名称：      qUICS_OfflineDataAuth<br>
 * API号：       505<br>
 * 功能描述：     脱机数据认证，脱机数据认证<br>
 * 输入参数：     无<br>
 * 输出参数：     无<br>
 * 返回值说明：   >0:QUICS 错误码；<=0:MPOS 错误码<br>
 * =======================================================================================<br>
 * API名称：      qUICS_VerifyCardholder<br>
 * API号：       506<br>
 * 功能描述：     脱机认证，持卡人认证<br>
 * 输入参数：     无<br>
 * 输出参数：     int[] CVMType:持卡人认证类型<br>
 *                int[] NeedOnline：是否需要联机<br>
 * 返回值说明：   >0:QUICS 错误码；<=0:MPOS 错误码<br>
 * =======================================================================================<br>
 * API名称：      qUICS_AddApp<br>
 * API号：       510<br>
 * 功能描述：     新增一个应用参数<br>
 * 输入参数：     QUICS_APPLIST App：交易应用<br>
 * 输出参数：     无<br>
 * 返回值说明：   >0:QUICS 错误码；<=0:MPOS 错误码<br>
 * =======================================================================================<br>
 * API名称：      qUICS_GetApp<br>
 * API号：       511<br>
 * 功能描述：     获取某个应用<br>
 * 输入参数：     int Index：索引<br>
 * 输出参数：     QUICS_APPLIST App：交易应用<br>
 * 返回值说明：   >0:QUICS 错误码；<=0:MPOS 错误码<br>
 * =======================================================================================<br>
 * API名称：      qUICS_ClearApp<br>
 * API号：       512<br>
 * 功能描述：     清除所有应用参数<br>
 * 输入参数：     无<br>
 * 输出参数：     无<br>
 * 返回值说明：   无<br>
 * =======================================================================================<br>
 * API名称：      qUICS_DelApp<br>
 * API号：       513<br>
 * 功能描述：     删除一个指定AID 应用参数<br>
 * 输入参数：     int AidLen：AID 长度<br>
 *               byte[] AID:应用AID<br>
 * 输出参数：     无<br>
 * 返回值说明：   >0:QUICS 错误码；<=0:MPOS 错误码<br>
 * =======================================================================================<br>
 * API名称：      qUICS_GetParam<br>
 * API号：       514<br>
 * 功能描述：     获取内核商户参数<br>
 * 输入参数：     无<br>
 * 输出参数：     QUICS_TERM_PARAM Param：内核参数<br>
 * 返回值说明：   无<br>
 * =======================================================================================<br>
 * API名称：      qUICS_SetParam<br>
 * API号：       515<br>
 * 功能描述：     设置内核商户参数<br>
 * 输入参数：     QUICS_TERM_PARAM Param：内核参数<br>
 * 输出参数：     无<br>
 * 返回值说明：   无<br>
 * =======================================================================================<br>
 * API名称：      qUICS_SaveParam<br>
 * API号：       516<br>
 * 功能描述：     保存内核商户参数<br>
 * 输入参数：     QUICS_TERM_PARAM Param:内核参数<br>
 * 输出参数：     无<br>
 * 返回值说明：   无<br>
 * ======================================================================================<br>
 */
public class QUICSApi {


	/**
	*API名称：      qUICS_Init<br>
	*API号：       500<br>
	*功能描述：     QUICS 初始化，加载QUICS所有参数。<br>
	*参数说明：     无<br>
	*返回值说明：   >0:QUICS 错误码；<=0:MPOS 错误码<br>
	*/
	public static int qUICS_Init_Api(){
		byte[] send = new byte[2048];
		byte[] recv = new byte[2048];
		try {
			PackageUtils.addStart(send);
			PackageUtils.addCmd(send,500,3);
			// With no parameters len stays 5, so the length field is 5 - 2 = 3, addEnd gets 6 and
			// 7 bytes are sent. The other methods compute these same values from len instead of
			// using literals.
			PackageUtils.addLen(send,1,3);
			PackageUtils.addEnd(send,6);
			int size = TranProc.MposSendRecvPacket(send,7,recv,120);
			// A size of zero or less is the MPOS error code and is returned unchanged. Only a
			// positive size means recv holds a reply.
			if(size <= 0){
				return size;
			}
			// The reply is parsed after the same 5 header bytes the request uses, and the first
			// int read is the QUICS status.
			byte[] content = ByteUtils.subBytes(recv,5);
			int status = PackageUtils.parseParamInt(content);
			return status;
		} catch (Exception e) {
			System.out.println(e);
		}
		// Reached only after a caught exception. Callers cannot tell this -1 apart from an MPOS
		// error code of -1.
		return -1;
	}
	/**
	*API名称：      qUICS_PreProcess<br>
	*API号：       501<br>
	*功能描述：     预处理，设置交易金额<br>
	*参数说明：     byte[] AuthAmt：交易金额<br>
	*参数说明：     byte[] CashbackAmt：返现金额<br>
	*返回值说明：   >0:QUICS 错误码；<=0:MPOS 错误码<br>
	*/
	public static int qUICS_PreProcess_Api(byte[] AuthAmt,byte[] CashbackAmt){
		byte[] send = new byte[2048];
		byte[] recv = new byte[2048];
		try {
			//包头固定占 5 字节
			int len = 5,temp = 0;
			PackageUtils.addStart(send);
			PackageUtils.addCmd(send,501,3);
			//交易金额
			temp = PackageUtils.addParamFixed(send,AuthAmt,len,6);
			// len is the next free offset, so each field's size must be added before the following
			// field is written.
			len += temp;
			//返现金额
			temp = PackageUtils.addParamFixed(send,CashbackAmt,len,6);
			len += temp;
			//前面2 字节长度
			PackageUtils.addLen(send, 1, len - 2);
			PackageUtils.addEnd(send, len + 1);
			// len + 2 covers the header, the parameters and the two bytes from position len up to
			// the end written at len + 1.
			int size = TranProc.MposSendRecvPacket(send,len + 2,recv,120);
			if(size <= 0){
				return size;
			}
			byte[] content = ByteUtils.subBytes(recv,5);
			int status = PackageUtils.parseParamInt(content);
			return status;
		} catch (Exception e) {
			System.out.println(e);
		}
		return -1;
	}
	/**
	*API名称：      qUICS_SelectApp<br>
	*API号：       502<br>
	*功能描述：     卡片应用扫描，获取PPSE数据结构，判断特殊交易（IC、无接触、向IC插无接触）<br>
	*参数说明：     COMMON_PPSE_STATUS PPSEStatus：选PSE 返回的数据状态（可为NULL）<br>
	*参数说明：     long TransNo：交易编号 <br>
	*返回值说明：   >0:QUICS 错误码；<=0:MPOS 错误码<br>
	*/
	public static int qUICS_SelectApp_Api(COMMON_PPSE_STATUS PPSEStatus,long TransNo){
		byte[] send = new byte[2048];
		byte[] recv = new byte[2048];
		try {
			//包头固定占 5 字节
			int len = 5,temp = 0;
			PackageUtils.addStart(send);
			PackageUtils.addCmd(send,502,3);
			//PPSE数据
			if(PPSEStatus == null){
				temp = PackageUtils.addParam(send, 0, len);
				len += temp;
			}else {
				temp = PackageUtils.addParam(send, PPSEStatus.size(), len);
				len += temp;
				temp = PackageUtils.addParamFixed(send,PPSEStatus.toBytes(),len,PPSEStatus.size());
				len += temp;
			}
			//交易编号
			temp = PackageUtils.addParam(send, TransNo, len);
			len += temp;
			//前面2 字节长度
			PackageUtils.addLen(send, 1, len - 2);
			PackageUtils.addEnd(send, len + 1);
			int size = TranProc.MposSendRecvPacket(send,len + 2,recv,120);
			if(size <= 0){
				return size;
			}
			byte[] content = ByteUtils.subBytes(recv,5);
			int status = PackageUtils.parseParamInt(content);
			return status;
		} catch (Exception e) {
			System.out.println(e);
		}
		return -1;
	}
	/**
	*API名称：      qUICS_InitApp<br>
	*API号：       503<br>
	*功能描述：     手动选中一个交易应用<br>
	*参数说明：     int[] Path：输出，最后匹配中有效的索引<br>
	*返回值说明：   >0:QUICS 错误码；<=0:MPOS 错误码<br>
	*/
	public static int qUICS_InitApp_Api(int [] Path){
		byte[] send = new byte[2048];
		byte[] recv = new byte[2048];
		try {
			//包头固定占 5 字节
			int len = 5;
			PackageUtils.addStart(send);
			PackageUtils.addCmd(send,503,3);
			//前面2 字节长度
			PackageUtils.addLen(send, 1, len - 2);
			PackageUtils.addEnd(send, len + 1);
			int size = TranProc.MposSendRecvPacket(send,len + 2,recv,120);
			if(size <= 0){
				return size;
			}
			byte[] content = ByteUtils.subBytes(recv,5);
			int status = PackageUtils.parseParamInt(content);
			// Path[0] is written only on status 0; on any other result it keeps what the caller
			// put there. A null or empty Path throws here, and the method then returns -1 even
			// though the device reported success.
			if(status == 0){
				Path[0] = PackageUtils.parseParamInt(content);
			}
			return status;
		} catch (Exception e) {
			System.out.println(e);
		}
		return -1;
	}
	/**
	*API名称：      qUICS_ReadAppData<br>
	*API号：       504<br>
	*功能描述：     读取卡片相关信息，确定脱机交易路径<br>
	*返回值说明：   >0:QUICS 错误码；<=0:MPOS 错误码<br>
	*/
	public static int qUICS_ReadAppData_Api(){
		byte[] send = new byte[2048];
		byte[] recv = new byte[2048];
		try {
			//包头固定占 5 字节
			int len = 5;
			PackageUtils.addStart(send);
			PackageUtils.addCmd(send,504,3);
			//前面2 字节长度
			PackageUtils.addLen(send, 1, len - 2);
			PackageUtils.addEnd(send, len + 1);
			int size = TranProc.MposSendRecvPacket(send,len + 2,recv,120);
			if(size <= 0){
				return size;
			}
			byte[] content = ByteUtils.subBytes(recv,5);
			int status = PackageUtils.parseParamInt(content);
			return status;
		} catch (Exception e) {
			System.out.println(e);
		}
		return -1;
	}
	/**
	*API名称：      qUICS_OfflineDataAuth<br>
	*API号：       505<br>
	*功能描述：     脱机数据认证，脱机数据认证<br>
	*返回值说明：   >0:QUICS 错误码；<=0:MPOS 错误码<br>
	*/
	public static int qUICS_OfflineDataAuth_Api(){
		byte[] send = new byte[2048];
		byte[] recv = new byte[2048];
		try {
			//包头固定占 5 字节
			int len = 5;
			PackageUtils.addStart(send);
			PackageUtils.addCmd(send,505,3);
			//前面2 字节长度
			PackageUtils.addLen(send, 1, len - 2);
			PackageUtils.addEnd(send, len + 1);
			int size = TranProc.MposSendRecvPacket(send,len + 2,recv,120);
			if(size <= 0){
				return size;
			}
			byte[] content = ByteUtils.subBytes(recv,5);
			int status = PackageUtils.parseParamInt(content);
			return status;
		} catch (Exception e) {
			System.out.println(e);
		}
		return -1;
	}
	/**
	*API名称：      qUICS_VerifyCardholder<br>
	*API号：       506<br>
	*功能描述：     脱机认证，持卡人认证<br>
	*参数说明：     int[] CVMType:输出，持卡人认证类型<br>
	*参数说明：     int[] NeedOnline：输出，是否需要联机<br>
	*返回值说明：   >0:QUICS 错误码；<=0:MPOS 错误码<br>
	*/
	public static int qUICS_VerifyCardholder_Api(int [] CVMType,int [] NeedOnline){
		byte[] send = new byte[2048];
		byte[] recv = new byte[2048];
		try {
			//包头固定占 5 字节
			int len = 5;
			PackageUtils.addStart(send);
			PackageUtils.addCmd(send,506,3);
			//前面2 字节长度
			PackageUtils.addLen(send, 1, len - 2);
			PackageUtils.addEnd(send, len + 1);
			int size = TranProc.MposSendRecvPacket(send,len + 2,recv,120);
			if(size <= 0){
				return size;
			}
			byte[] content = ByteUtils.subBytes(recv,5);
			int status = PackageUtils.parseParamInt(content);
			if(status == 0){
				// Fields are read from the same content array in the order status, CVMType,
				// NeedOnline. The call order alone decides which value lands in which array, so
				// swapping these two lines swaps the outputs.
				CVMType[0] = PackageUtils.parseParamInt(content);
				NeedOnline[0] = PackageUtils.parseParamInt(content);
			}
			return status;
		} catch (Exception e) {
			System.out.println(e);
		}
		return -1;
	}
	/**
	*API名称：      qUICS_AddApp<br>
	*API号：       510<br>
	*功能描述：     新增一个应用参数<br>
	*参数说明：     QUICS_APPLIST App：交易应用<br>
	*返回值说明：   >0:QUICS 错误码；<=0:MPOS 错误码<br>
	*/
	public static int qUICS_AddApp_Api(QUICS_APPLIST App){
		byte[] send = new byte[2048];
		byte[] recv = new byte[2048];
		try {
			//包头固定占 5 字节
			int len = 5,temp = 0;
			PackageUtils.addStart(send);
			PackageUtils.addCmd(send,510,3);
			//App
			temp = PackageUtils.addParamFixed(send,App.toBytes(),len,App.size());
			len += temp;
			//前面2 字节长度
			PackageUtils.addLen(send, 1, len - 2);
			PackageUtils.addEnd(send, len + 1);
			int size = TranProc.MposSendRecvPacket(send,len + 2,recv,120);
			if(size <= 0){
				return size;
			}
			byte[] content = ByteUtils.subBytes(recv,5);
			int status = PackageUtils.parseParamInt(content);
			return status;
		} catch (Exception e) {
			System.out.println(e);
		}
		return -1;
	}
	/**
	*API名称：      qUICS_GetApp<br>
	*API号：       511<br>
	*功能描述：     获取某个应用<br>
	*参数说明：     int Index：索引<br>
	*参数说明：     QUICS_APPLIST App：交易应用<br>
	*返回值说明：   >0:QUICS 错误码；<=0:MPOS 错误码<br>
	*/
	public static int qUICS_GetApp_Api(int Index,QUICS_APPLIST App){
		byte[] send = new byte[2048];
		byte[] recv = new byte[2048];
		try {
			//包头固定占 5 字节
			int len = 5,temp = 0;
			PackageUtils.addStart(send);
			PackageUtils.addCmd(send,511,3);
			//Index
			temp = PackageUtils.addParam(send, Index, len);
			len += temp;
			//前面2 字节长度
			PackageUtils.addLen(send, 1, len - 2);
			PackageUtils.addEnd(send, len + 1);
			int size = TranProc.MposSendRecvPacket(send,len + 2,recv,120);
			if(size <= 0){
				return size;
			}
			byte[] content = ByteUtils.subBytes(recv,5);
			int status = PackageUtils.parseParamInt(content);
			// App is filled from the same content the status was just read from, and only on
			// status 0. On failure it keeps its previous fields.
			if(status == 0){
				App.toBean(content);
			}
			return status;
		} catch (Exception e) {
			System.out.println(e);
		}
		return -1;
	}
	/**
	*API名称：      qUICS_ClearApp<br>
	*API号：       512<br>
	*功能描述：     清除所有应用参数<br>
	*返回值说明：   无<br>
	*/
	public static void qUICS_ClearApp_Api(){
		byte[] send = new byte[2048];
		byte[] recv = new byte[2048];
		try {
			//包头固定占 5 字节
			int len = 5;
			PackageUtils.addStart(send);
			PackageUtils.addCmd(send,512,3);
			//前面2 字节长度
			PackageUtils.addLen(send, 1, len - 2);
			PackageUtils.addEnd(send, len + 1);
			// The reply and size are ignored, so callers get no sign that clearing failed.
			TranProc.MposSendRecvPacket(send,len + 2,recv,120);
			return;
		} catch (Exception e) {
			System.out.println(e);
			return;
		}
	}
	/**
	*API名称：      qUICS_DelApp<br>
	*API号：       513<br>
	*功能描述：     删除一个指定AID 应用参数<br>
	*参数说明：     int AidLen：AID 长度<br>
	*参数说明：     byte[] AID:应用AID<br>
	*返回值说明：   >0:QUICS 错误码；<=0:MPOS 错误码<br>
	*/
	public static int qUICS_DelApp_Api(byte[] AID,int AidLen){
		byte[] send = new byte[2048];
		byte[] recv = new byte[2048];
		try {
			//包头固定占 5 字节
			int len = 5;
			int temp = 0;
			PackageUtils.addStart(send);
			PackageUtils.addCmd(send,513,3);
			//AidLen
			temp = PackageUtils.addParam(send, AidLen, len);
			len += temp;
			//AID
			temp = PackageUtils.addParamFixed(send,AID,len,AidLen);
			len += temp;
			//前面2 字节长度
			PackageUtils.addLen(send, 1, len - 2);
			PackageUtils.addEnd(send, len + 1);
			int size = TranProc.MposSendRecvPacket(send,len + 2,recv,120);
			if(size <= 0){
				return size;
			}
			byte[] content = ByteUtils.subBytes(recv,5);
			int status = PackageUtils.parseParamInt(content);
			return status;
		} catch (Exception e) {
			System.out.println(e);
		}
		return -1;
	}
	/**
	*API名称：      qUICS_GetParam<br>
	*API号：       514<br>
	*功能描述：     获取内核商户参数<br>
	*参数说明：     QUICS_TERM_PARAM Param：内核参数<br>
	*返回值说明：   无<br>
	*/
	public static void qUICS_GetParam_Api(QUICS_TERM_PARAM Param){
		byte[] send = new byte[2048];
		byte[] recv = new byte[2048];
		try {
			//包头固定占 5 字节
			int len = 5;
			PackageUtils.addStart(send);
			PackageUtils.addCmd(send,514,3);
			//前面2 字节长度
			PackageUtils.addLen(send, 1, len - 2);
			PackageUtils.addEnd(send, len + 1);
			int size = TranProc.MposSendRecvPacket(send,len + 2,recv,120);
			// On a failed exchange Param is left unchanged, and the void return gives the caller
			// no sign of it.
			if(size <= 0){
				return;
			}
			byte[] content = ByteUtils.subBytes(recv,5);
			// Unlike the int-returning calls, no status is read first, so the whole reply after
			// the header goes to toBean.
			Param.toBean(content);
			return;
		} catch (Exception e) {
			System.out.println(e);
		}
		return;
	}
	/**
	*API名称：      qUICS_SetParam<br>
	*API号：       515<br>
	*功能描述：     设置内核商户参数<br>
	*参数说明：     QUICS_TERM_PARAM Param：内核参数<br>
	*返回值说明：   无<br>
	*/
	public static void qUICS_SetParam_Api(QUICS_TERM_PARAM Param){
		byte[] send = new byte[2048];
		byte[] recv = new byte[2048];
		try {
			//包头固定占 5 字节
			int len = 5,temp = 0;
			PackageUtils.addStart(send);
			PackageUtils.addCmd(send,515,3);
			//Param
			temp = PackageUtils.addParamFixed(send,Param.toBytes(),len,Param.size());
			len += temp;
			//前面2 字节长度
			PackageUtils.addLen(send, 1, len - 2);
			PackageUtils.addEnd(send, len + 1);
			// The reply is ignored, so a rejected parameter set is not reported.
			TranProc.MposSendRecvPacket(send,len + 2,recv,120);
			return;
		} catch (Exception e) {
			System.out.println(e);
			return;
		}
	}
	/**
	*API名称：      qUICS_SaveParam<br>
	*API号：       516<br>
	*功能描述：     保存内核商户参数<br>
	*参数说明：     QUICS_TERM_PARAM Param:内核参数<br>
	*返回值说明：   无<br>
	*/
	public static void qUICS_SaveParam_Api(QUICS_TERM_PARAM Param){
		byte[] send = new byte[2048];
		byte[] recv = new byte[2048];
		try {
			//包头固定占 5 字节
			int len = 5,temp = 0;
			PackageUtils.addStart(send);
			PackageUtils.addCmd(send,516,3);
			//Param
			temp = PackageUtils.addParamFixed(send,Param.toBytes(),len,Param.size());
			len += temp;
			//前面2 字节长度
			PackageUtils.addLen(send, 1, len - 2);
			PackageUtils.addEnd(send, len + 1);
			// The reply is ignored here as well.
			TranProc.MposSendRecvPacket(send,len + 2,recv,120);
			return;
		} catch (Exception e) {
			System.out.println(e);
			return;
		}
	}

}
