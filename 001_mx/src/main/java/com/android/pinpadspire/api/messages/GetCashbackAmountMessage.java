/*
 * Wraps the pinpad's cashback-amount request; build fills the id, the sequence number and the
 * fields through Message.parse, then returns this for chaining.
 */
package com.android.pinpadspire.api.messages;

import com.android.pinpadspire.api.util.SpireCommands;

/**
 * The pinpad asks for the cashback amount.
 */
public class GetCashbackAmountMessage extends Message {

    public GetCashbackAmountMessage() {
        super(SpireCommands.GET_CASHBACK_AMOUNT_ID);
    }

    public GetCashbackAmountMessage build(String data) {
        parse(data);
        return this;
    }
}
