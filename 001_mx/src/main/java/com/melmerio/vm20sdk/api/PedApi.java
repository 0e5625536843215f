/*
 * Builds request packets for a PIN pad's key loading, PIN entry, MAC, DES and DUKPT commands,
 * sends each one through TranProc.MposSendRecvPacket, and reads a status plus result bytes back
 * from the reply. Every method follows the same sequence: addStart and addCmd write the header,
 * parameters are appended from offset 5, addLen and addEnd close the packet, and the finished
 * buffer is sent with the same last argument, 120. Replies are read after skipping their first 5
 * bytes, and output arrays are written only when the parsed status is zero. No state is shared
 * between calls, because each call allocates its own pair of 2048-byte buffers. Transport results
 * of zero or less are returned unchanged, and any exception is logged and returned as -1.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.struct.StKcvInfo;
import com.melmerio.vm20sdk.struct.StKeyInfo;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.CommonConvert;
import com.melmerio.vm20sdk.utils.Log;
import com.melmerio.vm20sdk.utils.PackageUtils;

/**
 * All methods are static and keep nothing between calls; the keys, indices and KSN values they
 * write, use and read live on the device side of the link.
 */
public class PedApi {
	/**
	 * 下载主密钥
	 * @param mkindex 主密钥索引
	 * @param mode	  主密钥算法
	 * @param mkey	  主密钥
	 * @return
	 */
	public static int PEDWriteMKey_Api(int mkindex,int mode,byte[] mkey)
	{
		try {

			// Requests must fit in these 2048 bytes together with their header; an overrun while
			// building throws, and the catch below turns it into -1.
			byte[] Out=new byte[2048];
			byte[] In=new byte[2048];
			int len ;
			int offset;
			byte[] kcv=new byte[16];
			ByteUtils.memcpy(kcv,CommonConvert.ascStringToBCD("56414E53544F4E45"),8);
			ByteUtils.memcpy(kcv,8,CommonConvert.ascStringToBCD("56414E53544F4E45"),0,8);

			PackageUtils.addStart(Out);
			PackageUtils.addCmd(Out,17,3);
			// Parameters start at byte 5, after the header from addStart and addCmd; each add call
			// returns the bytes it wrote, so offset always points at the next free byte.
			offset=5;
			offset+=PackageUtils.addParam(Out,(byte)mkindex,offset);
			offset+=PackageUtils.addParam(Out,(byte)mode,offset);
			// Only modes 0x01 and 0x03 carry the key, as 8 and 16 bytes; any other mode sends just
			// the index and mode, with no key bytes.
			if(mode==0x01)
				offset+=PackageUtils.addParamFixed(Out,mkey,offset,8);
			else if(mode==0x03)
				offset+=PackageUtils.addParamFixed(Out,mkey,offset,16);

			// The length field at index 1 counts offset-2 bytes; the two bytes at offset and
			// offset+1 close the packet, so offset grows by 2 to become the byte count sent.
			PackageUtils.addLen(Out,1,offset-2);
			PackageUtils.addEnd(Out,offset+1);
			offset+=2;
			// A result of zero or less means no usable reply and is passed straight back to the
			// caller.
			len=TranProc.MposSendRecvPacket(Out,offset,In,120);
			if(len<=0)
				return len;
			// The status comes back as a byte widened to int with its sign, so a status byte 0xFF
			// returns -1.
			return PackageUtils.parseParamByte(ByteUtils.subBytes(In,5));
		} catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
	}
	/**
	 * 下载工作密钥
	 * @param MkeyIndex 主密钥索引
	 * @param WkeyIndex 工作密钥索引
	 * @param mode	  主密钥算法
	 * @param wkey	  工作密钥
	 * @return
	 */
	public static int PEDWriteWKey_Api(int MkeyIndex,int WkeyIndex,int mode,byte[] wkey)
	{
		try {

			byte[] Out=new byte[2048];
			byte[] In=new byte[2048];
			int len ;
			int offset;

			PackageUtils.addStart(Out);
			PackageUtils.addCmd(Out,18,3);
			offset=5;
			offset+=PackageUtils.addParam(Out,(byte)MkeyIndex,offset);
			offset+=PackageUtils.addParam(Out,(byte)WkeyIndex,offset);
			offset+=PackageUtils.addParam(Out,(byte)mode,offset);

			// 0x081 is the same value as 0x81, so modes 0x01 and 0x81 send an 8-byte key and 0x03
			// and 0x83 send a 16-byte key; other modes send none.
			if(mode==0x01||mode==0x081)
				offset+=PackageUtils.addParamFixed(Out,wkey,offset,8);
			else if(mode==0x03||mode==0x083)
				offset+=PackageUtils.addParamFixed(Out,wkey,offset,16);

			PackageUtils.addLen(Out,1,offset-2);
			PackageUtils.addEnd(Out,offset+1);
			offset+=2;
			len=TranProc.MposSendRecvPacket(Out,offset,In,120);
			if(len<=0)
				return len;
			return PackageUtils.parseParamByte(ByteUtils.subBytes(In,5));
		} catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
	}
	/**
	 * 键盘输入PIN
	 * @param wkindex 工作密钥索引
	 * @param min     最小长度
	 * @param max	  最大长度
	 * @param cardNo  卡号
	 * @param pin	  返回的PIN加密数据
	 * @param mode	  加密辅助标志
	 * @return
	 */
	public static int PEDGetPwd_Api(int wkindex,int min,int max,byte[] cardNo,byte[] pin,int mode)
	{
		try {

			byte[] Out=new byte[2048];
			byte[] In=new byte[2048];
			int len ;
			int offset;

			PackageUtils.addStart(Out);
			PackageUtils.addCmd(Out,15,3);
			offset=5;
			offset+=PackageUtils.addParam(Out,(byte)wkindex,offset);
			offset+=PackageUtils.addParam(Out,(byte)min,offset);
			offset+=PackageUtils.addParam(Out,(byte)max,offset);
			// The card number goes through the array overload of addParam with no explicit length,
			// unlike the fixed-length key fields above.
			offset+=PackageUtils.addParam(Out,cardNo,offset);
			offset+=PackageUtils.addParam(Out,(byte)mode,offset);

			PackageUtils.addLen(Out,1,offset-2);
			PackageUtils.addEnd(Out,offset+1);
			offset+=2;
			len=TranProc.MposSendRecvPacket(Out,offset,In,120);
			if(len<=0)
				return len;
			byte[] tmp = ByteUtils.subBytes(In,5);
			byte ret = PackageUtils.parseParamByte(tmp);
			// The 8-byte encrypted PIN is copied into pin only on status 0; on any other status
			// pin is left as the caller passed it.
			if(ret == 0)
				ByteUtils.memcpy(pin,PackageUtils.parseParamBytesFixed(tmp,8));
			return ret;
		} catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
	}
	/**
	 * Mac计算
	 * @param wkindex 工作密钥索引
	 * @param mode     工作密钥算法
	 * @param buf     原始数据
	 * @param Len  原始数据长度
	 * @param Out      Mac结果
	 * @param flag	   Mac计算规则
	 * @return
	 */
	public static int PEDMac_Api(int wkindex,int mode,byte[] buf,short Len,byte[] Out,int flag)
	{
		try {

			// The request buffer here is the lowercase out, because the parameter Out is the
			// caller's array that receives the MAC.
			byte[] out=new byte[2048];
			byte[] In=new byte[2048];
			int len ;
			int offset;

			PackageUtils.addStart(out);
			PackageUtils.addCmd(out,19,3);
			offset=5;
			offset+=PackageUtils.addParam(out,(byte)wkindex,offset);
			offset+=PackageUtils.addParam(out,(byte)mode,offset);
			// Len is a short, so the short overload of addParam writes it; the same value bounds
			// how many bytes of buf are copied next.
			offset+=PackageUtils.addParam(out,Len,offset);
			offset+=PackageUtils.addParamFixed(out,buf,offset,Len);
			offset+=PackageUtils.addParam(out,(byte)flag,offset);

			PackageUtils.addLen(out,1,offset-2);
			PackageUtils.addEnd(out,offset+1);
			offset+=2;
			len=TranProc.MposSendRecvPacket(out,offset,In,120);
			if(len<=0)
				return len;
			byte[] tmp = ByteUtils.subBytes(In,5);
			byte ret = PackageUtils.parseParamByte(tmp);
			// An 8-byte MAC is copied to Out only on status 0.
			if(ret == 0)
				ByteUtils.memcpy(Out,PackageUtils.parseParamBytesFixed(tmp,8));
			return ret;
		} catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
	}
	/**
	 * Des 加解密

	 * @param KeyIndex 密钥索引 密钥索引值,<[1~10]：更新主密钥,[101~110]:更新工作密钥,[201~210]:磁道密钥,[21~30]参与加解密
	 * @param Mode 加密模式 0：ECB秘钥索引[1~10],[101~110]时，可选,[21~30]时不可选 1：CBC秘钥索引[1~10],[101~110]时，不可选,[21~30]时可选 2：MAC加密0 0：[1~10],[101~110]时，可选,[21~30]时不可选 1：[1~10],[101~110]时，可选,[21~30]时不可选 3：解密0 0：ECB模式时，可选，CBC不可选 1：ECB模式时，可选，CBC不可选
	 * @param MorWFlag 密钥类型 0：加密；1：解密
	 * @param DataIn 加密/解密数据
	 * @param DataInLen 加密/解密数据长度 <= 1024 8的倍数
	 * @param DataOut 加密/解密后数据 长度同加密数据
	 * @return
	 */
	public static int PEDDes_Api(int KeyIndex,int Mode,int MorWFlag,byte[] DataIn,int DataInLen,byte[] DataOut)
	{
		try {

			byte[] Out=new byte[2048];
			byte[] In=new byte[2048];
			int len ;
			int offset;

			PackageUtils.addStart(Out);
			PackageUtils.addCmd(Out,21,3);
			offset=5;
			// KeyIndex values above 127, such as 201 from the documented range, keep only their
			// low 8 bits after the byte cast, so 201 is sent as 0xC9.
			offset+=PackageUtils.addParam(Out,(byte)KeyIndex,offset);
			offset+=PackageUtils.addParam(Out,(byte)Mode,offset);
			offset+=PackageUtils.addParam(Out,(byte)MorWFlag,offset);
			// The length is narrowed to a short here, while the full DataInLen still decides how
			// many bytes of DataIn are copied.
			offset+=PackageUtils.addParam(Out,(short)DataInLen,offset);
			offset+=PackageUtils.addParamFixed(Out,DataIn,offset,DataInLen);

			PackageUtils.addLen(Out,1,offset-2);
			PackageUtils.addEnd(Out,offset+1);
			offset+=2;
			len=TranProc.MposSendRecvPacket(Out,offset,In,120);
			if(len<=0)
				return len;
			byte[] tmp = ByteUtils.subBytes(In,5);
			byte ret = PackageUtils.parseParamByte(tmp);
			if(ret == 0)
				ByteUtils.memcpy(DataOut,PackageUtils.parseParamBytesFixed(tmp,(DataInLen+8-1)/8*8));
			return ret;
		} catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
	}
	/**
	 * PED 初始化
	 * @return
	 */
	public static int PEDInit_Api()
	{
		try {

			byte[] Out=new byte[2048];
			byte[] In=new byte[2048];
			int len ;
			int offset;

			PackageUtils.addStart(Out);
			PackageUtils.addCmd(Out,68,3);
			offset=5;
			// The command has no parameters, so the length is computed while offset is still 5.
			PackageUtils.addLen(Out,1,offset-2);
			PackageUtils.addEnd(Out,offset+1);
			offset+=2;
			len=TranProc.MposSendRecvPacket(Out,offset,In,120);
			if(len<=0)
				return len;
			// This reply status is read with parseParamInt, not parseParamByte, so the result is
			// not limited to a sign-extended byte.
			return PackageUtils.parseParamInt(ByteUtils.subBytes(In,5));
		} catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
	}
	/**
	 * 写入初始密钥
	 * @param GroupIdx 密钥索引 密钥组索引[0~7]
	 * @param SrcKeyIdx 源密钥索引 更新某一组密钥组时,SrcKeyIdx =0xff时明文方式更新
	 * @param KeyLen 密钥长度 密钥组密钥长度 为16或24
	 * @param KeyValueIn 密钥密文 如果SrcKeyIdx == 0xff则为密钥明文 长度为KeyLen
	 * @param KsnIn KSN值
	 * @param Mode 写入模式 1普通dukpt密钥显示密码模式，2 普通dukpt导入密码模式，3 cbc dukpt密钥显示密码模式，4 cbc dukpt导入密码模式
	 * @return
	 */
	public static int PedDukptWriteTIK_Api(int GroupIdx,int SrcKeyIdx,int KeyLen,byte[] KeyValueIn,byte[] KsnIn,int Mode)
	{
		try {

			byte[] Out=new byte[2048];
			byte[] In=new byte[2048];
			int len ;
			int offset;

			PackageUtils.addStart(Out);
			PackageUtils.addCmd(Out,62,3);
			offset=5;
			offset+=PackageUtils.addParam(Out,(byte)GroupIdx,offset);
			offset+=PackageUtils.addParam(Out,(byte)SrcKeyIdx,offset);
			offset+=PackageUtils.addParam(Out,(byte)KeyLen,offset);
			// KeyLen bytes of KeyValueIn are sent, 16 or 24 per the parameter notes; the KSN is
			// always 10 bytes, so KsnIn must hold at least 10.
			offset+=PackageUtils.addParamFixed(Out,KeyValueIn,offset,KeyLen);
			offset+=PackageUtils.addParamFixed(Out,KsnIn,offset,10);
			offset+=PackageUtils.addParam(Out,(byte)Mode,offset);

			PackageUtils.addLen(Out,1,offset-2);
			PackageUtils.addEnd(Out,offset+1);
			offset+=2;
			len=TranProc.MposSendRecvPacket(Out,offset,In,120);
			if(len<=0)
				return len;
			byte[] tmp = ByteUtils.subBytes(In,5);
			int ret = PackageUtils.parseParamInt(tmp);
			return ret;

		} catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
	}
	/**
	 * 密钥获取DukptPin
	 * @param GroupIdx 密钥组索引[0~7]
	 * @param Increase 是否自加1，0-否，1-是。推荐固定为0，除非在做密钥注入测试等特殊用途，需及时使用IncKey重新自加Ksn
	 * @param min 密码最小长度
	 * @param max 密码最大长度
	 * @param CardNo 卡号 String格式最长为18字节
	 * @param KsnOut Ksn
	 * @param PinBlockOut PinBlock
	 * @return
	 */
	public static int PedGetPinDukpt_Api(int GroupIdx,int Increase,int min,int max,String CardNo,byte[] KsnOut,byte[] PinBlockOut)
	{
		try {

			byte[] Out=new byte[2048];
			byte[] In=new byte[2048];
			int len ;
			int offset;

			PackageUtils.addStart(Out);
			PackageUtils.addCmd(Out,63,3);
			offset=5;
			offset+=PackageUtils.addParam(Out,(byte)GroupIdx,offset);
			offset+=PackageUtils.addParam(Out,(byte)Increase,offset);
			offset+=PackageUtils.addParam(Out,(byte)min,offset);
			offset+=PackageUtils.addParam(Out,(byte)max,offset);
			// CardNo is a String, so the String overload of addParam encodes it.
			offset+=PackageUtils.addParam(Out,CardNo,offset);

			PackageUtils.addLen(Out,1,offset-2);
			PackageUtils.addEnd(Out,offset+1);
			offset+=2;
			len=TranProc.MposSendRecvPacket(Out,offset,In,120);
			if(len<=0)
				return len;
			byte[] tmp = ByteUtils.subBytes(In,5);
			int ret = PackageUtils.parseParamInt(tmp);
			if(ret == 0)
			{
				// Both outputs are filled only on status 0, the 8-byte PIN block first and then
				// the 10-byte KSN.
				ByteUtils.memcpy(PinBlockOut,PackageUtils.parseParamBytesFixed(tmp,8));
				ByteUtils.memcpy(KsnOut,PackageUtils.parseParamBytesFixed(tmp,10));
			}
			return ret;

		} catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
	}
	/**
	 * 读取MacDukpt
	 *
	 * @param GroupIdx 密钥组索引
	 * @param Increase 是否自加1，0-否，1-是。推荐固定为0，除非在做密钥注入测试等特殊用途，需及时使用PedIncKSN重新自加Ksn
	 * @param DataIn 待计算Mac数据
	 * @param DataInLen 待计算Mac数据长度
	 * @param MacOut MacOut结果
	 * @param KsnOut
	 * @param Mode 模式 0：X9.24；1：ANSIX9.9；2：银联PBOC标准
	 * @return
	 */
	public static int PedGetMacDukpt_Api(int GroupIdx,int Increase,byte[] DataIn,int DataInLen,byte[] MacOut,byte[] KsnOut,int Mode)
	{
		try {

			byte[] Out=new byte[2048];
			byte[] In=new byte[2048];
			int len ;
			int offset;

			PackageUtils.addStart(Out);
			PackageUtils.addCmd(Out,64,3);
			offset=5;
			offset+=PackageUtils.addParam(Out,(byte)GroupIdx,offset);
			offset+=PackageUtils.addParam(Out,(byte)Increase,offset);
			// The data length is sent as a short, and DataIn is then copied for DataInLen bytes.
			offset+=PackageUtils.addParam(Out,(short)DataInLen,offset);
			offset+=PackageUtils.addParamFixed(Out,DataIn,offset,DataInLen);
			offset+=PackageUtils.addParam(Out,(byte)Mode,offset);

			PackageUtils.addLen(Out,1,offset-2);
			PackageUtils.addEnd(Out,offset+1);
			offset+=2;
			len=TranProc.MposSendRecvPacket(Out,offset,In,120);
			if(len<=0)
				return len;
			byte[] tmp = ByteUtils.subBytes(In,5);
			int ret = PackageUtils.parseParamInt(tmp);
			if(ret == 0)
			{
				// The 8-byte MAC and the 10-byte KSN are copied only when the status is 0.
				ByteUtils.memcpy(MacOut,PackageUtils.parseParamBytesFixed(tmp,8));
				ByteUtils.memcpy(KsnOut,PackageUtils.parseParamBytesFixed(tmp,10));
			}
			return ret;

		} catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
	}
	/**
	 * 密钥组密钥Ksn值读取
	 * @param GroupIdx 密钥组索引
	 * @param KsnOut KsnOut值
	 * @return
	 */
	public static int  PedGetDukptKSN_Api(int GroupIdx,byte[] KsnOut)
	{
		try {

			byte[] Out=new byte[2048];
			byte[] In=new byte[2048];
			int len ;
			int offset;

			PackageUtils.addStart(Out);
			PackageUtils.addCmd(Out,70,3);
			offset=5;
			// Only the group index is sent; the reply carries the KSN that is read below.
			offset+=PackageUtils.addParam(Out,(byte)GroupIdx,offset);

			PackageUtils.addLen(Out,1,offset-2);
			PackageUtils.addEnd(Out,offset+1);
			offset+=2;
			len=TranProc.MposSendRecvPacket(Out,offset,In,120);
			if(len<=0)
				return len;
			byte[] tmp = ByteUtils.subBytes(In,5);
			int ret = PackageUtils.parseParamInt(tmp);
			if(ret == 0)
			{
				// KsnOut receives exactly 10 bytes, and only on status 0.
				ByteUtils.memcpy(KsnOut,PackageUtils.parseParamBytesFixed(tmp,10));
			}
			return ret;

		} catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
	}
	/**
	 * 密钥组密钥Ksn值自增加1
	 * @param GroupIdx 密钥组索引
	 */
	public static int  PedDukptIncreaseKsn_Api(int GroupIdx)
	{
		try {

			byte[] Out=new byte[2048];
			byte[] In=new byte[2048];
			int len ;
			int offset;

			PackageUtils.addStart(Out);
			PackageUtils.addCmd(Out,66,3);
			offset=5;
			// Only the group index is sent; the reply holds nothing beyond the status returned
			// below.
			offset+=PackageUtils.addParam(Out,(byte)GroupIdx,offset);
			PackageUtils.addLen(Out,1,offset-2);
			PackageUtils.addEnd(Out,offset+1);
			offset+=2;
			len=TranProc.MposSendRecvPacket(Out,offset,In,120);
			if(len<=0)
				return len;

			return PackageUtils.parseParamInt(ByteUtils.subBytes(In,5));

		} catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
	}
	/**
	 * DUKPT 密钥位置向前移动number个并且密钥名称KSN增加之后表示的值位置不变。
	 * @param GroupIdx
	 * @param number
	 * @return
	 */
	public static int  PedDukptIncKSNnTimes_Api(int GroupIdx,int number)
	{
		try {

			byte[] Out=new byte[2048];
			byte[] In=new byte[2048];
			int len ;
			int offset;

			PackageUtils.addStart(Out);
			PackageUtils.addCmd(Out,180,3);
			offset=5;
			offset+=PackageUtils.addParam(Out,(byte)GroupIdx,offset);
			// number is passed as an int with no cast, so the int overload of addParam writes it,
			// unlike the byte-cast group index.
			offset+=PackageUtils.addParam(Out,number,offset);

			PackageUtils.addLen(Out,1,offset-2);
			PackageUtils.addEnd(Out,offset+1);
			offset+=2;
			len=TranProc.MposSendRecvPacket(Out,offset,In,120);
			if(len<=0)
				return len;

			return PackageUtils.parseParamInt(ByteUtils.subBytes(In,5));

		} catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
	}
	/**
	 * 使用TDES密钥加解密数据
	 * @param KeyNo 密钥组索引 [0，7]
	 * @param KeyType 密钥类型 0-TDK，2-IPEK，3-DHK
	 * @param IncKSN 0-否，1-是
	 * @param pucIV 初始向量
	 * @param DataIn 加密数据
	 * @param DataInLen 加密数据长度 [8，256]
	 * @param Mode 加密模式 0:加密 1:解密 2 :CBC模式
	 * @param DataOut 输出
	 * @param    OutKSN
	 * @return
	 */
	public static int  PedDukptTdes_Api(int KeyNo,int KeyType,int IncKSN,byte[] pucIV,byte[] DataIn,int DataInLen,int Mode,byte[] DataOut,byte[] OutKSN)
	{
		try {

			byte[] Out=new byte[2048];
			byte[] In=new byte[2048];
			int len ;
			int offset;
			// The zero-filled default IV is used whenever pucIV is null or shorter than 8 bytes;
			// only the first 8 bytes of a longer pucIV are sent.
			byte[] iv = new byte[8];

			PackageUtils.addStart(Out);
			PackageUtils.addCmd(Out,65,3);
			offset=5;
			offset+=PackageUtils.addParam(Out,(byte)KeyNo,offset);
			offset+=PackageUtils.addParam(Out,(byte)KeyType,offset);
			offset+=PackageUtils.addParam(Out,(byte)IncKSN,offset);
			if(pucIV!=null&&pucIV.length>=8)
				offset+=PackageUtils.addParamFixed(Out,pucIV,offset,8);
			else
				offset+=PackageUtils.addParamFixed(Out,iv,offset,8);

			// DataInLen goes through the int overload here, where other commands narrow their data
			// length to a short.
			offset+=PackageUtils.addParam(Out,DataInLen,offset);
			offset+=PackageUtils.addParamFixed(Out,DataIn,offset,DataInLen);
			offset+=PackageUtils.addParam(Out,(byte)Mode,offset);

			PackageUtils.addLen(Out,1,offset-2);
			PackageUtils.addEnd(Out,offset+1);
			offset+=2;
			len=TranProc.MposSendRecvPacket(Out,offset,In,120);
			if(len<=0)
				return len;
			byte[] tmp = ByteUtils.subBytes(In,5);
			int ret = PackageUtils.parseParamInt(tmp);
			if(ret == 0)
			{
				// On status 0 the 10-byte KSN is copied before the data, and DataOut gets exactly
				// DataInLen bytes, with no rounding up to 8 as in PEDDes_Api.
				ByteUtils.memcpy(OutKSN,PackageUtils.parseParamBytesFixed(tmp,10));
				ByteUtils.memcpy(DataOut,PackageUtils.parseParamBytesFixed(tmp,DataInLen));
			}
			return ret;

		} catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
	}
	/**
	 * Ped 写入密钥
	 * @param KeyInfoIn 密钥信息
	 * @param KcvInfoIn 校验信息
	 * @return
	 */
	public static int  PedWriteKey(StKeyInfo KeyInfoIn,StKcvInfo KcvInfoIn)
	{
		try {

			byte[] Out=new byte[2048];
			byte[] In=new byte[2048];
			int len ;
			int offset;

			PackageUtils.addStart(Out);
			PackageUtils.addCmd(Out,69,3);
			offset=5;
			// Each struct is serialized with toBytes, and size() bytes of it are copied, so the
			// key record is sent first and the check record after it.
			offset+=PackageUtils.addParamFixed(Out,KeyInfoIn.toBytes(),offset,KeyInfoIn.size());
			offset+=PackageUtils.addParamFixed(Out,KcvInfoIn.toBytes(),offset,KcvInfoIn.size());
			PackageUtils.addLen(Out,1,offset-2);
			PackageUtils.addEnd(Out,offset+1);
			offset+=2;
			len=TranProc.MposSendRecvPacket(Out,offset,In,120);
			if(len<=0)
				return len;
			byte[] tmp = ByteUtils.subBytes(In,5);
			int ret = PackageUtils.parseParamInt(tmp);
			return ret;
		} catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
	}
	/**
	 * 计算DES
	 *
	 * @param KeyIdx 密钥索引 密钥索引值。注意，1~10为主密钥，11~20为卡号密钥，21~30为PIN密钥，31~40为MAC密钥,41~50为追踪密钥
	 * @param DataIn 加密/解密数据
	 * @param DataInLen 加密/解密数据长度 <= 1024 8的倍数
	 * @param DataOut
	 * @param Mode 加密模式 0：ECB加密；1：ECB解密；2：CBC加密；3：CBC解密（注：位2-3代表加密算法，00：DES，01：3DES，10：AES）
	 * @return
	 */
	public static int  PedCalcDES(int KeyIdx,byte[] DataIn,int DataInLen,byte[] DataOut,int Mode)
	{
		try {

			byte[] Out=new byte[2048];
			byte[] In=new byte[2048];
			int len ;
			int offset;

			PackageUtils.addStart(Out);
			PackageUtils.addCmd(Out,171,3);
			offset=5;

			// Mode is sent after the data as a single byte, so every mode and algorithm bit must
			// fit in its low 8 bits.
			offset+=PackageUtils.addParam(Out,(byte)KeyIdx,offset);
			offset+=PackageUtils.addParam(Out,(short)DataInLen,offset);
			offset+=PackageUtils.addParamFixed(Out,DataIn,offset,DataInLen);
			offset+=PackageUtils.addParam(Out,(byte)Mode,offset);

			PackageUtils.addLen(Out,1,offset-2);
			PackageUtils.addEnd(Out,offset+1);
			offset+=2;
			len=TranProc.MposSendRecvPacket(Out,offset,In,120);
			if(len<=0)
				return len;
			byte[] tmp = ByteUtils.subBytes(In,5);
			int ret = PackageUtils.parseParamInt(tmp);
			if(ret == 0)
			{
				// DataInLen bytes of result data after the status are copied into DataOut.
				ByteUtils.memcpy(DataOut,PackageUtils.parseParamBytesFixed(tmp,DataInLen));
			}
			return ret;
		} catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
	}

