package com.android.pinpadspire.api.messages;

import com.android.pinpadspire.api.util.SpireCommands;

/**
 * Control request to the pinpad; it has no fields.
 */
public class ControlRequest extends Message {

    public ControlRequest() {
        super(SpireCommands.CONTROL_ID);
    }
}
