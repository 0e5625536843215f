/*
 * Declares Java entry points into the native AMEX library for terminal parameters, an application
 * list, dynamic-limit tables, transaction steps and track reads, most returning an int status. The
 * library loads when the class is initialized. DEKDET and ReferProc only forward to one static
 * AmexCB that setCallback stores, so it must be set before either runs.
 */
package com.melmerio.l2;

public class AMEX {

    public static final int AMEX_PATH_MCHIP = 1;			
    public static final int AMEX_PATH_MAGSTRIPE = 2;

 
    /**
     * CVM codes run 0 to 3, with AMEX_CVM_NA set apart at 15.
     */
    public static final int AMEX_CVM_NO_CVM = 0;
    public static final int AMEX_CVM_SIGNATURE = 1;
    public static final int AMEX_CVM_ONLINE_PIN = 2;
    public static final int AMEX_CVM_MOBILE = 3;
    public static final int AMEX_CVM_NA = 15;


    /**
     * Private, with no caller in this class; callback starts null, so a call before setCallback
     * throws NullPointerException, and ReferProc behaves the same way.
     */
    private static int DEKDET(int keyindex,byte[] keyInt,int datalen, byte[] datatemp)
    {
        return callback.DEKDET(keyindex, keyInt, datalen, datatemp);
    }

    public static int ReferProc()
    {
        return callback.ReferProc();
    }

    public static native int Init_Api();



    public static native void SetParam_Api(AMEX_TERM_PARAM termParam);

    public static native void GetParam_Api(AMEX_TERM_PARAM termParam);

    public static native void SaveParam_Api(AMEX_TERM_PARAM termParam);

    public static native String GetVersion_Api();



    public static native int AddApp_Api(AMEX_APPLIST acquier);

    public static native int GetApp_Api(int index,AMEX_APPLIST acquier);

    public static native  int DelApp_Api(byte[] aid,int aidlen);

    public static native void ClearApp_Api();


    public static native int AddDefaultDynLimit_Api(AMEX_SETS_DYNLIMITS limits);

    public static native int AddDynLimit_Api(int index,AMEX_SETS_DYNLIMITS limits);

    public static native int GetDynLimit_Api(int index,AMEX_SETS_DYNLIMITS limits);

    public static native int DelDynLimit_Api(int index);

    public static native int ClearDynLimit_Api();


    public static native int InitApp_Api(int[] nFlagTac);


    public static native int PreProcess_Api(byte[] TranData,byte[] SaleData);

    public static native int SelectApp_Api(COMMON_PPSE_STATUS Status);


    public static native int ReadAppData_Api();


    public static native int ProcRestrictions_Api();


    public static native int OfflineDataAuth_Api();

    /**
     * Java passes int by value, so the one-element int[] is how this signature lets a CVM code
     * reach the caller beside the return status; the track readers use len the same way.
     */
    public static native int VerifyCardholder_Api(int[] CVMCode);

    public static native int RiskManagement_Api();

    public static native int TermActAnalyse_Api(int[] CVMCode);

    public static native String GetCheckSum_Api();

    public static native int GetTrack1_Api(byte[] data,int[] len);
    public static native int GetTrack2_Api(byte[] data,int[] len);

    static {
		 System.loadLibrary("AMEX");
    }
	private static AmexCB callback;
	public static void setCallback(AmexCB cb) {
		callback = cb;
	}

}
