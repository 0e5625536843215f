package com.android.pinpadspire.api.messages;

import java.util.ArrayList;
import java.util.List;

/**
 * The terminal's answer to a pinpad request: it echoes the request's sequence number and carries
 * a response code (see SpireConstants: 0 processed, 1 failed, 2 supplementary data needed, ...)
 * as its first field.
 */
public abstract class AbstractResponse extends Message {

    private Integer response = 0;

    protected AbstractResponse(int msgIdentifier) {
        super(msgIdentifier);
    }

    public int getResponse() {
        return response;
    }

    public void setResponse(Integer response) {
        this.response = response;
    }

    /** Fields after the response code. */
    protected List<String> getResponseFields() {
        return new ArrayList<>();
    }

    @Override
    protected final List<String> getFields() {
        List<String> values = new ArrayList<>();
        values.add(String.valueOf(response));
        values.addAll(getResponseFields());
        return values;
    }
}
