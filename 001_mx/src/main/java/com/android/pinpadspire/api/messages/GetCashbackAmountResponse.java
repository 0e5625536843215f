/*
 * Builds the reply that supplies the cashback amount: the response code and then one other-amount
 * field, as AbstractResponse.getFields lays them out.
 */
package com.android.pinpadspire.api.messages;

import com.android.pinpadspire.api.util.SpireCommands;

import java.util.Collections;
import java.util.List;

/**
 * Gives the pinpad the cashback (other) amount.
 */
public class GetCashbackAmountResponse extends AbstractResponse {

    private String otherAmount;

    public GetCashbackAmountResponse() {
        super(SpireCommands.GET_CASHBACK_AMOUNT_ID);
    }

    public void setOtherAmount(String otherAmount) {
        this.otherAmount = otherAmount;
    }

    @Override
    protected List<String> getResponseFields() {
        // An unset amount stays null and is sent as an empty field, so the message always has two
        // fields.
        return Collections.singletonList(otherAmount);
    }
}
