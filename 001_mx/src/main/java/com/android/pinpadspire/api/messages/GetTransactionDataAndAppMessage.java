package com.android.pinpadspire.api.messages;

import com.android.pinpadspire.api.util.SpireCommands;

/**
 * The pinpad asks for the transaction and application data of a chip card (fields: the selected application).
 */
public class GetTransactionDataAndAppMessage extends Message {

    public GetTransactionDataAndAppMessage() {
        super(SpireCommands.GET_TRANSACTION_AND_APPLICATION_DATA_ID);
    }

    public GetTransactionDataAndAppMessage build(String data) {
        parse(data);
        return this;
    }
}
