package com.android.pinpadspire.api.messages;

import com.android.pinpadspire.api.util.SpireCommands;

/**
 * The pinpad reports its progress. Field: the status code as two hex digits (e.g. "A7" card
 * swiped, "C1" PIN entry completed).
 */
public class StatusReportMessage extends Message {

    public StatusReportMessage() {
        super(SpireCommands.STATUS_MESSAGE_ID);
    }

    public StatusReportMessage build(String data) {
        parse(data);
        return this;
    }

    public Integer getStatusCode() {
        String code = field(0);
        return code == null || code.isEmpty() ? null : Integer.parseInt(code, 16);
    }
}
