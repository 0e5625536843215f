package com.melmerio.l2;

/**
 * Result of the PPSE selection, filled by the native kernel. Plain fields, mirrored by the JNI code.
 */
public class COMMON_PPSE_STATUS {
	public byte[] SW = new byte[2];
	public int FCITemplateLen;
	public byte[] FCITemplate = new byte[256];
	public int retCode;
}
