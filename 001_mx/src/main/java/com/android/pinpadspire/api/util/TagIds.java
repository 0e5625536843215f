/*
 * Names tag identifiers as hexadecimal strings: two-byte tags as four characters, one-byte tags as
 * two. getTagForPinpad widens short tags to four characters. Many values appear under more than
 * one name, such as "5A" as PAN and APPLICATION_PAN, and "9F37" as UNPREDICTABLE_NUMBER and
 * UnpredictableNumber, so one tag string maps back to several constants.
 */
package com.android.pinpadspire.api.util;

public class TagIds {
    /**
     * Upper-case set; APPLICATION_PAN and APPLICATION_PAN_SEQ_NUMBER below repeat PAN and
     * PANSequenceNumber.
     */
    public static final String PAN                              = "5A";
    public static final String PANSequenceNumber                = "5F34";
    public static final String TRACK2_EQUIVALENT_DATA           = "57";
    public static final String UNPREDICTABLE_NUMBER             = "9F37";
    public static final String CVM_RESULTS                      = "9F34";
    public static final String AIP                              = "82";
    public static final String TRACK_DATA_1                     = "9F1F";
    public static final String TRACK_DATA_2                     = "9F20";
    public static final String APPLICATION_PAN                  = "5A";
    public static final String APPLICATION_EXP_DATE             = "5F24";
    public static final String APPLICATION_PAN_SEQ_NUMBER       = "5F34";
    public static final String AUC                              = "9F07";
    public static final String TVR                              = "95";
    public static final String ATC                              = "9F36";
    public static final String CID                              = "9F27";
    public static final String APPLICATION_CRYPTOGRAM           = "9F26";
    public static final String IAD                              = "9F10";

    public static final String CARD_EXPIRATION_DATE             = "59";
    public static final String CARD_HOLDER_NAME                 = "5F20";
    public static final String CARD_HOLDER_NAME_EXTENDED        = "9F0B";
    public static final String SpireEncryptedTrack2Data         = "D7";
    public static final String SpireIssueScriptResults          = "D9";


    /**
     * Mixed-case set; several values repeat the upper-case set, such as
     * ApplicationInterchangeProfile and AIP, both "82", and TerminalVerificationResults and TVR,
     * both "95".
     */
    public static final String DedicatedFileName                 = "84";
    public static final String ApplicationLabel                     = "50";
    public static final String ApplicationPreferredName           = "9F12";
    public static final String ApplicationInterchangeProfile      = "82";
    public static final String ApplicationTransactionCounter       = "9F36";
    public static final String ApplicationCryptogram               = "9F26";
    public static final String IssuerApplicationData               = "9F10";
    public static final String TerminalCountryCode                    = "9F1A";
    public static final String TerminalVerificationResults           = "95";
    public static final String TransactionCurrencyCode               = "5F2A";
    public static final String TransactionDate                      = "9A";
    public static final String TransactionType                        = "9C";
    public static final String AmountAuthorizedNumeric               = "9F02";
    public static final String Track2EquivalentData                   = "57";
    public static final String ApplicationExpirationDate            = "5F24";
    public static final String ApplicationEffectiveDate              = "5F25";
    public static final String CardHolderName                     = "5F20";
    public static final String ApplicationIdentifier                     = "4F";
    public static final String TerminalCapabilities                  = "9F33";
    /**
     * Same value as CVM_RESULTS.
     */
    public static final String CVMOUTresult                     = "9F34";
    public static final String TerminalType                        = "9F35";
    public static final String InterfaceDeviceSerialNumber         = "9F1E";
    public static final String CardholderVerificationMethodResult  = "8C";
    public static final String TransactionStatusInformation        = "9B";
    public static final String Track1EquivalentData           = "56";
    public static final String UnpredictableNumber          = "9F37";
    public static final String CryptogramInformationData           = "9F27";
    /**
     * Target length for getTagForPinpad; being private, callers see only the padded result.
     */
    private static final int SPIRE_TAG_4_LEN = 4;
    public static final String AmountOtherNumeric                    = "9F03";
    public static final String TerminalApplicationVersion         = "9F09";
    public static final String TransactionSequenceCounter         = "9F41";

    public static final String TransactionCurrencyExponent         = "5F36";
    public static final String IAC_DEFAULT                   = "9F0D";
    public static final String IAC_DENIAL                  = "9F0E";
    public static final String IAC_ONLINE                    = "9F0F";



    /** Pads the tag with trailing zeros to the 4-character length used by the pinpad. */
    public static String getTagForPinpad(String tag){
        // A tag that is already four characters long returns at once; a null tag throws
        // NullPointerException here.
        if(tag.length() == SPIRE_TAG_4_LEN){
            return tag;
        }

        // Appends one "0" per pass, so "5A" becomes "5A0" and then "5A00". A tag longer than four
        // skips the loop and is returned unchanged.
        while(tag.length() < SPIRE_TAG_4_LEN){
            tag+="0";
        }
        return tag;
    }
}
