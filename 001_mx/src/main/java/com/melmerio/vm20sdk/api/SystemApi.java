/*
 * Groups terminal housekeeping calls. Some load and save a stored MAC address string; the rest
 * each send one command frame through TranProc for clock, beeper, version, 3DES, power, battery,
 * language and terminal-info requests. Frames share one layout: a start marker, a command code,
 * parameters from offset 5, a length at offset 1 equal to the end position minus 2, and an end
 * marker just after, so the total sent is the end position plus 2. Replies are read from offset 5
 * and usually begin with a status. RcvData_Api instead only receives, without sending a request.
 * Def.PATH and Content.MAC_ADDR are static state shared by the init and setter methods.
 */
package com.melmerio.vm20sdk.api;

import android.content.Context;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.constants.Content;
import com.melmerio.vm20sdk.constants.Def;
import com.melmerio.vm20sdk.struct.DateUser;
import com.melmerio.vm20sdk.struct.TimeUser;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.CommonConvert;
import com.melmerio.vm20sdk.utils.FileUtils;
import com.melmerio.vm20sdk.utils.Log;
import com.melmerio.vm20sdk.utils.PackageUtils;

import java.io.File;

/**
 * 其它系统api
 */
public class SystemApi {

    /**
     * Holds the value last passed to SetCommMode and starts at 0.
     */
    public static int comMode = 0;

	/**
	 * Returns 0 once PARAM.ini has been read into Content.MAC_ADDR. It returns 1 when the read
	 * yields null or anything throws.
	 */
	private static int init(Context context){
		try{
			// Def.PATH is assigned before the read, so it changes even when loading fails. Later
			// setMacAddr calls write into this folder.
			Def.PATH = context.getFilesDir().getPath()
					+ File.separator + "bluetooth";
			String fileTxt = FileUtils.readText(Def.PATH, "PARAM.ini");
			if (fileTxt != null) {
				Content.MAC_ADDR = fileTxt;
			}
			else{
				return 1;
			}
			return 0;
		}catch(Exception e){
			return 1;
		}
	}



	
	/**
	 * Performs the same load as the Context overload but reads from whatever Def.PATH already
	 * holds, without assigning it.
	 */
	private static int init(){
		try{
			String fileTxt = FileUtils.readText(Def.PATH, "PARAM.ini");
			if (fileTxt != null) {
				Content.MAC_ADDR = fileTxt;
			}
			else{
				return 1;
			}
			return 0;
		}catch(Exception e){
			return 1;
		}
	}

    /***
     * @param macAddr   设置对应的 mac地址
     * @return  0     成功
     *          -1    入参的macAddr为null
     *          -2    写入配置文件失败
     */
	public static int setMacAddr(String macAddr){
		if(macAddr == null){
			return -1;
		}
		// The in-memory address is replaced before the write, so a -2 result still leaves
		// Content.MAC_ADDR holding the new value. The file goes under the current Def.PATH.
		Content.MAC_ADDR = macAddr;
		if(FileUtils.writeText(Def.PATH, "PARAM.ini", Content.MAC_ADDR, false) == false){
			return -2;
		}
		return 0;
	}

    /**
     * @deprecated
     * 系统初始化
     * @return 返回0成功
     */
	@Deprecated
	public static int SystemInit_Api(){
		// This overload never assigns Def.PATH, so it depends on the path having been set
		// beforehand.
		return init();
	}
	
	/**
	 * 系统初始化
	 * @return 返回0成功
	 */
	public static int SystemInit_Api(Context context){
		return init(context);
	}
	
