/*
 * Declares Java entry points into the native dpas library: parameter load and save, an application
 * list, the transaction steps from preprocessing to terminal action analysis, issuer-update and
 * completion calls, and a buzzer/LED call. The library loads when the class is initialized. Unlike
 * AMEX, this class keeps no Java callback.
 */
package com.melmerio.l2;

public class DPAS {
    public static final int DPAS_PATH_EMV			  = 1;
    public static final int DPAS_PATH_MS			  = 2;
    /**
     * DPAS_PATH_MS and DPAS_PATH_ZIP are both 2, so a path value of 2 cannot tell the two apart.
     */
    public static final int DPAS_PATH_ZIP			  = 2;

    public static final int DPAS_CVM_NO_CVM			  = 0;
    public static final int DPAS_CVM_SIGNATURE		  = 1;
    public static final int DPAS_CVM_ONLINE_PIN		  = 2;
    public static final int DPAS_CVM_MOBILE			  = 3;


    public static native int Init_Api();


    public static native void SetParam_Api(DPAS_TERM_PARAM termParam);

    public static native void GetParam_Api(DPAS_TERM_PARAM termParam);

    public static native void SaveParam_Api(DPAS_TERM_PARAM termParam);


    public static native String GetVersion_Api();

    public static native void ClearApp_Api();

    public static native int AddApp_Api(DPAS_APPLIST acquier);

    public static native int GetApp_Api(int index,DPAS_APPLIST acquier);

    public static native  int DelApp_Api(byte[] AID,int AidLen);

    public static native int ProcIssuerUpdate_Api(int Count,byte[] UpdateData);

    /**
     * Flag is a one-element array, the only way this signature lets a value other than the return
     * code reach the caller.
     */
    public static native int Completion_Api(int Status,int Result,int[] Flag);

    public static native void GetScriptResult_Api(int[] value,byte[] rspcode);

    public static native int PreProcess_Api(byte[] DataIn,byte[] DataOut);

    public static native int SelectApp_Api(COMMON_PPSE_STATUS Status);

    public static native int ReadAppData_Api();

    public static native int OfflineDataAuth_Api();


    public static native int VerifyCardholder_Api(int[] CVMCode);


    public static native int ProcRestrictions_Api();

    public static native int TermActAnalyse_Api(int[] CVMCode);


    public static native int BuzzerLed();

    public  static native int InitApp_Api(int[] status);


    static  {
        System.loadLibrary("dpas");
    }
}
