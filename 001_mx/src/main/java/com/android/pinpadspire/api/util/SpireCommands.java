/*
 * Holds the integer message identifiers of pinpad commands as named constants. They fall into
 * ranges: 12–16 for mode and device control, 20–21 for PIN entry and display text, 30–33 for
 * records, 41–57 for the transaction flow, and 62–64 for file and key loading.
 */
package com.android.pinpadspire.api.util;

public class SpireCommands {
    public static final int TRANSACTION_MODE_INITIALIZATION_ID  = 12;
    public static final int STANDBY_ID                          = 13;
    public static final int RESTART_ID                          = 14;
    public static final int GET_INFORMATION_ID                  = 15;
    public static final int CONTROL_ID                          = 16;
    public static final int PIN_ENTRY_ID                        = 20;
    public static final int DISPLAY_TEXT_ID                     = 21;
    public static final int ADD_RECORD_ID                       = 30;
    public static final int GET_RECORD_COUNT_ID                 = 31;
    public static final int FETCH_RECORD_ID                     = 32;
    public static final int DELETE_RECORDS_ID                   = 33;
    /**
     * The transaction range skips 43, 44 and 58–61; no constant here takes those numbers.
     */
    public static final int START_PROCESS_ID                    = 41;
    public static final int GET_TRANSACTION_AND_APPLICATION_DATA_ID = 42;
    public static final int REFERRAL_PERFORMED_ID               = 45;
    public static final int GO_ONLINE_ID                        = 46;
    public static final int COMPLETE_TRANSACTION_ID             = 47;
    public static final int TERMINATE_TRANSACTION_ID            = 48;
    public static final int STATUS_MESSAGE_ID                   = 49;
    public static final int GET_CASHBACK_AMOUNT_ID              = 50;
    public static final int GET_DCC_AMOUNT_ID                   = 51;
    public static final int PROCESS_SWIPED_CARD_ID              = 52;
    public static final int GET_SWIPED_TRANSACTION_DATA_ID      = 53;
    public static final int SIGNATURE_VERIFIED_ID               = 54;
    public static final int LOGON_TRANSACTION_ID                = 55;
    public static final int CARD_DETAILS_ID                     = 56;
    public static final int UPDATE_TRANSACTION_DATA_ID          = 57;
    public static final int LOAD_FILE_ID                        = 62;
    public static final int LOAD_TR31_BLOCK_ID                  = 63;
    public static final int GET_KEY_INFORMATION_ID              = 64;
    /**
     * These two are written in hex: 0x51 is 81 and 0x52 is 82. Do not confuse
     * SUPPLEMENTARY_REQUEST_ID with GET_DCC_AMOUNT_ID, which is decimal 51.
     */
    public static final int SUPPLEMENTARY_REQUEST_ID            = 0x51;
    public static final int ACKNOWLEDGE_ID                      = 0x52;

}
