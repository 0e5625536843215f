/*
 * Mutable DPAS terminal settings for SetParam_Api, GetParam_Api and SaveParam_Api; every array is
 * preallocated at a fixed size.
 */
package com.melmerio.l2;

public class DPAS_TERM_PARAM {
	public byte EnAutoSel;

	public byte  ZIPMode;
    public byte	LoyaltyProgramID;

	public byte[] TTQ = new byte[4];
	public byte[] Capability = new byte[3];
	public byte[] Tax1 = new byte[2];
	public byte[] Tax2 = new byte[2];
	public byte   bCheckBlacklist;
	public byte[] reserved = new byte[127];
} ;
