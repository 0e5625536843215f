/*
 * Holds the shared kernel layer: int result codes with EMV_OK as 0, byte code groups for online
 * and referral outcomes, card interfaces, transaction types and match modes, and native entry
 * points into the Common library for terminal parameters, CA keys, key revocations, a blacklist,
 * TLV tags, PPSE selection, card type and a debug log. Three private methods forward to one static
 * CommonCB that setCallback stores. nCanStop is a public static flag that SetPiccCancelStatus
 * overwrites.
 */
package com.melmerio.l2;

import com.melmerio.trans.api.constants.GlobalConstants;

public class Common {
    /**
     * Each error code is written as -(1 + n), so ERR_SEEPHONE is -112 and ERR_APPBLOCK is -3.
     * Every code in this list comes out negative and no two are equal, so a result tells success
     * (EMV_OK, 0) from failure by sign alone.
     */
    public static final int ERR_SEEPHONE                  =-(1 +111);
    public static final int ERR_ICCINSERTED               =-(1 +110);
    public static final int ERR_SELECTNEXT                =-(1 +113);
    public static final int ERR_NOAMOUNT                  =-(1 +114);

    public static final int ERR_CLNOTALLOWED          =-(1 +112);
    public static final int ERR_AGAIN                     =-(1 +104);
    public static final int ERR_APPBLOCK                  =-(1 +2);
    public static final int ERR_APPEXP                    =-(1 +25);
    public static final int ERR_APPEXPOL                  =-(1 +115);
    public static final int ERR_BLACKLIST                 =-(1 +26);
    public static final int ERR_USEOTHERCARD              =-(1 +27);
    public static final int ERR_ICCBLOCK                  =-(1 +21);
    public static final int ERR_USECONTACT                =-(1 +24);
    public static final int ERR_TIMEOUT                   =-(1 +5);
    public static final int ERR_EMVRSP                    =-(1 +1);
    public static final int ERR_USERCANCEL                =-(1 +4);
    public static final int ERR_NOAPP                     =-(1 +3);

    public static final int ERR_EMVDATA                   =-(1 +6);
    public static final int ERR_NOTACCEPT                 =-(1 +7);
    public static final int ERR_EMVDENIAL                 =-(1 +8);
    public static final int ERR_KEYEXP                    =-(1 +9);
    public static final int ERR_NOPINPAD                  =-(1 +10);
    public static final int ERR_NOPIN                     =-(1 +11);
    public static final int ERR_CAPKCHECKSUM              =-(1 +12);
    public static final int ERR_NOTFOUND                  =-(1 +13);
    public static final int ERR_NODATA                    =-(1 +14);
    public static final int ERR_OVERFLOW                  =-(1 +15);
    public static final int ERR_ICCCMD                    =-(1 +20);
    public static final int ERR_FILE                      =-(1 +100);
    public static final int ERR_PARAM                     =-(1 +101);
    public static final int ERR_PINBLOCK                  =-(1 +102);
    public static final int ERR_DATA_EXIST                =-(1 +103);

    public static final int ERR_READ_LAST_REC             =-(1 +200);
    public static final int ERR_DENIALFORECC		       =-(1 +201);
    public static final int ERR_LOADDLL		              =-(1 +202);
    public static final int ERR_UNSUPPORTED               =-(1 +31);

    public static final int EMV_OK                        = 0;

/**
 * These byte groups overlap one another: 0 is ONLINE_APPROVE, TRAN_TYPE_GOODS and PART_MATCH at
 * once, so a value means something only alongside the call that produced it.
 */
public static final byte ONLINE_APPROVE 		= 0	;
public static final byte ONLINE_FAILED 		= 1	;
public static final byte ONLINE_REFER 		= 2	;
public static final byte ONLINE_DENIAL 		= 3	;
public static final byte ONLINE_ABORT 		= 4	;



public static final int REFER_APPROVE 		= 1	;
public static final int REFER_DENIAL 		= 2	;

public static final byte PEDICCARD 			= 0x01	;
public static final byte EXICCARD 			= 0x02	;
public static final byte PEDPICCCARD 		= 0x03	;
public static final byte EXPICCCARD 			= 0x04	;

public static final byte TRAN_TYPE_INQUIRY	      = 0x31;
public static final byte TRAN_TYPE_GOODS	      = 0x00;
public static final byte TRAN_TYPE_TRANSFER    	  = 0x40;
public static final byte TRAN_TYPE_PAYMENT        = 0x50;
public static final byte TRAN_TYPE_CASH     	  = 0x01;
public static final byte TRAN_TYPE_DEPOSITS    	  = 0x21;
public static final byte TRAN_TYPE_RETURNS        = 0x20;
public static final byte TRAN_TYPE_DEBITS_ADJUST  = 0x02;
public static final byte TRAN_TYPE_CASHBACK       = 0x09;

public static final byte PART_MATCH 			= 0	;
public static final byte FULL_MATCH 			= 1	;

public static final byte MAX_APPNAME_LEN 		= 33	;


