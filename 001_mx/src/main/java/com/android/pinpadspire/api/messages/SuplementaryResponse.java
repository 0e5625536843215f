package com.android.pinpadspire.api.messages;

import com.android.pinpadspire.api.util.SpireCommands;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the pinpad for the values of some EMV tags (four-character pinpad tags), sent as the
 * fields after the response code. The message id is that of the request being answered.
 */
public class SuplementaryResponse extends AbstractResponse {

    private final List<String> lstTags = new ArrayList<>();

    public SuplementaryResponse() {
        super(SpireCommands.SUPPLEMENTARY_REQUEST_ID);
    }

    public void addTag(String tag) {
        lstTags.add(tag);
    }

    public List<String> getLstTags() {
        return lstTags;
    }

    @Override
    protected List<String> getResponseFields() {
        return lstTags;
    }
}