	/**
	 * 设置日期、时间
	 * @param Dt(日期)
	 * @param Tm（时间）
	 * @return 0 操作成功 非0操作失败
	 */
	public static int SetTime_Api(DateUser Dt,TimeUser Tm){
		
		byte sendBuf[]=new byte[2048];
		byte recvBuf[]=new byte[2048];
		
		try{
		int offset = 5;
		PackageUtils.addStart(sendBuf);
		PackageUtils.addCmd(sendBuf, 0x47, 3);
		// The date is written at literal offset 5, which equals the starting offset, and the time
		// follows at the returned position. Both field widths come from the structs' own size().
		offset=offset+PackageUtils.addParamFixed(sendBuf,Dt.toBytes(), 5, Dt.size());
		offset=offset+PackageUtils.addParamFixed(sendBuf,Tm.toBytes(), offset, Tm.size());
		PackageUtils.addLen(sendBuf, 1, offset-2);
		PackageUtils.addEnd(sendBuf, offset+1);
		// The total sent is offset plus 2, one past the end-marker position.
		int nRet = TranProc.MposSendRecvPacket(sendBuf, offset+2, recvBuf, 120);
		if(nRet<=0){
			return nRet;
		}
		byte[] recvData=ByteUtils.subBytes(recvBuf, 5);
		int ret=PackageUtils.parseParamInt(recvData);
		return ret;
		}catch(Exception e){
			Log.writeLog(e);
			return -1;
		}
	}
	
	/**
	 * 获取日期、时间
	 * @param Dt(日期)
	 * @param Tm（时间）
	 * @return 0 操作成功 非0操作失败
	 */
	public static int GetTime_Api(DateUser Dt,TimeUser Tm){
		byte sendBuf[]=new byte[2048];
		byte recvBuf[]=new byte[2048];
		try{
		PackageUtils.addStart(sendBuf);
		PackageUtils.addCmd(sendBuf, 0x48, 3);
		PackageUtils.addLen(sendBuf, 1, 3);
		PackageUtils.addEnd(sendBuf, 6);
		int nRet = TranProc.MposSendRecvPacket(sendBuf, 7, recvBuf, 120);
		if(nRet<=0){
			return nRet;
		}
		byte[] recvData=ByteUtils.subBytes(recvBuf, 5);
		int ret=PackageUtils.parseParamInt(recvData);
		// Dt and Tm are filled only when the status is 0, date bytes first and then time bytes,
		// each sized by its struct. On failure they keep their previous contents.
		if(ret==0){
			byte tmp[]=PackageUtils.parseParamBytesFixed(recvData, Dt.size());
			Dt.toBean(tmp);
			tmp=PackageUtils.parseParamBytesFixed(recvData, Tm.size());
			Tm.toBean(tmp);
		}
		return ret;
		}catch(Exception e){
			Log.writeLog(e);
			return -1;
		}
	}
	
	/**
	 * 获取日期、时间
	 * @param SysTime 系统时间，8字节
	 */
	public static void GetSysTime_Api(byte SysTime[]){
		byte sendBuf[]=new byte[2048];
		byte recvBuf[]=new byte[2048];
		try{
		PackageUtils.addStart(sendBuf);
		PackageUtils.addCmd(sendBuf, 0x49, 3);
		PackageUtils.addLen(sendBuf, 1, 3);
		PackageUtils.addEnd(sendBuf, 6);
		int nRet = TranProc.MposSendRecvPacket(sendBuf, 7, recvBuf, 120);
		if(nRet<=0){
			return;
		}
		byte[] recvData=ByteUtils.subBytes(recvBuf, 5);
		// No status is read here: the first 8 bytes after the header are copied into SysTime
		// whatever they hold. A transport result of zero or less leaves SysTime unchanged.
		byte tmp[]=PackageUtils.parseParamBytesFixed(recvData, 8);
		ByteUtils.memcpy(SysTime, tmp);
		return;
		}catch(Exception e){
			Log.writeLog(e);
			return;
		}
	}
	/**
	 * 系统延时
	 * @param ms(毫秒)
	 */
	public static void Delay_Api(int ms){
		byte sendBuf[]=new byte[2048];
		byte recvBuf[]=new byte[2048];
		try{
		// Unlike the other builders, offset starts at 3 and is advanced by whatever addCmd
		// returns, so the first parameter lands where the command field ends.
		int offset = 3;
		
		PackageUtils.addStart(sendBuf);
		offset=offset+PackageUtils.addCmd(sendBuf, 0x4a, 3);
		// ms goes out as an int field. This method does not sleep locally; it only waits for the
		// device's reply up to the transport limit.
		offset=offset+PackageUtils.addParam(sendBuf,ms, offset);
		PackageUtils.addLen(sendBuf, 1, offset-2);
		PackageUtils.addEnd(sendBuf, offset+1);
		TranProc.MposSendRecvPacket(sendBuf, offset+2, recvBuf, 120);

		return;
		}catch(Exception e){
			Log.writeLog(e);
			return;
		}
	}
	
