/*
 * Converts terminal settings (a five-byte capability array, six single-byte flags and a 128-byte
 * reserved block) to a padded byte record and back. The byte order differs from the declaration
 * order: ucCheckBlacklist is written first and bSupportAccTypeSel is the last flag, so toBytes and
 * toBean must keep that order in step.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.ByteUtils;

public class MIR_TERM_PARAM {
	public byte[] ExCapability = new byte[5];		//终端性能
    public byte ucCheckBlacklist;
    public byte bCheckBlacklist;					//是否检查黑明单
    public byte bSupportAccTypeSel;				//支持账户类型选择
    public byte ForceOnline;
    public byte GetDataPIN;
    public byte SupportPSESel;
    public byte[] reserved = new byte[128];		//保留字段

    /**
     * Copies into the existing array instead of storing the caller's array. The whole field is
     * first passed to ByteUtils.memset with 0, then min(5, input length) bytes are copied. A
     * 3-byte input fills positions 0–2, and a 7-byte input keeps only its first 5. The field
     * length never changes, which keeps size() at 140; a null argument throws when its length is
     * read.
     */
    public void setExCapability(byte[] exCapability) {
        int mLen = this.ExCapability.length > exCapability.length ? exCapability.length : this.ExCapability.length;
        ByteUtils.memset(this.ExCapability, 0, this.ExCapability.length);
        System.arraycopy(exCapability, 0, this.ExCapability, 0, mLen);
    }

    /**
     * Uses the same bounded copy for the 128-byte reserved block, so a longer input is cut to its
     * first 128 bytes.
     */
    public void setReserved(byte[] reserved) {
        int mLen = this.reserved.length > reserved.length ? reserved.length : this.reserved.length;
        ByteUtils.memset(this.reserved, 0, this.reserved.length);
        System.arraycopy(reserved, 0, this.reserved, 0, mLen);
    }

	/**
	 * With default lengths the layout is: ucCheckBlacklist at 0, ExCapability at 1–5,
	 * bCheckBlacklist at 6, ForceOnline at 7, GetDataPIN at 8, SupportPSESel at 9,
	 * bSupportAccTypeSel at 10 and reserved at 11–138, so tmp needs at least 139 bytes. Unlike the
	 * setters, this assigns new arrays directly to ExCapability and reserved.
	 */
	public void toBean(byte[] tmp) {
		int offset = 0;
		byte[] bt = new byte[1];
		System.arraycopy(tmp, offset, bt, 0, bt.length);
		this.setUcCheckBlacklist(bt[0]);
		offset += 1;

		byte[] bt1 = new byte[ExCapability.length];
		System.arraycopy(tmp, offset, bt1, 0, bt1.length);
		this.ExCapability = bt1;
		offset += bt1.length;

		byte[] bt3 = new byte[1];
		System.arraycopy(tmp, offset, bt3, 0, bt3.length);
		this.setbCheckBlacklist(bt3[0]);
		offset += bt3.length;

		byte[] bt4 = new byte[1];
		System.arraycopy(tmp, offset, bt4, 0, bt4.length);
		this.setForceOnline(bt4[0]);
		offset += bt4.length;

		byte[] bt5 = new byte[1];
		System.arraycopy(tmp, offset, bt5, 0, bt5.length);
		this.setGetDataPIN(bt5[0]);
		offset += bt5.length;

		byte[] bt6 = new byte[1];
		System.arraycopy(tmp, offset, bt6, 0, bt6.length);
		this.setSupportPSESel(bt6[0]);
		offset += bt6.length;


		byte[] bt7 = new byte[1];
		System.arraycopy(tmp, offset, bt7, 0, bt7.length);
		this.setbSupportAccTypeSel(bt7[0]);
		offset += bt7.length;


		byte[] bt8 = new byte[reserved.length];
		System.arraycopy(tmp, offset, bt8, 0, bt8.length);
		this.reserved = bt8;
		offset += bt8.length;


	}

	public byte[] toBytes() {
		int len = this.size();
		byte[] tmp = new byte[len];
		int offset = 0;
		byte[] bt = {this.getUcCheckBlacklist()};
		System.arraycopy(bt, 0, tmp, offset, bt.length);
		offset += bt.length;

		byte[] bt1 = this.getExCapability();
		byte[] t_2 = new byte[bt1.length];
		System.arraycopy(bt1, 0, tmp, offset, bt1.length);
		offset += bt1.length;

		byte[] bt3 = {this.getbCheckBlacklist()};
		System.arraycopy(bt3, 0, tmp, offset, bt3.length);
		offset += bt3.length;

		byte[] bt4 = {this.getForceOnline()};
		System.arraycopy(bt4, 0, tmp, offset, bt4.length);
		offset += bt4.length;

		byte[] bt5 = {this.getGetDataPIN()};
		System.arraycopy(bt5, 0, tmp, offset, bt5.length);
		offset += bt5.length;

		byte[] bt6 = {this.getSupportPSESel()};
		System.arraycopy(bt6, 0, tmp, offset, bt6.length);
		offset += bt6.length;

		byte[] bt7 = {this.getbSupportAccTypeSel()};
		System.arraycopy(bt7, 0, tmp, offset, bt7.length);
		offset += bt7.length;

		byte[] bt8 = this.getReserved();
		byte[] t_8 = new byte[bt8.length];
		System.arraycopy(bt8, 0, tmp, offset, bt8.length);
		offset += bt8.length;

        // The offset reaches 139 here, so one zero pad byte brings it to size() = 140.
        if(offset%4!=0){
            byte[] t= new byte[4-offset%4];
            System.arraycopy(t, 0, tmp, offset, t.length);
            offset += t.length;
        }
		return tmp;
	}

	/**
	 * Five capability bytes, 128 reserved bytes and 6 flags make 139, which rounds up to 140.
	 */
	public int size() {
		int len = ExCapability.length+reserved.length+6;
		if(len%4!=0){
            len = len + (4 - len%4);
        }
        return len;
	}


	public byte[] getExCapability() {
		return ExCapability;
	}
	public byte getForceOnline() {
		return ForceOnline;
	}
	public byte getGetDataPIN() {
		return GetDataPIN;
	}
	public byte[] getReserved() {
		return reserved;
	}
	public byte getSupportPSESel() {
		return SupportPSESel;
	}
	public byte getUcCheckBlacklist() {
		return ucCheckBlacklist;
	}
	public byte getbCheckBlacklist() {
		return bCheckBlacklist;
	}
	public byte getbSupportAccTypeSel() {
		return bSupportAccTypeSel;
	}


	public void setForceOnline(byte forceOnline) {
		ForceOnline = forceOnline;
	}
	public void setGetDataPIN(byte getDataPIN) {
		GetDataPIN = getDataPIN;
	}
	public void setSupportPSESel(byte supportPSESel) {
		SupportPSESel = supportPSESel;
	}
	public void setUcCheckBlacklist(byte ucCheckBlacklist) {
		this.ucCheckBlacklist = ucCheckBlacklist;
	}
	public void setbCheckBlacklist(byte bCheckBlacklist) {
		this.bCheckBlacklist = bCheckBlacklist;
	}
	public void setbSupportAccTypeSel(byte bSupportAccTypeSel) {
		this.bSupportAccTypeSel = bSupportAccTypeSel;
	}


}