	/**
	 * Reads the pad's serial number into Sn and returns a byte status, so transport results are
	 * narrowed with a byte cast: -1 stays -1, but values below -128 would wrap.
	 */
	public static byte PEDReadPinPadSn_Api(byte[] Sn) {
		try {

			byte[] Out=new byte[2048];
			byte[] In=new byte[2048];
			int len ;
			int offset;

			PackageUtils.addStart(Out);
			PackageUtils.addCmd(Out,23,3);
			offset=5;

			PackageUtils.addLen(Out,1,offset-2);
			PackageUtils.addEnd(Out,offset+1);
			offset+=2;
			len=TranProc.MposSendRecvPacket(Out,offset,In,120);
			if(len<=0)
				return (byte)len;
			byte[] tmp = ByteUtils.subBytes(In,5);
			byte ret = PackageUtils.parseParamByte(tmp);
			if(ret == 0)
			{
				// SN length is given as two ASCII decimal digits
				int sn_len = (tmp[0]-'0')*10+tmp[1]-'0';
				// Two digits '1' and '6' give sn_len = 16, and 18 bytes are copied into Sn, so Sn
				// must hold sn_len+2 bytes.
				ByteUtils.memcpy(Sn,PackageUtils.parseParamBytesFixed(tmp,sn_len+2));
			}
			return ret;
		} catch (Exception e) {
			Log.writeLog(e);
			return -1;
		}
	}
}
