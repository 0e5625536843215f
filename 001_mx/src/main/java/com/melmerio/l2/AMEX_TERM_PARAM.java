/*
 * Mutable terminal settings for AMEX SetParam_Api, GetParam_Api and SaveParam_Api; the nested
 * limits object and every array exist from construction.
 */
package com.melmerio.l2;

public class AMEX_TERM_PARAM {
	public byte ClCapbilities;
	public byte MagStripeOnlyFlag;
	public byte EnAutoSel;
	public AMEX_SETS_DYNLIMITS DynDefultLimt = new AMEX_SETS_DYNLIMITS();
	public byte[]	 EnhancedClCapbilities = new byte[4];
	public byte	 DelayedAuthFlag;
	public byte	 ForceOnline;
	public byte	 CheckBlacklist;
	public byte[]	 TermCapability = new byte[3];
	public byte[]	 reserved = new byte[127];
} ;
