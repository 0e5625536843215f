/*
 * Builds and parses a file download request as a flat byte record. It holds a 32-byte file name,
 * 2-byte block count, 2-byte block size, 16-byte version, 4-byte file offset, 4-byte rate and
 * 8-byte model field, at offsets 0, 32, 34, 36, 52, 56 and 60. The constructor fixes these widths,
 * but the setters can swap in arrays of other lengths, and size, toBytes and toBean all follow the
 * current lengths. Every field stays a raw byte array, so the byte order and encoding of the
 * numeric fields are up to the caller.
 */
package com.melmerio.vm20sdk.tms;

public class I_TMSDownFileReq 
{
	public byte[] fname;
	public byte[] blkNum;
	public byte[] blkSize;
	public byte[] ver;
	public byte[] foff;
	public byte[] rate;
	public byte[] PosModel;
	
	/**
	 * The default widths sum to 68 bytes, a multiple of 4, so an unmodified request serializes to
	 * exactly 68 bytes with no padding.
	 */
	public I_TMSDownFileReq()
	{
		fname = new byte[32];
		blkNum = new byte[2];
		blkSize = new byte[2];
		ver = new byte[16];
		foff = new byte[4];
		rate = new byte[4];
		PosModel = new byte[8];
	}
	
	/**
	 * Writes the fields in fixed order with a running offset. Each copy uses the field's own
	 * length, so a setter-supplied array shorter or longer than the default shifts every later
	 * field.
	 */
	public byte[] toBytes()
	{
		byte[] result = new byte[this.size()];
		byte[] fname = this.fname;
		byte[] temp_fname = new byte[fname.length];
	    System.arraycopy(fname, 0, result, 0, fname.length);
	    int temp_fname_Length = fname.length;
	    
		byte[] blkNum = this.blkNum;
		byte[] blkNum_Bt = new byte[blkNum.length];
		System.arraycopy(blkNum, 0, result, temp_fname_Length, blkNum.length);
		temp_fname_Length += blkNum.length;
		
		byte[] blkSize = this.blkSize;
		byte[] blkSize_Bt = new byte[blkSize.length];
		System.arraycopy(blkSize, 0, result, temp_fname_Length, blkSize.length);
		temp_fname_Length += blkSize.length;
		
		byte[] ver = this.ver;
		byte[] ver_Bt = new byte[ver.length];
		System.arraycopy(ver, 0, result, temp_fname_Length, ver.length);
		temp_fname_Length += ver.length;
		
		byte[] foff = this.foff;
		byte[] foff_Bt = new byte[foff.length];
		System.arraycopy(foff, 0, result, temp_fname_Length, foff.length);
		temp_fname_Length += foff.length;
		
		byte[] rate = this.rate;
		byte[] rate_Bt = new byte[rate.length];
		System.arraycopy(rate, 0, result, temp_fname_Length, rate.length);
		temp_fname_Length += rate.length;
		
		byte[] POSModel = this.PosModel;
		byte[] bt_POSModel = new byte[POSModel.length];
		System.arraycopy(POSModel, 0, result, temp_fname_Length, POSModel.length);
		temp_fname_Length += POSModel.length;
		// Pad bytes are left as zero; for example, a 30-byte name would make the total 66 and add
		// two.
		if (temp_fname_Length%4 != 0)
		{
			byte[] bt_tmp = new byte[4-(temp_fname_Length%4)];
			System.arraycopy(bt_tmp, 0, result, temp_fname_Length, bt_tmp.length);
		}		
		return result;
	}
	
	/**
	 * Must agree with toBytes: both sum the same seven lengths and round up to the next multiple
	 * of 4.
	 */
	public int size()
	{
		int i =fname.length+blkNum.length+blkSize.length+ver.length+foff.length+rate.length+PosModel.length;
		if (i % 4 !=0 )
		{
			i +=(4-(i%4));
		}
		return i;
	}
	
	/**
	 * Parses in the same order toBytes writes, so bt needs at least the unpadded total, 68 bytes
	 * by default, or arraycopy throws IndexOutOfBoundsException. Each field gets a new array, so
	 * arrays handed out earlier by the getters are not updated.
	 */
	public void toBean(byte[] bt)
	{
		byte[] fname = new byte[this.fname.length];
		System.arraycopy(bt, 0, fname, 0, fname.length);
		this.fname = fname;
		int temp_bt_fname_Length = fname.length;
		
		byte[] blkNum = new byte[this.blkNum.length];
		System.arraycopy(bt, temp_bt_fname_Length, blkNum, 0, blkNum.length);
		this.blkNum = blkNum;
		temp_bt_fname_Length+=blkNum.length;
		
		byte[] blkSize = new byte[this.blkSize.length];
		System.arraycopy(bt, temp_bt_fname_Length, blkSize, 0, blkSize.length);
		this.blkSize = blkSize;
		temp_bt_fname_Length+=blkSize.length;
		
		byte[] ver = new byte[this.ver.length];
		System.arraycopy(bt, temp_bt_fname_Length, ver, 0, ver.length);
		this.ver = ver;
		temp_bt_fname_Length+=ver.length;
		
		byte[] foff = new byte[this.foff.length];
		System.arraycopy(bt, temp_bt_fname_Length, foff, 0, foff.length);
		this.foff = foff;
		temp_bt_fname_Length+=foff.length;

		byte[] rate = new byte[this.rate.length];
		System.arraycopy(bt, temp_bt_fname_Length, rate, 0, rate.length);
		this.rate = rate;
		temp_bt_fname_Length+=rate.length;
		
		byte[] PosModel = new byte[this.PosModel.length];
		System.arraycopy(bt, temp_bt_fname_Length, PosModel, 0, PosModel.length);
		this.PosModel = PosModel;		
	}
	
	public byte[] getBlkNum() {
		return blkNum;
	}

	public byte[] getBlkSize() {
		return blkSize;
	}

	public byte[] getFname() {
		return fname;
	}

	public byte[] getFoff() {
		return foff;
	}


	public byte[] getPosModel() {
		return PosModel;
	}

	public byte[] getRate() {
		return rate;
	}

	public byte[] getVer() {
		return ver;
	}

	/**
	 * Setters store the caller's array itself, so later changes to that array show up in toBytes.
	 */
	public void setBlkNum(byte[] blkNum) {
		this.blkNum = blkNum;
	}

	public void setBlkSize(byte[] blkSize) {
		this.blkSize = blkSize;
	}

	public void setFname(byte[] fname) {
		this.fname = fname;
	}

	public void setFoff(byte[] foff) {
		this.foff = foff;
	}

	public void setPosModel(byte[] posModel) {
		PosModel = posModel;
	}

	public void setRate(byte[] rate) {
		this.rate = rate;
	}

	public void setVer(byte[] ver) {
		this.ver = ver;
	}
	
}
