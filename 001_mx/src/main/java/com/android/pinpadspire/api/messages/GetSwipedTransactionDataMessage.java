package com.android.pinpadspire.api.messages;

import com.android.pinpadspire.api.util.SpireCommands;

/**
 * The pinpad asks for the data of a swiped transaction.
 */
public class GetSwipedTransactionDataMessage extends Message {

    public GetSwipedTransactionDataMessage() {
        super(SpireCommands.GET_SWIPED_TRANSACTION_DATA_ID);
    }

    public GetSwipedTransactionDataMessage build(String data) {
        parse(data);
        return this;
    }
}
