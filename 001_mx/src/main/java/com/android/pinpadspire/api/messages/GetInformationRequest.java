package com.android.pinpadspire.api.messages;

import com.android.pinpadspire.api.util.SpireCommands;

/**
 * GetInformation request to the pinpad; it has no fields.
 */
public class GetInformationRequest extends Message {

    public GetInformationRequest() {
        super(SpireCommands.GET_INFORMATION_ID);
    }
}
