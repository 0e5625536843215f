/*
 * Builds the terminal's reply to the pinpad's swiped-transaction data request. Each setter fills
 * one value, and getResponseFields lists them after the response code that
 * AbstractResponse.getFields puts first.
 */
package com.android.pinpadspire.api.messages;

import com.android.pinpadspire.api.util.SpireCommands;

import java.util.Arrays;
import java.util.List;

/**
 * Gives the pinpad the data of a swiped transaction: constraint checks, additional constraint
 * checks and the authorized amount.
 */
public class GetSwipedTransactionDataResponse extends AbstractResponse {

    private String constrainChecks;
    private String additionalconstrainChecks;
    private String authAmount;

    public GetSwipedTransactionDataResponse() {
        super(SpireCommands.GET_SWIPED_TRANSACTION_DATA_ID);
    }

    public void setConstrainChecks(String constrainChecks) {
        this.constrainChecks = constrainChecks;
    }

    public void setAdditionalconstrainChecks(String additionalconstrainChecks) {
        this.additionalconstrainChecks = additionalconstrainChecks;
    }

    public void setAuthAmount(String authAmount) {
        this.authAmount = authAmount;
    }

    @Override
    protected List<String> getResponseFields() {
        // The list order is the wire order. Arrays.asList accepts nulls, and getBody writes each
        // null as an empty field, so the body always has four fields: the response code plus these
        // three.
        return Arrays.asList(constrainChecks, additionalconstrainChecks, authAmount);
    }
}
