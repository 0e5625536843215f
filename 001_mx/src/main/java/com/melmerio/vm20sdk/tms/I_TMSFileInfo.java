/*
 * Converts a file description to and from a 52-byte record made of a 32-byte name, a 4-byte size
 * and a 16-byte version, in that order. size adds no 4-byte padding, and the total is aligned only
 * because 32+4+16 = 52 is a multiple of 4.
 */
package com.melmerio.vm20sdk.tms;

public class I_TMSFileInfo 
{
	public byte[] fname;
	public byte[] fsize;	
	public byte[] ver;
	
	public I_TMSFileInfo()
	{
		fname = new byte[32];
		fsize = new byte[4];
		ver = new byte[16];		
	}
	
	public byte[] toBytes()
	{
		byte[] result = new byte[this.size()];
		byte[] fname = this.fname;
		byte[] temp_fname = new byte[fname.length];
	    System.arraycopy(fname, 0, result, 0, fname.length);
	    int temp_Length = fname.length;
	    
		byte[] fsize = this.fsize;
		byte[] fsize_Bt = new byte[fsize.length];
		System.arraycopy(fsize, 0, result, temp_Length, fsize.length);
		temp_Length += fsize.length;

		byte[] ver = this.ver;
		byte[] ver_Bt = new byte[ver.length];
		System.arraycopy(ver, 0, result, temp_Length, ver.length);
		temp_Length += ver.length;
		
		return result;
	}
	
	public int size()
	{
		int i =fname.length+fsize.length+ver.length;
		return i;
	}

	/**
	 * Reads fields at offsets 0, 32 and 36 using the current array widths, so bt needs at least 52
	 * bytes by default. Each field is replaced by a new array.
	 */
	public void toBean(byte[] bt)
	{
		byte[] fname = new byte[this.fname.length];
		System.arraycopy(bt, 0, fname, 0, fname.length);
		this.fname = fname;
		int temp_Length = fname.length;
		
		byte[] fsize = new byte[this.fsize.length];
		System.arraycopy(bt, temp_Length, fsize, 0, fsize.length);
		this.fsize = fsize;
		temp_Length+=fsize.length;
		

		byte[] ver = new byte[this.ver.length];
		System.arraycopy(bt, temp_Length, ver, 0, ver.length);
		this.ver = ver;
	}

	public byte[] getFname() {
		return fname;
	}

	public byte[] getFsize() {
		return fsize;
	}

	public byte[] getVer() {
		return ver;
	}

	public void setFname(byte[] fname) {
		this.fname = fname;
	}

	public void setFsize(byte[] fsize) {
		this.fsize = fsize;
	}

	public void setVer(byte[] ver) {
		this.ver = ver;
	}
	
}