    /**
     * Starts at 1. SetPiccCancelStatus is the only method here that changes it, and nothing in
     * this class reads it.
     */
    public static int nCanStop = 1;

    public static native String GetVersion_Api();



    public static native int Init_Api();

    public static native void SaveParam_Api(COMMON_TERMINAL_PARAM termParam);

    public static native void GetParam_Api(COMMON_TERMINAL_PARAM termParam);

	
    public static native void SetParam_Api(COMMON_TERMINAL_PARAM termParam);

    public static native int  AddCapk_Api(EMV_CAPK data);

    public static native int  GetCapk_Api(int Index,EMV_CAPK data);

    public static native int  SearchCapk_Api(EMV_CAPK data,byte[] RID,byte Index);

    public static native int  DelCapk_Api(byte Index,byte[] RID);
    public static native void ClearCapk_Api();

    public static native int  CheckCapk_Api(byte[] data,byte[] CheckData );

    public static native int  AddIPKRevoke_Api(byte[] RID,byte Index,byte[] SerialNum);

    /**
     * Add and Del take the key index as a byte, but Get takes it as byte[] Index2 beside the RID
     * and serial arrays, since only an array lets a value written on the native side reach the
     * Java caller.
     */
    public static native int GetIPKRevoke_Api(int Index,byte[] RID,byte[] Index2,byte[] SerialNum);

    public static native int  DelIPKRevoke_Api(byte[] RID,byte Index,byte[] SerialNum);

    public static native void ClearIPKRevoke_Api();

    public static native int  AddBlackList_Api(String Pan,byte PanSN);
    public static native int  GetBlackList_Api(int Index,byte[] Pan,byte[] PanSN);
    public static native int  DelBlackList_Api(String Pan,byte PanSN);
    public static native void ClearBlackList_Api();

    public static native int GetTagAttr_Api(int TagName);

    /**
     * buflen is a one-element int[] rather than an int because Java passes int by value, so only
     * an array lets a length come back to the caller.
     */
    public static native int  GetTLV_Api(int TagName,byte[] buf,int[] buflen);

    public static native int  SetTLV_Api(int TagName,byte[] buf,int buflen);

    public static native int SelectPPSE_Api(COMMON_PPSE_STATUS Status);
    
    public static native int DbgReadLogByPosLen_Api(int Position,byte[] buf,int[] ResLen);
    
    public static native int DbgReadLog_Api(byte[] buf,int[] ResLen);
    
    public static native int DbgGetFileLen_Api();
    public static native void DbgDelLog_Api();
    public static native void DbgEN_Api(int enable);
    
    /**
     * Copies CurAppDir's bytes into the start of buf, taking as many bytes as the string's
     * length() and writing no terminator, so bytes after them in buf stay untouched. buf must hold
     * at least that many bytes or arraycopy throws IndexOutOfBoundsException. The method returns 1
     * whenever it returns, and the println calls only trace the path to standard output.
     */
    public static int GetCurrentPath(byte[]buf){
    	 System.out.println("jnimsg-111");
	        System.out.println(GlobalConstants.CurAppDir);
	        System.out.println("jnimsg-222");
	        System.arraycopy(GlobalConstants.CurAppDir.getBytes(), 0, buf, 0, GlobalConstants.CurAppDir.length());
	        return 1 ;
    }

    static  {
		// Runs once, at class initialization, so the Common library is bound before any native
		// method here is called.
		System.loadLibrary("Common");
    }
	private static CommonCB callback;
	
	/**
	 * Private forwarders: callback is null until setCallback runs, so any call before that throws
	 * NullPointerException.
	 */
	private static int ReadSN(byte serial[]) {
		return callback.ReadSN(serial);
	}	
	
	private static int GetDateTime(byte dt[]) {
		return callback.GetDateTime(dt);
	}
	
	private static int GetUnknowTLV(int tag, byte[] buf, int len) {
		return callback.GetUnknowTLV(tag, buf, len);
	}
	
	/**
	 * Stores State as given, with no range check.
	 */
	public static void SetPiccCancelStatus(int State) {
		nCanStop = State;
	}
	
	public static void setCallback(CommonCB cb) {
		callback = cb;
	}

    public static native int GetIcCardType_Api();

    public static native int SetIcCardType_Api(byte Types, byte DebugType);

}
