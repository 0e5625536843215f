/*
 * Holds one contactless application's settings and converts them to and from a fixed little block
 * of bytes. toBytes writes the fields one after another, in declaration order, into a buffer whose
 * length comes from size(). That is 174 bytes of fields plus 2 zero pad bytes, 176 in all. toBean
 * reads the same offsets back. The three array setters copy into the existing fixed-size arrays,
 * so the layout never changes length.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.CommonConvert;

public class PAYWAVE_APPLIST {
	
	/**
	 * Fixed 16-byte slot, always serialized whole; the meaningful length is kept apart in AidLen.
	 */
	public byte[] AID = new byte[16];//AID.	
	public byte AidLen;//AID长度.
	/**
	 * Held as a long but occupies only a 4-byte slot in the serialized block, like the other three
	 * limit fields.
	 */
	public long TermFloorLimit;//终端最低限额，默认0
	public byte SelFlag;//Partial AID选择方式：
	//0 –终端必须与卡中AID完全一致；
	//1 – 终端可以对AID部分匹配；
	public byte bStatusCheck;
	//是否检查应用状态：
	//0 –终端不检查；
	//1 –终端检查；
	public byte bZeroAmtCheck;
	//是否允许零金额交易：
	//0 –不允许
	//1 – 允许
	public byte ZeroAmtCheckOpt;
	//零金额交易检查选单：
	//0 –不检查
	//1 –CVM带密码
	//2 –CVM带签名
	//3 –CVM带密码和签名
	public byte bTransLimitCheck;
	//是否检查交易限额
	//0 –终端不检查
	//1 –终端检查
	public byte bCVMLimitCheck;
	//是否检查CVM持卡人验证方式
	//0 –终端不检查
	//1 –终端检查
	public byte bFloorLimitCheck;
	//是否检查单笔限额：
	//0 –终端不检查
	//1 –终端检查;
	public byte bHasFloorLimit;
	//是否有单笔限额
	//0 –不超过限额必须联机
	//超过部分联机
	//1 –不超过限额脱机
	//不超过部分联机
	//超过部分不允许
	//2 –不超过限额脱机
	//超过部分不允许
	public long TransLimit;//交易限额：金额，以分为单位
	public long CVMLimit;//CVM限额：金额，以分为单位
	public long FloorLimit;//单笔限额：金额，以分为单位
	/**
	 * Serialized verbatim as 128 bytes between FloorLimit and bCLAppNotAllowed.
	 */
	public byte[] reserved = new byte[128];//保留缓冲区（填0

	public byte bCLAppNotAllowed;
	//非接应用支持：
	//0 –支持非接应用
	//1 –不支持非接应用
	public byte[] TTQ = new byte[4];//TTQ

	/**
	 * Zero-fills the 16-byte array, then copies at most 16 bytes, truncating longer input. For
	 * example, a 7-byte AID fills bytes 0–6 and leaves bytes 7–15 zero. AidLen is not touched
	 * here, so set it separately. A null argument fails on AID.length.
	 */
	public void setAID(byte[] AID) {
		int iCopyLen = this.AID.length>AID.length ? AID.length:this.AID.length;
		ByteUtils.memset(this.AID, (byte)0, this.AID.length);
		System.arraycopy(AID, 0, this.AID, 0, iCopyLen);
	}
	
	/**
	 * Same clear-then-copy rule as setAID, capped at 128 bytes; a shorter input leaves the tail
	 * zero.
	 */
	public void setReserved(byte[] reserved) {
		int iCopyLen = this.reserved.length>reserved.length ? reserved.length:this.reserved.length;
		ByteUtils.memset(this.reserved, (byte)0, this.reserved.length);
		System.arraycopy(reserved, 0, this.reserved, 0, iCopyLen);
	}
	
	/**
	 * Same clear-then-copy rule, capped at 4 bytes.
	 */
	public void setTTQ(byte[] tTQ) {
		int iCopyLen = this.TTQ.length>tTQ.length ? tTQ.length:this.TTQ.length;
		ByteUtils.memset(this.TTQ, (byte)0, this.TTQ.length);
		System.arraycopy(tTQ, 0, this.TTQ, 0, iCopyLen);
	}

	/**
	 * Every offset step here must match size() and toBean. Moving, adding or resizing a field
	 * means changing all three in the same way.
	 */
	public byte[] toBytes() {
		byte[] buffer = new byte[size()];
		byte[] refTemp = null;
		int offset=0;
		// AID goes at offsets 0–15 and AidLen at 16.
		System.arraycopy(refTemp = AID, 0, buffer, offset, refTemp.length);
		offset += refTemp.length;
		System.arraycopy(new byte[]{
				 AidLen
		}, 0, buffer, offset, 1);
		offset += 1;
		// TermFloorLimit takes offsets 17–20. The offset advances a fixed 4, the same width size()
		// counts and toBean reads back.
		System.arraycopy(refTemp = CommonConvert.longToBytes(TermFloorLimit), 0, buffer, offset, refTemp.length);
		offset += 4;
		System.arraycopy(new byte[]{
				 SelFlag
		}, 0, buffer, offset, 1);
		offset += 1;
		System.arraycopy(new byte[]{
				 bStatusCheck
		}, 0, buffer, offset, 1);
		offset += 1;
		System.arraycopy(new byte[]{
				 bZeroAmtCheck
		}, 0, buffer, offset, 1);
		offset += 1;
		System.arraycopy(new byte[]{
				 ZeroAmtCheckOpt
		}, 0, buffer, offset, 1);
		offset += 1;
		System.arraycopy(new byte[]{
				 bTransLimitCheck
		}, 0, buffer, offset, 1);
		offset += 1;
		System.arraycopy(new byte[]{
				 bCVMLimitCheck
		}, 0, buffer, offset, 1);
		offset += 1;
		System.arraycopy(new byte[]{
				 bFloorLimitCheck
		}, 0, buffer, offset, 1);
		offset += 1;
		System.arraycopy(new byte[]{
				 bHasFloorLimit
		}, 0, buffer, offset, 1);
		offset += 1;
		// TransLimit, CVMLimit and FloorLimit take offsets 29–32, 33–36 and 37–40, after the eight
		// one-byte flags at 21–28.
		System.arraycopy(refTemp = CommonConvert.longToBytes(TransLimit), 0, buffer, offset, refTemp.length);
		offset += 4;
		System.arraycopy(refTemp = CommonConvert.longToBytes(CVMLimit), 0, buffer, offset, refTemp.length);
		offset += 4;
		System.arraycopy(refTemp = CommonConvert.longToBytes(FloorLimit), 0, buffer, offset, refTemp.length);
		offset += 4;
		// reserved covers offsets 41–168 and bCLAppNotAllowed sits at 169.
		System.arraycopy(refTemp = reserved, 0, buffer, offset, refTemp.length);
		offset += refTemp.length;
		System.arraycopy(new byte[]{
				 bCLAppNotAllowed
		}, 0, buffer, offset, 1);
		offset += 1;
		// TTQ ends the fields at offsets 170–173, leaving offset at 174.
		System.arraycopy(refTemp = TTQ, 0, buffer, offset, refTemp.length);
		offset += refTemp.length;
		//字对齐，使长度为4字节对齐
		if(offset%4!=0) {
			// 174 % 4 = 2, so 2 zero bytes fill offsets 174–175, matching the 176 returned by
			// size().
			System.arraycopy(new byte[4-offset%4], 0, buffer, offset, 4-offset%4);
		}
		return buffer;
	}

	/**
	 * Adds up the same field widths that toBytes writes: 16 + 1 + 4 + 8 + 12 + 128 + 1 + 4 = 174.
	 * It then rounds up to the next multiple of 4, giving 176.
	 */
	public int size() {
		int offset = 0;
		offset += AID.length;
		offset += 1;
		offset += 4;
		offset += 1;
		offset += 1;
		offset += 1;
		offset += 1;
		offset += 1;
		offset += 1;
		offset += 1;
		offset += 1;
		offset += 4;
		offset += 4;
		offset += 4;
		offset += reserved.length;
		offset += 1;
		offset += TTQ.length;
		//字对齐，使长度为4字节对齐
		if(offset%4!=0) {
			offset += 4-offset%4;
		}
		return offset;
	}

	/**
	 * Reads fields at the same offsets toBytes uses and needs at least 174 bytes; a shorter array
	 * makes System.arraycopy throw. The trailing pad bytes are never read.
	 */
	public void toBean(byte[] bytes) {
		int offset=0;
		int iCopyLen;
		byte[] refTemp;
		// Replaces AID with a new array of the same length. Arrays handed out earlier by getAID no
		// longer track this object.
		System.arraycopy(bytes, offset, AID = new byte[AID.length], 0, iCopyLen=AID.length);
		offset += iCopyLen;
		byte[] byAidLen = new byte[1];
		System.arraycopy(bytes, offset, byAidLen, 0,1);
		this.AidLen = byAidLen[0];
		offset += 1;
		System.arraycopy(bytes, offset, refTemp = new byte[4], 0,refTemp.length);
		// Reads the 4-byte slot at offsets 17–20 back into a long.
		this.TermFloorLimit = CommonConvert.bytesToLong(refTemp);
		offset += refTemp.length;
		byte[] bySelFlag = new byte[1];
		System.arraycopy(bytes, offset, bySelFlag, 0,1);
		this.SelFlag = bySelFlag[0];
		offset += 1;
		byte[] bybStatusCheck = new byte[1];
		System.arraycopy(bytes, offset, bybStatusCheck, 0,1);
		this.bStatusCheck = bybStatusCheck[0];
		offset += 1;
		byte[] bybZeroAmtCheck = new byte[1];
		System.arraycopy(bytes, offset, bybZeroAmtCheck, 0,1);
		this.bZeroAmtCheck = bybZeroAmtCheck[0];
		offset += 1;
		byte[] byZeroAmtCheckOpt = new byte[1];
		System.arraycopy(bytes, offset, byZeroAmtCheckOpt, 0,1);
		this.ZeroAmtCheckOpt = byZeroAmtCheckOpt[0];
		offset += 1;
		byte[] bybTransLimitCheck = new byte[1];
		System.arraycopy(bytes, offset, bybTransLimitCheck, 0,1);
		this.bTransLimitCheck = bybTransLimitCheck[0];
		offset += 1;
		byte[] bybCVMLimitCheck = new byte[1];
		System.arraycopy(bytes, offset, bybCVMLimitCheck, 0,1);
		this.bCVMLimitCheck = bybCVMLimitCheck[0];
		offset += 1;
		byte[] bybFloorLimitCheck = new byte[1];
		System.arraycopy(bytes, offset, bybFloorLimitCheck, 0,1);
		this.bFloorLimitCheck = bybFloorLimitCheck[0];
		offset += 1;
		byte[] bybHasFloorLimit = new byte[1];
		System.arraycopy(bytes, offset, bybHasFloorLimit, 0,1);
		this.bHasFloorLimit = bybHasFloorLimit[0];
		offset += 1;
		System.arraycopy(bytes, offset, refTemp = new byte[4], 0,refTemp.length);
		this.TransLimit = CommonConvert.bytesToLong(refTemp);
		offset += refTemp.length;
		System.arraycopy(bytes, offset, refTemp = new byte[4], 0,refTemp.length);
		this.CVMLimit = CommonConvert.bytesToLong(refTemp);
		offset += refTemp.length;
		System.arraycopy(bytes, offset, refTemp = new byte[4], 0,refTemp.length);
		this.FloorLimit = CommonConvert.bytesToLong(refTemp);
		offset += refTemp.length;
		// Replaces reserved with a new 128-byte array taken from offsets 41–168.
		System.arraycopy(bytes, offset, reserved = new byte[reserved.length], 0, iCopyLen=reserved.length);
		offset += iCopyLen;
		byte[] bybCLAppNotAllowed = new byte[1];
		System.arraycopy(bytes, offset, bybCLAppNotAllowed, 0,1);
		this.bCLAppNotAllowed = bybCLAppNotAllowed[0];
		offset += 1;
		// TTQ comes from offsets 170–173, the last bytes read.
		System.arraycopy(bytes, offset, TTQ = new byte[TTQ.length], 0, TTQ.length);
	}

	/**
	 * Returns the internal array itself, so writing into it changes what toBytes emits.
	 */
	public byte[] getAID() {
		return AID;
	}

	public byte getAidLen() {
		return AidLen;
	}

	public long getCVMLimit() {
		return CVMLimit;
	}

	public long getFloorLimit() {
		return FloorLimit;
	}

	public byte[] getReserved() {
		return reserved;
	}

	public byte getSelFlag() {
		return SelFlag;
	}

	public byte[] getTTQ() {
		return TTQ;
	}

	public long getTermFloorLimit() {
		return TermFloorLimit;
	}

	public long getTransLimit() {
		return TransLimit;
	}

	public byte getZeroAmtCheckOpt() {
		return ZeroAmtCheckOpt;
	}

	public byte getbCLAppNotAllowed() {
		return bCLAppNotAllowed;
	}

	public byte getbCVMLimitCheck() {
		return bCVMLimitCheck;
	}

	public byte getbFloorLimitCheck() {
		return bFloorLimitCheck;
	}

	public byte getbHasFloorLimit() {
		return bHasFloorLimit;
	}

	public byte getbStatusCheck() {
		return bStatusCheck;
	}

	public byte getbTransLimitCheck() {
		return bTransLimitCheck;
	}

	public byte getbZeroAmtCheck() {
		return bZeroAmtCheck;
	}

	/**
	 * Not kept in step with setAID; the caller must set both.
	 */
	public void setAidLen(byte aidLen) {
		AidLen = aidLen;
	}

	public void setCVMLimit(long cVMLimit) {
		CVMLimit = cVMLimit;
	}

	public void setFloorLimit(long floorLimit) {
		FloorLimit = floorLimit;
	}

	public void setSelFlag(byte selFlag) {
		SelFlag = selFlag;
	}

	public void setTermFloorLimit(long termFloorLimit) {
		TermFloorLimit = termFloorLimit;
	}

	public void setTransLimit(long transLimit) {
		TransLimit = transLimit;
	}

	public void setZeroAmtCheckOpt(byte zeroAmtCheckOpt) {
		ZeroAmtCheckOpt = zeroAmtCheckOpt;
	}

	public void setbCLAppNotAllowed(byte bCLAppNotAllowed) {
		this.bCLAppNotAllowed = bCLAppNotAllowed;
	}

	public void setbCVMLimitCheck(byte bCVMLimitCheck) {
		this.bCVMLimitCheck = bCVMLimitCheck;
	}

	public void setbFloorLimitCheck(byte bFloorLimitCheck) {
		this.bFloorLimitCheck = bFloorLimitCheck;
	}

	public void setbHasFloorLimit(byte bHasFloorLimit) {
		this.bHasFloorLimit = bHasFloorLimit;
	}

	public void setbStatusCheck(byte bStatusCheck) {
		this.bStatusCheck = bStatusCheck;
	}

	public void setbTransLimitCheck(byte bTransLimitCheck) {
		this.bTransLimitCheck = bTransLimitCheck;
	}

	public void setbZeroAmtCheck(byte bZeroAmtCheck) {
		this.bZeroAmtCheck = bZeroAmtCheck;
	}
}
