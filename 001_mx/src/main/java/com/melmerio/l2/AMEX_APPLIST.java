/*
 * Mutable application entry for AMEX.AddApp_Api and GetApp_Api; each array is allocated at its
 * fixed size on construction, ready to be filled in place.
 */
package com.melmerio.l2;

public class AMEX_APPLIST {
	public byte[] AID = new byte[16];
	public byte AidLen;
	public byte[] Version = new byte[2];
	public byte priority;

	public byte KernelID;
	public byte KernelConfig;
	public byte FloorLimitCheck;
	public byte TransLimitCheck;
	public byte CVMLimitCheck;

	public int FloorLimit;
	public int TermFloorLimit;
	public int CVMLimit;
	public int CLTransLimit;
	public byte[] TACDenial = new byte[5];
	public byte[] TACOnline = new byte[5];
	public byte[] TACDefault = new byte[5];
	public byte[] Reserved=new byte[127];
};