	/**
	 * 蜂鸣提示音对外接口
	 * @param flag 蜂鸣参数
	 */
	public static void Beep_Api(int flag){
		byte sendBuf[]=new byte[2048];
		byte recvBuf[]=new byte[2048];
		try{
		int offset = 3;
		
		PackageUtils.addStart(sendBuf);
		offset=offset+PackageUtils.addCmd(sendBuf, 0x4b, 3);
		// flag is narrowed to one byte, so only its low 8 bits are sent; for example, 257 goes out
		// as 1.
		offset=offset+PackageUtils.addParam(sendBuf,(byte)flag, offset);
		PackageUtils.addLen(sendBuf, 1, offset-2);
		PackageUtils.addEnd(sendBuf, offset+1);
		TranProc.MposSendRecvPacket(sendBuf, offset+2, recvBuf, 120);

		return;
		}catch(Exception e){
			Log.writeLog(e);
			return;
		}
	}
	
	/**
	 * 蜂鸣
	 * @param ucMode	鸣响模式0:短鸣 1:长鸣 2:连鸣
	 * @param DlyTime	鸣响时长
	 */
	public static void Beef_Api(int ucMode,int DlyTime){
		byte sendBuf[]=new byte[2048];
		byte recvBuf[]=new byte[2048];
		try{
		int offset = 3;
		
		PackageUtils.addStart(sendBuf);
		offset=offset+PackageUtils.addCmd(sendBuf, 0x4e, 3);
		offset=offset+PackageUtils.addParam(sendBuf,(byte)ucMode, offset);
		// ucMode is sent as one byte and DlyTime as a short, so a DlyTime of 70000 arrives as
		// 4464.
		offset=offset+PackageUtils.addParam(sendBuf,(short)DlyTime, offset);
		PackageUtils.addLen(sendBuf, 1, offset-2);
		PackageUtils.addEnd(sendBuf, offset+1);
		TranProc.MposSendRecvPacket(sendBuf, offset+2, recvBuf, 120);
		return;
		}catch(Exception e){
			Log.writeLog(e);
			return;
		}
	}	
	/**
	 * 获取POS支持的最大sdk版本
	 * @param lpOut(sdk版本)
	 * @param VersionNum 版本号
	 * @return 0 操作成功 非0操作失败
	 */
	public static int GetVersion_Api( byte lpOut[],int VersionNum[]){
		byte sendBuf[]=new byte[2048];
		byte recvBuf[]=new byte[2048];
		try{
		PackageUtils.addStart(sendBuf);
		PackageUtils.addCmd(sendBuf, 0x53, 3);
		
		PackageUtils.addLen(sendBuf, 1, 3);
		PackageUtils.addEnd(sendBuf, 6);
		int nRet = TranProc.MposSendRecvPacket(sendBuf, 7, recvBuf, 120);
		if(nRet<=0){
			// Unlike the other methods, this one turns a zero transport result into -1, so a
			// failed exchange never returns 0 here.
			return nRet==0?-1:nRet;
		}
		byte[] recvData=ByteUtils.subBytes(recvBuf, 5);
		// The status here is read as a single byte rather than an int. On 0, the reply continues
		// with an int version number, a short length, and that many version bytes.
		int ret=(int)PackageUtils.parseParamByte(recvData);
		if(ret==0){
			
			VersionNum[0]=PackageUtils.parseParamInt(recvData);
			short len=PackageUtils.parseParamShort(recvData);
			byte tmp[]=PackageUtils.parseParamBytesFixed(recvData, len);
			ByteUtils.memcpy(lpOut, tmp);
		}
		return ret;
		}catch(Exception e){
			Log.writeLog(e);
			return -1;
		}
	}	
	
	
	/**
	 * 3des加解密
	 * @param source（需要加解密的数据）
	 * @param sourcelen （需要加解密数据长度）
	 * @param dest（加解密后的数据）
	 * @param inkey  （密钥）
	 * @param flag （加密为0 解密为1）
	 */
	public static void Des3Calc_Api(byte[] source,int sourcelen,byte[] dest,byte[] inkey,int flag){
		byte sendBuf[]=new byte[2048];
		byte recvBuf[]=new byte[2048];
		try{
		int totalLen=5;
		PackageUtils.addStart(sendBuf);
		PackageUtils.addCmd(sendBuf, 0xAA, 3);
		totalLen=totalLen+PackageUtils.addParam(sendBuf, sourcelen, totalLen);
		// Exactly sourcelen bytes of source and 16 bytes of inkey are packed after the length
		// field, then flag as one byte. source and inkey must hold at least those counts.
		totalLen=totalLen+PackageUtils.addParamFixed(sendBuf, source, totalLen,sourcelen);
		totalLen=totalLen+PackageUtils.addParamFixed(sendBuf, inkey, totalLen,16);
		totalLen =totalLen+PackageUtils.addParam(sendBuf, (byte)flag, totalLen);
		PackageUtils.addLen(sendBuf, 1, totalLen-2);
		PackageUtils.addEnd(sendBuf, totalLen+1);
		int nRet = TranProc.MposSendRecvPacket(sendBuf, totalLen+2, recvBuf, 120);
		if(nRet<=0){
			return ;
		}
		byte[] recvData=ByteUtils.subBytes(recvBuf, 5);
		// No status precedes the result: the reply starts directly with the output length, and
		// dest receives that many bytes.
		int len=PackageUtils.parseParamInt(recvData);
		byte data[]=PackageUtils.parseParamBytesFixed(recvData, len );
		ByteUtils.memcpy(dest, data);
		return ;
		}catch(Exception e){
			Log.writeLog(e);
			return ;
		}
	}
	
