/*
 * Holds one set of contactless limit and check settings, identified by a 16-byte Index, and
 * converts them to and from a fixed block of bytes. toBytes writes the fields in declaration order
 * into a buffer of size() bytes, and toBean reads the same offsets back. The layout totals 36
 * bytes, already a multiple of 4, so no padding is added.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.CommonConvert;

public class PAYWAVE_PID_PARAM {
	
	/**
	 * Always serialized as a full 16 bytes; the meaningful length is kept apart in IndexLen. This
	 * class has no setter that clears or caps it.
	 */
	public byte[] Index = new byte[16];//Index
	public byte  IndexLen;//Index有效长度
	public byte bStatusCheck;//是否检查应用状态：
	//0 –终端不检查
	//1 –终端检查
	public byte bZeroAmtCheck;//是否允许零金额交易：
	//0 –不允许
	//1 – 允许
	public byte ZeroAmtCheckOpt;//零金额交易检查选单：
	//0 –不检查
	//1 –CVM带密码
	//2 –CVM带签名
	//3 –CVM带密码和签名
	public byte bTransLimitCheck;//是否检查交易限额：
	//0 –终端不检查
	//1 –终端检查
	public byte bCVMLimitCheck;//是否检查CVM持卡人验证方式：
	//0 –终端不检查
	//1 –终端检查
	public byte bFloorLimitCheck;//是否检查单笔限额：
	//0 –终端不检查
	//1 –终端检查;
	public byte bHasFloorLimit;//是否有单笔限额：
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
	 * Layout: Index at 0–15, IndexLen at 16, seven one-byte flags at 17–23, then TransLimit,
	 * CVMLimit and FloorLimit at 24–27, 28–31 and 32–35. Offsets must stay in step with size() and
	 * toBean.
	 */
	public byte[] toBytes() {
		byte[] buffer = new byte[size()];
		byte[] refTemp = null;
		int offset=0;
		System.arraycopy(refTemp = Index, 0, buffer, offset, refTemp.length);
		offset += refTemp.length;
		System.arraycopy(new byte[]{
				 IndexLen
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
		// Each long takes a 4-byte slot; the offset advances by a fixed 4, matching the width
		// toBean reads.
		System.arraycopy(refTemp = CommonConvert.longToBytes(TransLimit), 0, buffer, offset, refTemp.length);
		offset += 4;
		System.arraycopy(refTemp = CommonConvert.longToBytes(CVMLimit), 0, buffer, offset, refTemp.length);
		offset += 4;
		System.arraycopy(refTemp = CommonConvert.longToBytes(FloorLimit), 0, buffer, offset, refTemp.length);
		offset += 4;
		//字对齐，使长度为4字节对齐
		if(offset%4!=0) {
			// With the 36-byte layout, offset % 4 is 0, so this pad step only matters if fields
			// are added.
			System.arraycopy(new byte[4-offset%4], 0, buffer, offset, 4-offset%4);
		}
		return buffer;
	}

	/**
	 * 16 + 8 one-byte fields + 3 four-byte limits = 36, which is already 4-aligned, so no rounding
	 * applies.
	 */
	public int size() {
		int offset = 0;
		offset += Index.length;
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
		//字对齐，使长度为4字节对齐
		if(offset%4!=0) {
			offset += 4-offset%4;
		}
		return offset;
	}

	/**
	 * Needs at least 36 bytes; a shorter array makes System.arraycopy throw partway through. In
	 * that case the fields read before the failure have already been overwritten.
	 */
	public void toBean(byte[] bytes) {
		int offset=0;
		int iCopyLen;
		byte[] refTemp;
		// Replaces Index with a new array of the same length, so an array obtained earlier is no
		// longer linked to this object.
		System.arraycopy(bytes, offset, Index = new byte[Index.length], 0, iCopyLen=Index.length);
		offset += iCopyLen;
		byte[] byIndexLen = new byte[1];
		System.arraycopy(bytes, offset, byIndexLen, 0,1);
		this.IndexLen = byIndexLen[0];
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
		// The three limits are read from 4-byte slots at offsets 24, 28 and 32 and converted back
		// into longs.
		System.arraycopy(bytes, offset, refTemp = new byte[4], 0,refTemp.length);
		this.TransLimit = CommonConvert.bytesToLong(refTemp);
		offset += refTemp.length;
		System.arraycopy(bytes, offset, refTemp = new byte[4], 0,refTemp.length);
		this.CVMLimit = CommonConvert.bytesToLong(refTemp);
		offset += refTemp.length;
		System.arraycopy(bytes, offset, refTemp = new byte[4], 0,refTemp.length);
		this.FloorLimit = CommonConvert.bytesToLong(refTemp);
	}

}
