/*
 * Mutable DPAS application entry for AddApp_Api and GetApp_Api, with byte flag fields beside int
 * limit amounts and each array allocated at its fixed size on construction.
 */
package com.melmerio.l2;

public class DPAS_APPLIST {
	public byte[] AID = new byte[16];
	public byte AidLen;
	public byte[] Version = new byte[2];
	public byte priority;


	public byte bHasFloorLimit;
	public byte bStatusCheck;
	public byte bZeroAmtCheck;
	public byte bTransLimitCheck;
	public byte bFloorLimitCheck;
	public byte bCVMLimitCheck;

	public byte ZeroAmtCheckOpt;
    
	public int TransLimit;
	public int FloorLimit;
	public int TermFloorLimit;
	public int CVMLimit;
	public byte[] reserved = new byte[127];
	public byte[] TTQ = new byte[4];

} ;