	/**
	 * 返回主菜单
	 */
	public static void BackToMainMenu_Api(){
		byte sendBuf[]=new byte[2048];
		byte recvBuf[]=new byte[2048];
		try{
		PackageUtils.addStart(sendBuf);
		PackageUtils.addCmd(sendBuf, 0xbe, 3);
		PackageUtils.addLen(sendBuf, 1, 3);
		PackageUtils.addEnd(sendBuf, 6);
		// The reply is not examined, and nothing signals whether the device acted.
		TranProc.MposSendRecvPacket(sendBuf, 7, recvBuf, 120);
		return ;
		}catch(Exception e){
			Log.writeLog(e);
			return ;
		}
	}
	
	/**
	 *设置终端的待机超时时间，按指定时间，如果终端无操作，就自动关机
	 * @param idletime	待机超时时间，按秒为单位
	 */
	public static void SetPowerStandTime_Api(int idletime){
		byte sendBuf[]=new byte[2048];
		byte recvBuf[]=new byte[2048];
		try{
			int totalLen=5;
			
			PackageUtils.addStart(sendBuf);
			PackageUtils.addCmd(sendBuf, 0xbf, 3);
			// idletime is written at literal offset 5, the value totalLen starts from, so totalLen
			// ends just past this single field.
			totalLen=totalLen+PackageUtils.addParam(sendBuf, idletime, 5);
			PackageUtils.addLen(sendBuf, 1, totalLen - 2);
			PackageUtils.addEnd(sendBuf, totalLen+1);
			TranProc.MposSendRecvPacket(sendBuf, totalLen+2, recvBuf, 120);
			return ;
		}catch(Exception e){
			Log.writeLog(e);
			return ;
		}
	}
	
