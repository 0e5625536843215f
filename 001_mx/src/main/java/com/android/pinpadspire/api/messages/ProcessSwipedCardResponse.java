/*
 * Builds the terminal's reply to a swiped card. It carries the transaction result and three
 * encrypted keys, in that order, after the response code, and each value is set through its own
 * setter before serialization.
 */
package com.android.pinpadspire.api.messages;

import com.android.pinpadspire.api.util.SpireCommands;

import java.util.Arrays;
import java.util.List;

/**
 * The host's result for a swiped card (SpireConstants.SWIPE_TRANSACTION_*), with the encrypted
 * data, PIN and MAC keys.
 */
public class ProcessSwipedCardResponse extends AbstractResponse {

    private String transactionResult;
    private String encryptedDataKey;
    private String encryptedPINKey;
    private String encryptedMACKey;

    public ProcessSwipedCardResponse() {
        super(SpireCommands.PROCESS_SWIPED_CARD_ID);
    }

    /**
     * The only value readable back, so a caller can branch on the result it set.
     */
    public String getTransactionResult() {
        return transactionResult;
    }

    public void setTransactionResult(String transactionResult) {
        this.transactionResult = transactionResult;
    }

    public void setEncryptedDataKey(String encryptedDataKey) {
        this.encryptedDataKey = encryptedDataKey;
    }

    public void setEncryptedPINKey(String encryptedPINKey) {
        this.encryptedPINKey = encryptedPINKey;
    }

    public void setEncryptedMACKey(String encryptedMACKey) {
        this.encryptedMACKey = encryptedMACKey;
    }

    @Override
    protected List<String> getResponseFields() {
        // Wire order after the response code: result, data key, PIN key, MAC key. Unset keys stay
        // null and are written as empty fields, which keeps the field count at four.
        return Arrays.asList(transactionResult, encryptedDataKey, encryptedPINKey, encryptedMACKey);
    }
}
