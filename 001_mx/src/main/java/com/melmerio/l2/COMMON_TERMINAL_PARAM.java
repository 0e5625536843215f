package com.melmerio.l2;

/**
 * Terminal parameters of the native kernel. Plain fields, mirrored by the JNI code.
 */
public class COMMON_TERMINAL_PARAM {
	public byte[] MerchName = new byte[128];
	public byte[] MerchCateCode = new byte[2];
	public byte[] MerchId = new byte[15];
	public byte[] TermId = new byte[8];
	public byte TerminalType;
	public byte TransCurrExp;
	public byte ReferCurrExp;
	public byte[] ReferCurrCode = new byte[2];
	public long ReferCurrCon;
	public byte[] CountryCode = new byte[2];
	public byte[] TransCurrCode = new byte[2];
	public byte[] AcquierId = new byte[12];
	public byte TransType;
	public byte[] reserve = new byte[128];
}