	/**
	 * 充电电池检测
	 * @param BrushLogoTime	"MODE0"	显示电池图标；
						"MODE1"	不显示电池图标；
						"MODE2" 显示电池图标并显示百分比；
						"MODE3" 不显示电池图标并显示百分比；
	 * @param x			字符显示位置X坐标
	 * @param y			字符显示位置Y坐标
	 * @param IsAppDeal	POS低电量默认是否关机  1则为检测到POS低电量时APP来处理；否则默认直接关机处理
	 * @param WarBatGrade 电池电量百分比，例如20
	 * @param IsElectric 总是显示电池电量，默认为0不显示 1总是显示
	 * @return 操作结果
	 */
	public static int BatChargeProc_Api(int BrushLogoTime,int x,int y,int IsAppDeal,int WarBatGrade,int IsElectric[]){
		byte sendBuf[]=new byte[2048];
		byte recvBuf[]=new byte[2048];
		try{
			int totalLen=5;
			PackageUtils.addStart(sendBuf);
			PackageUtils.addCmd(sendBuf, 0x4f, 3);
			// BrushLogoTime is narrowed to one byte, while x, y, IsAppDeal and WarBatGrade go out
			// as ints.
			totalLen=totalLen+PackageUtils.addParam(sendBuf, (byte)BrushLogoTime, totalLen);
			totalLen=totalLen+PackageUtils.addParam(sendBuf, x, totalLen);
			totalLen=totalLen+PackageUtils.addParam(sendBuf, y, totalLen);
			totalLen=totalLen+PackageUtils.addParam(sendBuf, IsAppDeal, totalLen);
			totalLen=totalLen+PackageUtils.addParam(sendBuf, WarBatGrade, totalLen);
			PackageUtils.addLen(sendBuf, 1,totalLen - 2);
			PackageUtils.addEnd(sendBuf, totalLen+1);
			int nRet = TranProc.MposSendRecvPacket(sendBuf, totalLen+2, recvBuf, 120);
			if(nRet<=0){
				return nRet;
			}
			byte[] recvData=ByteUtils.subBytes(recvBuf, 5);
			int ret=PackageUtils.parseParamInt(recvData);
			
			// IsElectric[0] is read straight after the status, whether or not the status is 0.
			IsElectric[0]=PackageUtils.parseParamInt(recvData);
			return ret;
			}catch(Exception e){
				Log.writeLog(e);
				return -1;
			}
	}
	/**
	 * 获取安全SDK版本号
	 * @param ver
	 */
	public static void GetMisAppVersion_Api(byte[] ver){
		byte sendBuf[]=new byte[2048];
		byte recvBuf[]=new byte[2048];
		
		try{
			PackageUtils.addStart(sendBuf);
			PackageUtils.addCmd(sendBuf, 0xc0, 3);
			PackageUtils.addLen(sendBuf, 1, 3);
			PackageUtils.addEnd(sendBuf, 6);
			int nRet = TranProc.MposSendRecvPacket(sendBuf, 7, recvBuf, 120);
			if(nRet<=0){
				return ;
			}

			// 报文长度字段位于第1、2字节
			byte[] recvData=ByteUtils.subBytes(recvBuf, 1);
			// Combines bytes 1 and 2 of the reply high byte first; for example, 0x00 and 0x0A give
			// 10.
			int iLen=recvData[0]*256+recvData[1];
			// Skipping 4 more bytes moves the read to offset 5 of the original reply. The version
			// text is taken as iLen minus 3 bytes, so a length of 10 yields 7 bytes, and lengths
			// under 3 leave ver untouched.
			recvData=ByteUtils.subBytes(recvData, 4);			
			if ((iLen - 3) >= 0) {
				byte[] tmp = PackageUtils.parseParamBytesFixed(recvData, iLen - 3);
				ByteUtils.memcpy(ver, tmp);
			}
			return ;
			}catch(Exception e){
				Log.writeLog(e);
				return ;
			}
		
	}
	
