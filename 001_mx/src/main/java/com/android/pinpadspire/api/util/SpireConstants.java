/*
 * Collects fixed values used around pinpad transactions: default terminal risk and
 * data-object-list strings, code values of several response fields, the parameter-map keys
 * MessageBuilder reads, and supplementary status numbers. Two lookups turn result and action codes
 * into labels. Codes are strings, and several groups reuse the same digits, so a code means
 * something only together with the field it came from.
 */
package com.android.pinpadspire.api.util;

public class SpireConstants {
    /**
     * Kept as hexadecimal or decimal text rather than as numbers.
     */
    public static final String TAC_DEFAULT                      = "D840002000";
    public static final String TAC_ONLINE                       = "D84000F800";
    public static final String TAC_DENIAL                       = "0010000000";
    public static final String ACQUIRED_ID                      = "11223344";
    public static final String FLOOR_LIMIT                      = "50000";
    public static final String THREASHOLD_RANDOM_VALUE          = "2500";
    public static final String TARGET_PERCENTAGE_RANDOM_SELECTION        = "30";
    public static final String MAX_TARGET_PERCENTAGE_RANDOM_SELECTION    = "60";
    public static final String TDOL                             = "9F02069F0306";
    public static final String DDOL                             = "9F37049F1C089F1A029A03";
    public static final String APPLICATION_VERSION_NUMBER       = "009C";
    public static final String TXN_TYPE_AUTH_GOODS_SERVICES     = "00";
    /**
     * MessageBuilder.processStartProcessRequest sets this on every StartProcessRequest it builds.
     */
    public static final String POS_ENTRY_MODE                   = "32";
    /**
     * getTransactionResultMessage maps exactly these four values to labels.
     */
    public static final String COMPLETE_TXN_APPROVED = "0";
    public static final String COMPLETE_TXN_DECLINED = "1";
    public static final String COMPLETE_TXN_APPROVED_AFTER_REFERRAL = "2";
    public static final String COMPLETE_TXN_DECLINED_AFTER_REFERRAL = "3";
    /**
     * These reuse "0" and "1", which the result codes above and the swipe and action codes below
     * also use.
     */
    public static final String COMPLETE_CARD_CHECKS_NONE = "0";
    public static final String COMPLETE_CARD_CHECKS_SIGNATURE = "1";

    public static final String SWIPE_TRANSACTION_COMPLETED = "0";
    public static final String SWIPE_TRANSACTION_DECLINED  = "1";
    public static final String SWIPE_TRANSACTION_CANCELLED = "2";
    public static final String SWIPE_TRANSACTION_VOID      = "3";

    /**
     * The reversal-plus-capture value 6 equals reversal 2 plus capture 4.
     */
    public static final String COMPLETE_ACTION_NONE             = "0";
    public static final String COMPLETE_ACTION_ADVICE           = "1";
    public static final String COMPLETE_ACTION_REVERSAL         = "2";
    public static final String COMPLETE_ACTION_CAPTURE          = "4";
    public static final String COMPLETE_ACTION_REVERSAL_CAPTURE = "6";

    public static final String ISSUER_APPROVED = "1";
    public static final String ISSUER_DECLINED = "2";
    public static final String ISSUER_REFERRED = "3";

    public static final String GOR_UNABLE_GO_ONLINE = "0";
    public static final String GOR_FAILED_GET_RESPONSE = "1";
    public static final String GOR_SUCESSFULLY_GET_RESPONSE = "2";

    public static final String SWIPE_ATTENDANT_REQUIRES_CARD_REFERAL = "4";
    public static final String SWIPE_ATTENDANT_REQUIRES_CARD_SIGNATURE = "5";

