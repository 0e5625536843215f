/*
 * Builds the terminal's reply to a completion report. Through AbstractResponse.getFields, the body
 * carries the response code and then one attendant-action field.
 */
package com.android.pinpadspire.api.messages;

import com.android.pinpadspire.api.util.SpireCommands;

import java.util.Collections;
import java.util.List;

/**
 * Confirms the pinpad's transaction completion, with the attendant's action.
 */
public class CompleteTransactionResponse extends AbstractResponse {

    private String attendantAction;

    public CompleteTransactionResponse() {
        super(SpireCommands.COMPLETE_TRANSACTION_ID);
    }

    public void setAttendantAction(String attendantAction) {
        this.attendantAction = attendantAction;
    }

    @Override
    protected List<String> getResponseFields() {
        // If setAttendantAction was never called, the null still makes one field, which getBody
        // writes as empty; with response 0 the fields are "0" and "".
        return Collections.singletonList(attendantAction);
    }
}
