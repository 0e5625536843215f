package com.android.pinpadspire.api.messages;

import com.android.pinpadspire.api.util.SpireCommands;

/**
 * The pinpad reports the details of a card read outside a payment.
 */
public class CardDetailsMessage extends Message {

    public CardDetailsMessage() {
        super(SpireCommands.CARD_DETAILS_ID);
    }

    public CardDetailsMessage build(String data) {
        parse(data);
        return this;
    }
}
