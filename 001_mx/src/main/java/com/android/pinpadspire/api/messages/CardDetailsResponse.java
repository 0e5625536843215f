package com.android.pinpadspire.api.messages;

import com.android.pinpadspire.api.util.SpireCommands;

/**
 * Confirms the card details the pinpad reported; only the response code.
 */
public class CardDetailsResponse extends AbstractResponse {

    public CardDetailsResponse() {
        super(SpireCommands.CARD_DETAILS_ID);
    }
}
