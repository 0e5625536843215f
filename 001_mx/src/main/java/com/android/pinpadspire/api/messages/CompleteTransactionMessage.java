package com.android.pinpadspire.api.messages;

import com.android.pinpadspire.api.util.SpireCommands;

/**
 * The pinpad reports the end of a chip transaction. Fields: transaction result
 * (SpireConstants.COMPLETE_TXN_*), completion action (COMPLETE_ACTION_*), card checks
 * (COMPLETE_CARD_CHECKS_*), application identifier.
 */
public class CompleteTransactionMessage extends Message {

    public CompleteTransactionMessage() {
        super(SpireCommands.COMPLETE_TRANSACTION_ID);
    }

    public CompleteTransactionMessage build(String data) {
        parse(data);
        return this;
    }

    public String getTransactionResult() {
        return field(0);
    }

    public String getCompletionAction() {
        return field(1);
    }

    public String getCardChecks() {
        return field(2);
    }

    public String getAppIdentifier() {
        return field(3);
    }
}
