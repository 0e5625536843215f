/*
 * Holds one file-download response: a 32-byte name, 4-byte offset, 4-byte data length and
 * 2048-byte data block, at offsets 0, 32, 36 and 40, for 2088 bytes in all. The four buffers are
 * static, so every instance and the static getters and setters share one copy. toBean on any
 * instance replaces the class-wide arrays, and toBytes on any instance writes them.
 */
package com.melmerio.vm20sdk.tms;

public class I_TMSDownFileResp 
{
	public static byte[] fname = new byte[32];
	public static byte[] foff = new byte[4];
	public static byte[] dataLen = new byte[4];
	public static byte[] data = new byte[2048];
	
	public byte[] toBytes()
	{
		byte[] result = new byte[this.size()];
		byte[] fname = I_TMSDownFileResp.fname;
		byte[] temp_fname = new byte[fname.length];
	    System.arraycopy(fname, 0, result, 0, fname.length);
	    int temp_fname_Length = fname.length;
	    
		byte[] foff = I_TMSDownFileResp.foff;
		byte[] foff_Bt = new byte[foff.length];
		System.arraycopy(foff, 0, result, temp_fname_Length, foff.length);
		temp_fname_Length += foff.length;
		
		byte[] dataLen = I_TMSDownFileResp.dataLen;
		byte[] dataLen_Bt = new byte[dataLen.length];
		System.arraycopy(dataLen, 0, result, temp_fname_Length, dataLen.length);
		temp_fname_Length += dataLen.length;
		
		byte[] data = I_TMSDownFileResp.data;
		byte[] data_Bt = new byte[data.length];
		System.arraycopy(data, 0, result, temp_fname_Length, data.length);
		temp_fname_Length += data.length;
		if (temp_fname_Length%4 != 0)
		{
			byte[] bt_tmp = new byte[4-(temp_fname_Length%4)];
			System.arraycopy(bt_tmp, 0, result, temp_fname_Length, bt_tmp.length);
		}		
		return result;
	}
	
	public int size()
	{
		// 32+4+4+2048 gives 2088 by default, already a multiple of 4.
		int i =fname.length+foff.length+dataLen.length+data.length;
		if (i % 4 !=0 )
		{
			i +=(4-(i%4));
		}
		return i;
	}
	
	/**
	 * The whole data buffer is copied at its current length whatever value dataLen holds, so bt
	 * needs at least 2088 bytes by default. dataLen is kept as raw bytes and not interpreted here.
	 */
	public void toBean(byte[] bt)
	{
		byte[] fname = new byte[this.fname.length];
		System.arraycopy(bt, 0, fname, 0, fname.length);
		this.fname = fname;
		int temp_bt_fname_Length = fname.length;
		
		byte[] foff = new byte[this.foff.length];
		System.arraycopy(bt, temp_bt_fname_Length, foff, 0, foff.length);
		this.foff = foff;
		temp_bt_fname_Length+=foff.length;
		
		byte[] dataLen = new byte[this.dataLen.length];
		System.arraycopy(bt, temp_bt_fname_Length, dataLen, 0, dataLen.length);
		this.dataLen = dataLen;
		temp_bt_fname_Length+=dataLen.length;
		
		byte[] data = new byte[this.data.length];
		System.arraycopy(bt, temp_bt_fname_Length, data, 0, data.length);
		this.data = data;
	}
	
	public static byte[] getData() {
		return data;
	}

	public static byte[] getDataLen() {
		return dataLen;
	}

	public static byte[] getFname() {
		return fname;
	}

	public static byte[] getFoff() {
		return foff;
	}

	/**
	 * Changing the data array length changes size() and the number of bytes toBean expects, for
	 * every instance.
	 */
	public static void setData(byte[] data) {
		I_TMSDownFileResp.data = data;
	}
	public static void setDataLen(byte[] dataLen) {
		I_TMSDownFileResp.dataLen = dataLen;
	}
	
	public static void setFname(byte[] fname) {
		I_TMSDownFileResp.fname = fname;
	}
	
	public static void setFoff(byte[] foff) {
		I_TMSDownFileResp.foff = foff;
	}
}
