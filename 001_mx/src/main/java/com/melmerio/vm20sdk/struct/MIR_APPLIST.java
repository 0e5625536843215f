/*
 * Packs one application entry (an identifier, a version, kernel settings, seven long values
 * carried in four-byte slots, three 5-byte arrays, a priority byte and a reserved block) into a
 * fixed-length byte record and reads it back. toBytes writes the fields in declaration order into
 * a buffer of size() bytes, and toBean reads them in the same order, so these three methods must
 * change together. The array fields are public and are also passed through getters and setters as
 * the caller's own array references.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.CommonConvert;

public class MIR_APPLIST {
	public byte[]	AID = new byte[16];			//应用标识ID
    public byte		AidLen;							// AID长度
    public byte[]	ucVersion = new byte[2];		//应用版本
    public byte		ucKernelID;					//内核ID(Kernel ID)用于标识应用要求使用的内核
    public byte		KernelConfig;					// 内核特定配置(ucKernelConfig)
    public byte	ucCLCDCVMTransLimitCheck;
    public long ucCLNOCDCVMTransLimitCheck;
    public long ucNoCVMLimitCheck;
    public long ucFloorLimitCheck;
    public long ulNoCVMLimit;
    public long ulFloorLimit;
    public long ulCLCDCVM_TransLimit;
    public long ulCLNOCDCVM_TransLimit;
    public byte[]	ucTACDenial = new byte[5];
    public byte[]	ucTACOnline = new byte[5];
    public byte[]	ucTACDefault = new byte[5];
    public byte		priority;
    public byte[]	reserved = new byte[127];

    /**
     * Writes every field back to back at a running offset. With the default array lengths the
     * single bytes end at offset 21, the seven limits fill 22–49, the three TAC arrays fill 50–64,
     * priority sits at 65 and reserved fills 66–192, which leaves three pad bytes to reach size()
     * = 196.
     */
    public byte[] toBytes() {
		int len = this.size();
		byte[] tmp = new byte[len];
		int offset = 0;
		byte[] bt = this.getAID();
		byte[] t_1 = new byte[bt.length];
		System.arraycopy(bt, 0, tmp, offset, bt.length);
		offset += bt.length;

		byte[] bt1 = {this.getAidLen()};
		System.arraycopy(bt1, 0, tmp, offset, bt1.length);
		offset += bt1.length;

		byte[] bt2 = this.getUcVersion();
		byte[] t_3 = new byte[bt2.length];
		System.arraycopy(bt2, 0, tmp, offset, bt2.length);
		offset += bt2.length;

		byte[] bt3 = {this.getUcKernelID()};
		System.arraycopy(bt3, 0, tmp, offset, bt3.length);
		offset += bt3.length;

		byte[] bt4 = {this.getKernelConfig()};
		System.arraycopy(bt4, 0, tmp, offset, bt4.length);
		offset += bt4.length;

		byte[] bt5 = {this.getUcCLCDCVMTransLimitCheck()};
		System.arraycopy(bt5, 0, tmp, offset, bt5.length);
		offset += bt5.length;


		{
			// Each long takes up whatever CommonConvert.longToBytes returns. The offsets and
			// size() assume that is four bytes, which matches the four-byte reads in toBean.
			byte[] tmp1 = CommonConvert.longToBytes(this.getUcCLNOCDCVMTransLimitCheck());
			System.arraycopy(tmp1, 0, tmp, offset, tmp1.length);
			offset += tmp1.length;
		}


		{
			byte[] tmp1 = CommonConvert.longToBytes(this.getUcNoCVMLimitCheck());
			System.arraycopy(tmp1, 0, tmp, offset, tmp1.length);
			offset += tmp1.length;
		}

		{
			byte[] tmp1 = CommonConvert.longToBytes(this.getUcFloorLimitCheck());
			System.arraycopy(tmp1, 0, tmp, offset, tmp1.length);
			offset += tmp1.length;
		}

		{
			byte[] tmp1 = CommonConvert.longToBytes(this.getUlNoCVMLimit());
			System.arraycopy(tmp1, 0, tmp, offset, tmp1.length);
			offset += tmp1.length;
		}
		{
			byte[] tmp1 = CommonConvert.longToBytes(this.getUlFloorLimit());
			System.arraycopy(tmp1, 0, tmp, offset, tmp1.length);
			offset += tmp1.length;
		}
		{
			byte[] tmp1 = CommonConvert.longToBytes(this.getUlCLCDCVM_TransLimit());
			System.arraycopy(tmp1, 0, tmp, offset, tmp1.length);
			offset += tmp1.length;
		}
		{
			byte[] tmp1 = CommonConvert.longToBytes(this.getUlCLNOCDCVM_TransLimit());
			System.arraycopy(tmp1, 0, tmp, offset, tmp1.length);
			offset += tmp1.length;
		}

		byte[] bt6 = this.getUcTACDenial();
		byte[] t_12 = new byte[bt6.length];
		System.arraycopy(bt6, 0, tmp, offset, bt6.length);
		offset += bt6.length;

		byte[] bt7 = this.getUcTACOnline();
		byte[] t_13 = new byte[bt7.length];
		System.arraycopy(bt7, 0, tmp, offset, bt7.length);
		offset += bt7.length;

		byte[] bt8 = this.getUcTACDefault();
		byte[] t_14 = new byte[bt8.length];
		System.arraycopy(bt8, 0, tmp, offset, bt8.length);
		offset += bt8.length;

		byte[] bt9 = {this.getPriority()};
		System.arraycopy(bt9, 0, tmp, offset, bt9.length);
		offset += bt9.length;

		byte[] bt10 = this.getReserved();
		byte[] t_16 = new byte[bt10.length];
		System.arraycopy(bt10, 0, tmp, offset, bt10.length);
		offset += bt10.length;

		// Rounds the offset up to a multiple of four. tmp is a new zero-filled array, so copying
		// the pad array only advances the offset: for example, 193 advances by 3 to 196.
		if(offset%4!=0){
			byte[] t= new byte[4-offset%4];
			System.arraycopy(t, 0, tmp, offset, t.length);
			offset += t.length;
		}
		return tmp;
	}

	/**
	 * Adds the array lengths to 33 for the scalars (five single bytes plus seven four-byte longs,
	 * 5 + 28), then rounds up to a multiple of four: 16+2+5+5+5+127+33 = 193, which becomes 196.
	 * The lengths come from the arrays held now, so swapping one through a setter changes the
	 * record size.
	 */
	public int size() {
		int len = AID.length + ucVersion.length + ucTACDefault.length + ucTACDenial.length + ucTACOnline.length + reserved.length + 33;
		if(len%4!=0){
			len = len + (4 - len%4);
		}
		return len;
	}





	/**
	 * Reads the layout that toBytes writes, taking each array's length from the field held at call
	 * time. tmp must hold at least the unpadded length (193 by default), or System.arraycopy
	 * throws an IndexOutOfBoundsException, and any trailing pad bytes are ignored. Each array
	 * field is replaced with a new array rather than filled in place.
	 */
	public void toBean(byte[] tmp) {
		int offset = 0;
		byte[] bt = new byte[AID.length];
		System.arraycopy(tmp, offset, bt, 0, bt.length);
		this.setAID(bt);
		offset += bt.length;

		byte[] bt1 = new byte[1];
		System.arraycopy(tmp, offset, bt1, 0, bt1.length);
		this.setAidLen(bt1[0]);
		offset += 1;

		byte[] bt2 = new byte[ucVersion.length];
		System.arraycopy(tmp, offset, bt2, 0, bt2.length);
		this.setUcVersion(bt2);
		offset += bt2.length;

		byte[] bt3 = new byte[1];
		System.arraycopy(tmp, offset, bt3, 0, bt3.length);
		this.setUcKernelID(bt3[0]);
		offset += 1;

		byte[] bt4 = new byte[1];
		System.arraycopy(tmp, offset, bt4, 0, bt4.length);
		this.setKernelConfig(bt4[0]);
		offset += 1;

		byte[] bt5 = new byte[1];
		System.arraycopy(tmp, offset, bt5, 0, bt5.length);
		this.setUcCLCDCVMTransLimitCheck(bt5[0]);
		offset += 1;

		{
			// Each limit takes four bytes, decoded by CommonConvert.bytesToLong; with default
			// lengths the first one starts at offset 22.
			byte[] bt6 = new byte[4];
			System.arraycopy(tmp, offset, bt6, 0, bt6.length);
			this.setUcCLNOCDCVMTransLimitCheck(CommonConvert.bytesToLong(bt6));
			offset += bt6.length;
		}
		{
			byte[] bt6 = new byte[4];
			System.arraycopy(tmp, offset, bt6, 0, bt6.length);
			this.setUcNoCVMLimitCheck(CommonConvert.bytesToLong(bt6));
			offset += bt6.length;
		}
		{
			byte[] bt6 = new byte[4];
			System.arraycopy(tmp, offset, bt6, 0, bt6.length);
			this.setUcFloorLimitCheck(CommonConvert.bytesToLong(bt6));
			offset += bt6.length;
		}

		{
			byte[] bt6 = new byte[4];
			System.arraycopy(tmp, offset, bt6, 0, bt6.length);
			this.setUlNoCVMLimit(CommonConvert.bytesToLong(bt6));
			offset += bt6.length;
		}
		{
			byte[] bt6 = new byte[4];
			System.arraycopy(tmp, offset, bt6, 0, bt6.length);
			this.setUlFloorLimit(CommonConvert.bytesToLong(bt6));
			offset += bt6.length;
		}
		{
			byte[] bt6 = new byte[4];
			System.arraycopy(tmp, offset, bt6, 0, bt6.length);
			this.setUlCLCDCVM_TransLimit(CommonConvert.bytesToLong(bt6));
			offset += bt6.length;
		}
		{
			byte[] bt6 = new byte[4];
			System.arraycopy(tmp, offset, bt6, 0, bt6.length);
			this.setUlCLNOCDCVM_TransLimit(CommonConvert.bytesToLong(bt6));
			offset += bt6.length;
		}


		byte[] bt6 = new byte[ucTACDenial.length];
		System.arraycopy(tmp, offset, bt6, 0, bt6.length);
		this.setUcTACDenial(bt6);
		offset += bt6.length;

		byte[] bt7 = new byte[ucTACOnline.length];
		System.arraycopy(tmp, offset, bt7, 0, bt7.length);
		this.setUcTACOnline(bt7);
		offset += bt7.length;

		byte[] bt8 = new byte[ucTACDefault.length];
		System.arraycopy(tmp, offset, bt8, 0, bt8.length);
		this.setUcTACDefault(bt8);
		offset += bt8.length;

		byte[] bt9 = new byte[1];
		System.arraycopy(tmp, offset, bt9, 0, bt9.length);
		this.setPriority(bt9[0]);
		offset += 1;

		byte[] bt10 = new byte[reserved.length];
		System.arraycopy(tmp, offset, bt10, 0, bt10.length);
		this.setReserved(bt10);
		offset += bt10.length;

	}

	/**
	 * The array getters return the live field array, so writing into it changes what toBytes later
	 * emits.
	 */
	public byte[] getAID() {
		return AID;
	}
	public byte getAidLen() {
		return AidLen;
	}
	public byte getKernelConfig() {
		return KernelConfig;
	}
	public byte getPriority() {
		return priority;
	}
	public byte[] getReserved() {
		return reserved;
	}
	public byte getUcCLCDCVMTransLimitCheck() {
		return ucCLCDCVMTransLimitCheck;
	}
	public long getUcCLNOCDCVMTransLimitCheck() {
		return ucCLNOCDCVMTransLimitCheck;
	}
	public long getUcFloorLimitCheck() {
		return ucFloorLimitCheck;
	}
	public byte getUcKernelID() {
		return ucKernelID;
	}
	public long getUcNoCVMLimitCheck() {
		return ucNoCVMLimitCheck;
	}
	public byte[] getUcTACDefault() {
		return ucTACDefault;
	}
	public byte[] getUcTACDenial() {
		return ucTACDenial;
	}
	public byte[] getUcTACOnline() {
		return ucTACOnline;
	}
	public byte[] getUcVersion() {
		return ucVersion;
	}
	public long getUlCLCDCVM_TransLimit() {
		return ulCLCDCVM_TransLimit;
	}
	public long getUlCLNOCDCVM_TransLimit() {
		return ulCLNOCDCVM_TransLimit;
	}
	public long getUlFloorLimit() {
		return ulFloorLimit;
	}
	public long getUlNoCVMLimit() {
		return ulNoCVMLimit;
	}
	/**
	 * The array setters store the caller's reference with no copy and no length check, so a
	 * different length moves every later offset in toBytes, size and toBean.
	 */
	public void setAID(byte[] aID) {
		AID = aID;
	}
	public void setAidLen(byte aidLen) {
		AidLen = aidLen;
	}
	public void setKernelConfig(byte kernelConfig) {
		KernelConfig = kernelConfig;
	}
	public void setPriority(byte priority) {
		this.priority = priority;
	}
	public void setReserved(byte[] reserved) {
		this.reserved = reserved;
	}
	public void setUcCLCDCVMTransLimitCheck(byte ucCLCDCVMTransLimitCheck) {
		this.ucCLCDCVMTransLimitCheck = ucCLCDCVMTransLimitCheck;
	}
	public void setUcCLNOCDCVMTransLimitCheck(long ucCLNOCDCVMTransLimitCheck) {
		this.ucCLNOCDCVMTransLimitCheck = ucCLNOCDCVMTransLimitCheck;
	}
	public void setUcFloorLimitCheck(long ucFloorLimitCheck) {
		this.ucFloorLimitCheck = ucFloorLimitCheck;
	}
	public void setUcKernelID(byte ucKernelID) {
		this.ucKernelID = ucKernelID;
	}
	public void setUcNoCVMLimitCheck(long ucNoCVMLimitCheck) {
		this.ucNoCVMLimitCheck = ucNoCVMLimitCheck;
	}
	public void setUcTACDefault(byte[] ucTACDefault) {
		this.ucTACDefault = ucTACDefault;
	}
	public void setUcTACDenial(byte[] ucTACDenial) {
		this.ucTACDenial = ucTACDenial;
	}
	public void setUcTACOnline(byte[] ucTACOnline) {
		this.ucTACOnline = ucTACOnline;
	}
	public void setUcVersion(byte[] ucVersion) {
		this.ucVersion = ucVersion;
	}
	public void setUlCLCDCVM_TransLimit(long ulCLCDCVM_TransLimit) {
		this.ulCLCDCVM_TransLimit = ulCLCDCVM_TransLimit;
	}
	public void setUlCLNOCDCVM_TransLimit(long ulCLNOCDCVM_TransLimit) {
		this.ulCLNOCDCVM_TransLimit = ulCLNOCDCVM_TransLimit;
	}
	public void setUlFloorLimit(long ulFloorLimit) {
		this.ulFloorLimit = ulFloorLimit;
	}
	public void setUlNoCVMLimit(long ulNoCVMLimit) {
		this.ulNoCVMLimit = ulNoCVMLimit;
	}






}
