package com.android.pinpadspire.api.messages;

import com.android.pinpadspire.api.util.SpireCommands;

/**
 * GetKeyInformation request to the pinpad; it has no fields.
 */
public class GetKeyInformationRequest extends Message {

    public GetKeyInformationRequest() {
        super(SpireCommands.GET_KEY_INFORMATION_ID);
    }
}
