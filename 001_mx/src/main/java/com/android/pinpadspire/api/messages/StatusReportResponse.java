package com.android.pinpadspire.api.messages;

import com.android.pinpadspire.api.util.SpireCommands;

/**
 * Confirms a status report of the pinpad; only the response code.
 */
public class StatusReportResponse extends AbstractResponse {

    public StatusReportResponse() {
        super(SpireCommands.STATUS_MESSAGE_ID);
    }
}
