package com.melmerio.l2;

/**
 * A CA public key for the native kernel (fields as the kernel reads them). Plain fields, mirrored by the JNI code.
 */
public class EMV_CAPK {
	public byte[] RID = new byte[5];
	public byte KeyID;
	public byte HashInd;
	public byte ArithInd;
	public byte ModulLen;
	public byte[] Modul = new byte[248];
	public byte ExponentLen;
	public byte[] Exponent = new byte[3];
	public byte[] ExpDate = new byte[3];
	public byte[] CheckSum = new byte[20];
}
