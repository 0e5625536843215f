package com.melmerio.l2;

/**
 * Amex dynamic reader limits for the native kernel. Plain fields, mirrored by the JNI code.
 */
public class AMEX_SETS_DYNLIMITS {
	public int FloorLimit;
	public int CLTransLimit;
	public int CVMLimit;
}