    /**
     * Keys of the parameter maps passed to MessageBuilder; each value equals its constant name,
     * and a caller must use the exact spelling, including AUTH_AMOUT, OTHER_AMOUT and
     * GRATUITY_AMOUT.
     */
    public static final String SUP_MSG_ID                       = "SUP_MSG_ID";
    public static final String TXN_TYPE                         = "TXN_TYPE";
    public static final String PROCESS_TYPE                     = "PROCESS_TYPE";
    public static final String AUTH_AMOUT                       = "AUTH_AMOUT";
    public static final String OTHER_AMOUT                      = "OTHER_AMOUT";
    public static final String GRATUITY_AMOUT                   = "GRATUITY_AMOUT";
    public static final String RESULT                           = "RESULT";
    public static final String ISSUER_AUTH_RESPONSE_CODE        = "ISSUER_AUTH_RESPONSE_CODE";
    public static final String ISSUER_RESPONSE                  = "ISSUER_RESPONSE";
    public static final String ATTENDANT_ACTION                 = "ATTENDANT_ACTION";
    public static final String TRANSACTION_RESULT               = "TRANSACTION_RESULT";
    public static final String ENCRYPTED_DATA_KEY               = "ENCRYPTED_DATA_KEY";
    public static final String ENCRYPTED_PIN_KEY                = "ENCRYPTED_PIN_KEY";
    public static final String ENCRYPTED_MAC_KEY                = "ENCRYPTED_MAC_KEY";
    public static final String AUTHORIZER_RESPONSE_MESSAGE      = "AUTHORIZER_RESPONSE_MESSAGE";
    /**
     * Every MessageBuilder response needs both of these, checked in setMandatoryAttrsToResponse.
     */
    public static final String SEQUENCE_NUMBER                  = "SEQUENCE_NUMBER";
    public static final String RESPONSE_CODE                    = "RESPONSE_CODE";
    public static final String CONSTRAINT_CHECKS                = "CONSTRAINT_CHECKS";
    public static final String ADDITIONAL_CONSTRAINT_CHECKS     = "ADDITIONAL_CONSTRAINT_CHECKS";
    public static final String AUTHORIZED_AMOUNT                = "AUTHORIZED_AMOUNT";

    public static final int DEFAULT_MAX_TAG_PER_SUPPLEMENTARY_MESSAGE = 5;
    /** Supplementary Message values   **/
    public static final int REQUEST_SUCCESSFULLY_PROCESSED      = 0x00;
    /**
     * Supplementary status values 0 through 5; hex and decimal literals are plain ints, so 0x02
     * and 2 compare equal.
     */
    public static final int FAILED_PROCESS_REQUEST              = 0x01;
    public static final int REQUIRE_SUPPLEMENTARY_INFORMATION   = 0x02;
    public static final int ABORT_OPERATION                     = 0x03;
    public static final int REQUIRE_SUPPLEMENTARY_MAC_GENERATION = 4;
    public static final int REQUIRE_SUPPLEMENTARY_MAC_VERIFICATION = 5;

    /**
     * A String switch compares by value; any code other than "0" to "3" yields "N/A", and a null
     * argument throws NullPointerException. Example: "2" gives "APPROVED_AFTER_REFERRAL".
     */
    public static String getTransactionResultMessage(String transactionResult){
        switch(transactionResult){
            case COMPLETE_TXN_APPROVED:
                return "APPROVED";
            case COMPLETE_TXN_DECLINED:
                return "DECLINED";
            case COMPLETE_TXN_APPROVED_AFTER_REFERRAL:
                return "APPROVED_AFTER_REFERRAL";
            case COMPLETE_TXN_DECLINED_AFTER_REFERRAL:
                return "DECLINED_AFTER_REFERRAL";
        }
        return "N/A";
    }

    /**
     * The first case uses COMPLETE_CARD_CHECKS_NONE, whose "0" equals COMPLETE_ACTION_NONE, so "0"
     * gives "NO_ACTION". "6" gives "REVERSAL_CAPTURE_REQUIRED", and unlisted codes such as "3"
     * give "N/A". A null argument throws as above.
     */
    public static String getTransactionActionMessage(String constrainCheck){
        switch(constrainCheck){
            case COMPLETE_CARD_CHECKS_NONE:
                return "NO_ACTION";
            case COMPLETE_ACTION_ADVICE:
                return "ADVICE_REQUIRED";
            case COMPLETE_ACTION_REVERSAL:
                return "REVERSAL_REQUIRED";
            case COMPLETE_ACTION_CAPTURE:
                return "CAPTURE_REQUIRED";
            case COMPLETE_ACTION_REVERSAL_CAPTURE:
                return "REVERSAL_CAPTURE_REQUIRED";
        }
        return "N/A";
    }
}
