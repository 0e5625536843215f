/*
 * Holds terminal and merchant settings as fixed-size byte arrays and single bytes, and packs them
 * into a 308-byte record. toBytes and toBean share one field order. Array setters copy into the
 * existing buffers and zero-fill them, scalar setters assign directly, and getters hand back the
 * live arrays. The serialized order differs from the declaration order: ReferCurrCon is written
 * after TransCurrCode rather than before CountryCode. Adding or reordering fields therefore means
 * changing toBytes, size and toBean together.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.CommonConvert;

public class COMMON_TERMINAL_PARAM{
	public byte[] MerchName = new byte[128]; //商户名称
	public byte[] MerchCateCode = new byte[2]; //商户类型
	public byte[] MerchId = new byte[15]; //商户标识
	public byte[] TermId = new byte[8]; //终端标识
	public byte TerminalType; //终端类型
	public byte TransCurrExp; //终端交易货币小数位
	public byte ReferCurrExp; //终端交易辅助货币小数位
	public byte[] ReferCurrCode = new byte[2]; //终端交易辅助货币代码
	/**
	 * Kept as a long, but the record gives it only 4 bytes, which toBean reads back through
	 * CommonConvert.bytesToLong.
	 */
	public long ReferCurrCon; //终端交易货币与辅助货币转换系数
	public byte[] CountryCode = new byte[2]; //终端国家代码
	public byte[] TransCurrCode = new byte[2]; //终端交易货币代码
	public byte[] AcquierId = new byte[12]; //收单行标识
	public byte TransType; /*交易类型 */
	/**
	 * Last field of the record; toBytes writes all 128 bytes as they stand.
	 */
	public byte[] reserve = new byte[128];

	public COMMON_TERMINAL_PARAM(){
	}

	/**
	 * Zeroes the buffer, then copies up to 128 bytes, so a shorter name is padded with 0 bytes and
	 * a longer one is cut at 128. A null argument throws NullPointerException. The other array
	 * setters below follow the same rule with their own capacities.
	 */
	public void setMerchName(byte[] ucMerchName) {
		int size = MerchName.length;
		if(size > ucMerchName.length){
			size = ucMerchName.length;
		}
		ByteUtils.memset(MerchName,0,MerchName.length);
		System.arraycopy(ucMerchName,0,MerchName,0,size);
	}

	public void setMerchCateCode(byte[] ucMerchCateCode) {
		int size = MerchCateCode.length;
		if(size > ucMerchCateCode.length){
			size = ucMerchCateCode.length;
		}
		ByteUtils.memset(MerchCateCode,0,MerchCateCode.length);
		System.arraycopy(ucMerchCateCode,0,MerchCateCode,0,size);
	}

	/**
	 * Capacity 15: a 16-byte input keeps only its first 15 bytes.
	 */
	public void setMerchId(byte[] ucMerchId) {
		int size = MerchId.length;
		if(size > ucMerchId.length){
			size = ucMerchId.length;
		}
		ByteUtils.memset(MerchId,0,MerchId.length);
		System.arraycopy(ucMerchId,0,MerchId,0,size);
	}

	public void setTermId(byte[] ucTermId) {
		int size = TermId.length;
		if(size > ucTermId.length){
			size = ucTermId.length;
		}
		ByteUtils.memset(TermId,0,TermId.length);
		System.arraycopy(ucTermId,0,TermId,0,size);
	}

	public void setReferCurrCode(byte[] ucReferCurrCode) {
		int size = ReferCurrCode.length;
		if(size > ucReferCurrCode.length){
			size = ucReferCurrCode.length;
		}
		ByteUtils.memset(ReferCurrCode,0,ReferCurrCode.length);
		System.arraycopy(ucReferCurrCode,0,ReferCurrCode,0,size);
	}

	public void setCountryCode(byte[] ucCountryCode) {
		int size = CountryCode.length;
		if(size > ucCountryCode.length){
			size = ucCountryCode.length;
		}
		ByteUtils.memset(CountryCode,0,CountryCode.length);
		System.arraycopy(ucCountryCode,0,CountryCode,0,size);
	}

	public void setTransCurrCode(byte[] ucTransCurrCode) {
		int size = TransCurrCode.length;
		if(size > ucTransCurrCode.length){
			size = ucTransCurrCode.length;
		}
		ByteUtils.memset(TransCurrCode,0,TransCurrCode.length);
		System.arraycopy(ucTransCurrCode,0,TransCurrCode,0,size);
	}

	/**
	 * Capacity 12, under the same copy-and-zero rule as the other array setters.
	 */
	public void setAcquierId(byte[] ucAcquierId) {
		int size = AcquierId.length;
		if(size > ucAcquierId.length){
			size = ucAcquierId.length;
		}
		ByteUtils.memset(AcquierId,0,AcquierId.length);
		System.arraycopy(ucAcquierId,0,AcquierId,0,size);
	}

	public void setReserve(byte[] ucReserve) {
		int size = reserve.length;
		if(size > ucReserve.length){
			size = ucReserve.length;
		}
		ByteUtils.memset(reserve,0,reserve.length);
		System.arraycopy(ucReserve,0,reserve,0,size);
	}

	/**
	 * Offsets are MerchName 0-127, MerchCateCode 128-129, MerchId 130-144, TermId 145-152,
	 * TerminalType 153, TransCurrExp 154, ReferCurrExp 155, ReferCurrCode 156-157, CountryCode
	 * 158-159, TransCurrCode 160-161, ReferCurrCon 162-165, AcquierId 166-177, TransType 178 and
	 * reserve 179-306. One zero padding byte sits at 307.
	 */
	public byte[] toBytes(){
		byte[] data = new byte[size()];
		byte[] MerchName = new byte[this.MerchName.length];
		int position = 0;
		System.arraycopy(this.MerchName,0,data,position,MerchName.length);
		position += MerchName.length;
		byte[] MerchCateCode = new byte[this.MerchCateCode.length];
		System.arraycopy(this.MerchCateCode,0,data,position,MerchCateCode.length);
		position += MerchCateCode.length;
		byte[] MerchId = new byte[this.MerchId.length];
		System.arraycopy(this.MerchId,0,data,position,MerchId.length);
		position += MerchId.length;
		byte[] TermId = new byte[this.TermId.length];
		System.arraycopy(this.TermId,0,data,position,TermId.length);
		position += TermId.length;
		// Single-byte fields are wrapped in a 1-byte array so they go through the same arraycopy
		// step as the arrays.
		byte[] TerminalType = new byte[1];
		TerminalType[0] = this.TerminalType;
		System.arraycopy(TerminalType,0,data,position,TerminalType.length);
		position += TerminalType.length;
		byte[] TransCurrExp = new byte[1];
		TransCurrExp[0] = this.TransCurrExp;
		System.arraycopy(TransCurrExp,0,data,position,TransCurrExp.length);
		position += TransCurrExp.length;
		byte[] ReferCurrExp = new byte[1];
		ReferCurrExp[0] = this.ReferCurrExp;
		System.arraycopy(ReferCurrExp,0,data,position,ReferCurrExp.length);
		position += ReferCurrExp.length;
		byte[] ReferCurrCode = new byte[this.ReferCurrCode.length];
		System.arraycopy(this.ReferCurrCode,0,data,position,ReferCurrCode.length);
		position += ReferCurrCode.length;
		byte[] CountryCode = new byte[this.CountryCode.length];
		System.arraycopy(this.CountryCode,0,data,position,CountryCode.length);
		position += CountryCode.length;
		byte[] TransCurrCode = new byte[this.TransCurrCode.length];
		System.arraycopy(this.TransCurrCode,0,data,position,TransCurrCode.length);
		position += TransCurrCode.length;
		byte[] ReferCurrCon = CommonConvert.longToBytes(this.ReferCurrCon);
		System.arraycopy(ReferCurrCon,0,data,position,ReferCurrCon.length);
		// Advances by exactly 4, matching the 4 bytes that size() counts and toBean reads for this
		// field.
		position += 4;
		byte[] AcquierId = new byte[this.AcquierId.length];
		System.arraycopy(this.AcquierId,0,data,position,AcquierId.length);
		position += AcquierId.length;
		byte[] TransType = new byte[1];
		TransType[0] = this.TransType;
		System.arraycopy(TransType,0,data,position,TransType.length);
		position += TransType.length;
		byte[] reserve = new byte[this.reserve.length];
		System.arraycopy(this.reserve,0,data,position,reserve.length);
		position += reserve.length;

		// At this point position is 307, so one byte is padding; it is already zero because data
		// is newly allocated.
		int mod = position % 4;
		if(mod != 0){
			System.arraycopy(new byte[4 - mod],0,data,position,(4 - mod));
		}

		return data;
	}

	/**
	 * Adds the current array lengths, 4 single bytes and 4 bytes for ReferCurrCon, giving 307.
	 * Since 307 % 4 is 3, 1 byte is added to make 308. Replacing a public array field with one of
	 * another length changes this total and every later offset.
	 */
	public int size(){
		int total = 0;
		total += MerchName.length;
		total += MerchCateCode.length;
		total += MerchId.length;
		total += TermId.length;
		total += 1;
		total += 1;
		total += 1;
		total += ReferCurrCode.length;
		total += CountryCode.length;
		total += TransCurrCode.length;
		total += 4;
		total += AcquierId.length;
		total += 1;
		total += reserve.length;
		int mod = total % 4;
		if(mod != 0){
			total += (4 - mod);
		}
		return total;
	}

	/**
	 * Reads the offsets listed for toBytes, so data needs at least 307 bytes or arraycopy throws;
	 * the padding byte is not read. Each array field is replaced by a new array rather than filled
	 * in place.
	 */
	public void toBean(byte[] data){
		int position = 0;
		byte[] MerchName = new byte[this.MerchName.length];
		System.arraycopy(data,position,MerchName,0,MerchName.length);
		this.MerchName = MerchName;
		position += MerchName.length;
		byte[] MerchCateCode = new byte[this.MerchCateCode.length];
		System.arraycopy(data,position,MerchCateCode,0,MerchCateCode.length);
		this.MerchCateCode = MerchCateCode;
		position += MerchCateCode.length;
		byte[] MerchId = new byte[this.MerchId.length];
		System.arraycopy(data,position,MerchId,0,MerchId.length);
		this.MerchId = MerchId;
		position += MerchId.length;
		byte[] TermId = new byte[this.TermId.length];
		System.arraycopy(data,position,TermId,0,TermId.length);
		this.TermId = TermId;
		position += TermId.length;
		byte[] TerminalType = new byte[1];
		System.arraycopy(data,position,TerminalType,0,TerminalType.length);
		this.TerminalType = TerminalType[0];
		position += TerminalType.length;
		byte[] TransCurrExp = new byte[1];
		System.arraycopy(data,position,TransCurrExp,0,TransCurrExp.length);
		this.TransCurrExp = TransCurrExp[0];
		position += TransCurrExp.length;
		byte[] ReferCurrExp = new byte[1];
		System.arraycopy(data,position,ReferCurrExp,0,ReferCurrExp.length);
		this.ReferCurrExp = ReferCurrExp[0];
		position += ReferCurrExp.length;
		byte[] ReferCurrCode = new byte[this.ReferCurrCode.length];
		System.arraycopy(data,position,ReferCurrCode,0,ReferCurrCode.length);
		this.ReferCurrCode = ReferCurrCode;
		position += ReferCurrCode.length;
		byte[] CountryCode = new byte[this.CountryCode.length];
		System.arraycopy(data,position,CountryCode,0,CountryCode.length);
		this.CountryCode = CountryCode;
		position += CountryCode.length;
		byte[] TransCurrCode = new byte[this.TransCurrCode.length];
		System.arraycopy(data,position,TransCurrCode,0,TransCurrCode.length);
		this.TransCurrCode = TransCurrCode;
		position += TransCurrCode.length;
		byte[] ReferCurrCon = new byte[4];
		System.arraycopy(data,position,ReferCurrCon,0,4);
		this.ReferCurrCon = CommonConvert.bytesToLong(ReferCurrCon);
		position += 4;
		byte[] AcquierId = new byte[this.AcquierId.length];
		System.arraycopy(data,position,AcquierId,0,AcquierId.length);
		this.AcquierId = AcquierId;
		position += AcquierId.length;
		byte[] TransType = new byte[1];
		System.arraycopy(data,position,TransType,0,TransType.length);
		this.TransType = TransType[0];
		position += TransType.length;
		byte[] reserve = new byte[this.reserve.length];
		System.arraycopy(data,position,reserve,0,reserve.length);
		this.reserve = reserve;

	}


	/**
	 * Getters return the internal arrays, not copies. Writing into one changes what toBytes emits,
	 * and once toBean swaps in new arrays, an earlier reference no longer reflects this object.
	 */
	public byte[] getAcquierId() {
		return AcquierId;
	}

	public byte[] getCountryCode() {
		return CountryCode;
	}

	public byte[] getMerchCateCode() {
		return MerchCateCode;
	}

	public byte[] getMerchId() {
		return MerchId;
	}

	public byte[] getMerchName() {
		return MerchName;
	}

	public byte[] getReferCurrCode() {
		return ReferCurrCode;
	}

	public long getReferCurrCon() {
		return ReferCurrCon;
	}

	public byte getReferCurrExp() {
		return ReferCurrExp;
	}

	public byte[] getReserve() {
		return reserve;
	}

	public byte[] getTermId() {
		return TermId;
	}

	public byte getTerminalType() {
		return TerminalType;
	}

	public byte[] getTransCurrCode() {
		return TransCurrCode;
	}

	public byte getTransCurrExp() {
		return TransCurrExp;
	}

	public byte getTransType() {
		return TransType;
	}

	/**
	 * Any long is stored, but the record has room for only 4 bytes of it.
	 */
	public void setReferCurrCon(long ReferCurrCon) {
		this.ReferCurrCon = ReferCurrCon;
	}

	public void setReferCurrExp(byte ReferCurrExp) {
		this.ReferCurrExp = ReferCurrExp;
	}

	public void setTerminalType(byte TerminalType) {
		this.TerminalType = TerminalType;
	}

	public void setTransCurrExp(byte TransCurrExp) {
		this.TransCurrExp = TransCurrExp;
	}

	public void setTransType(byte TransType) {
		this.TransType = TransType;
	}
}
