/*
 * Gathers shared static values for the payment app: string keys, key slot indexes, transaction
 * type codes, message codes, contactless kernel flags, card interface codes and error codes. Apart
 * from GUIDE_SP and KEY_MERCHANT_NAME none of these fields is final, so any code can reassign them
 * at runtime and every reader then sees the new value.
 */
package com.zalvonex.vm30sdk.app.constants;

public class Constants {
    public final static String GUIDE_SP = "smartpos_sp";

    //Key Master index
    public static int MKEY_INDEX = 0;

    //Key working index
    public static int WKEY_INDEX = 1;

    public static int TRANS_TYPE_PURCHASE = 100;
    public static int TRANS_TYPE_CASHBACK = 101;

    /**
     * Starts at 0 and has no owner here; it is one process-wide value shared by every reader and
     * writer.
     */
    public static int totalAmount;

    public static String TRANS_TYPE = "TRANS_TYPE";

    public static String device_mac = "";
    public static String device_name = "";

    public static int MSG_READ_CARD_ERROR = 200;
    public static int MSG_HIDE_READ_CARD_PB = 201;
    public static int MSG_VERIFY_OFFLINE_PIN_SUCCESS = 202;
    public static int MSG_REFERRAL_MSG = 203;
    public static int MSG_GET_OFFLINE_PIN = 204;
    public static int MSG_GET_ONLINE_PIN = 205;
    public static int MSG_TRANSACTION_RESULT = 206;
    public static int MSG_EMV_SELECT_APP_MANUALLY = 207;
    public static int MSG_NEED_ONLINE = 208;
    public static int MSG_OFFLINE_APPROVED = 209;
    public static int MSG_INPUT_CCV = 210;
    public static int MSG_ONLINE = 211;
    public static int MSG_ONLINE_APPROVED = 212;
    public static int MSG_DISPLAY_INFO = 213;
    public static int MSG_INPUT_PIN_ERROR = 214;
    public static int MSG_NEED_UPDATE_SCRIPT = 215;
    public static int MSG_VERIFY_ON_DEVICE = 216;
    public static int MSG_UPDATE_SCRIPT_RESULT = 217;

    // All CTL Kernels
    public static short CTL_QUICS = 0x0001;
    /**
     * Together with CTL_QUICS each kernel is a distinct bit, so kernels combine with bitwise OR:
     * CTL_PAYPASS | CTL_PAYWAVE gives 0x0006.
     */
    public static short CTL_PAYPASS = 0x0002;
    public static short CTL_PAYWAVE = 0x0004;
    public static short CTL_AMEX = 0x0008;
    public static short CTL_JSPEEDY = 0x0010;
    public static short CTL_DPAS = 0x0020;
    public static short CTL_PURE= 0x0040;
    public static short CTL_RUPAY = 0x0080;
    public static short CTL_MIR = 0x0100;

    //EMV INTERFACE
    public static int INTERFACE_MAGNETIC = 0x02;
    public static int INTERFACE_EMV = 0x05;
    public static int INTERFACE_NFC = 0x07;

    /**
     * Negative, so they never collide with the positive message and type codes above.
     */
    public static int ERR_DETECT_CARD_TIMEOUT = -1000;
    public static int ERR_USER_CANCEL_DETECT_CARD = -1001;
    public static int ERR_KERNEL_INIT_FAIL = -1002;


    public static final String KEY_MERCHANT_NAME = "merchantName";
}
