package com.android.pinpadspire.api.messages;

import com.android.pinpadspire.api.util.SpireCommands;

/**
 * The pinpad ends a transaction early. Field: the two-digit reason (see
 * TransactionFlowHandler.getReasonTermination).
 */
public class TerminateTransactionMessage extends Message {

    public TerminateTransactionMessage() {
        super(SpireCommands.TERMINATE_TRANSACTION_ID);
    }

    public TerminateTransactionMessage build(String data) {
        parse(data);
        return this;
    }

    public String getReason() {
        return field(0);
    }
}