	/**
	 * 设置提示语言
	 * @param lang
	 * @param EncodeType  1为GBK编码 否则为GB18030
	 */
	public static void  SetLang_Api(int lang,int EncodeType){
		byte sendBuf[]=new byte[2048];
		byte recvBuf[]=new byte[2048];
		try{
			int totalLen=5;
			PackageUtils.addStart(sendBuf);
			PackageUtils.addCmd(sendBuf, 0x4c, 3);
			// lang and EncodeType are both sent as ints, and the reply is not read.
			totalLen=totalLen+PackageUtils.addParam(sendBuf, lang, totalLen);
			totalLen=totalLen+PackageUtils.addParam(sendBuf, EncodeType, totalLen);
			PackageUtils.addLen(sendBuf, 1, totalLen - 2);
			PackageUtils.addEnd(sendBuf, totalLen+1);
			TranProc.MposSendRecvPacket(sendBuf, totalLen+2, recvBuf, 120);
			return ;
			}catch(Exception e){
				Log.writeLog(e);
				return ;
			}
	}
	
	/**
	 * 获取终端信息
	 * @param InforOut 终端信息输出地址
	 * @param InBufSize 输出缓冲区大小
	 * @return 0 操作成功 非0操作失败
	 */
	public static int GetTermInfor_Api(byte InforOut[],int InBufSize){
		byte sendBuf[]=new byte[2048];
		byte recvBuf[]=new byte[2048];
		try{
			int totalLen=5;
			PackageUtils.addStart(sendBuf);
			PackageUtils.addCmd(sendBuf, 0xc1, 3);
			// InBufSize is sent to the device and also used as the exact byte count parsed from a
			// successful reply into InforOut.
			totalLen=totalLen+PackageUtils.addParam(sendBuf, InBufSize, 5);
			PackageUtils.addLen(sendBuf, 1, totalLen - 2);
			PackageUtils.addEnd(sendBuf, totalLen+1);
			int nRet = TranProc.MposSendRecvPacket(sendBuf, totalLen+2, recvBuf, 120);
			if(nRet<=0){
				return nRet;
			}
			byte[] recvData=ByteUtils.subBytes(recvBuf, 5);
			int ret=PackageUtils.parseParamInt(recvData);
			if(ret==0){
				byte[] infor=PackageUtils.parseParamBytesFixed(recvData, InBufSize);
				ByteUtils.memcpy(InforOut, infor);
			}
			return ret;
			}catch(Exception e){
				Log.writeLog(e);
				return -1;
			}
	
	}
	
	
	
	
	/**
	 * Receives one packet without sending any request, waiting timeout_s, and returns the
	 * transport result. DataOut and InBufSize[0] are filled only when that result is positive.
	 */
	public static int  RcvData_Api(byte DataOut[],int InBufSize[],int timeout_s){

		byte recvBuf[]=new byte[2048];
		try{
			int ret = TranProc.MposRecvPacket(recvBuf,timeout_s);
			if(ret<=0){
				return ret;
			}
			byte[] lenByte = new byte[4];
			// Reads a 4-byte length from offset 5 and adds 6 to it, then copies from offset 3. For
			// example, a length of 20 copies 26 bytes, covering offsets 3 through 28.
			ByteUtils.memcpy(lenByte, 0, recvBuf, 5, 4);			
			int iLen =CommonConvert.bytesToInt(lenByte);
			InBufSize[0] = iLen+6;
			
			byte tmp[]=PackageUtils.parseParamBytesFixed(ByteUtils.subBytes(recvBuf, 3), InBufSize[0]);
			ByteUtils.memcpy(DataOut, tmp);
			return ret;
			}catch(Exception e){
				Log.writeLog(e);
				return -1;
			}
	}

    /***
     * @param commode   ios的BLE的通信方式 --》  0
     *                  android 的blueTooth  --》 1
     * @return 0
     */
    public static int SetCommMode(int commode){
	    // Only stores the mode, and the method always returns 0.
	    comMode = commode;
        return 0;
    }

	
}
