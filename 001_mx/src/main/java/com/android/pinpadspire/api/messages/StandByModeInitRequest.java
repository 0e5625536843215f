package com.android.pinpadspire.api.messages;

import com.android.pinpadspire.api.util.SpireCommands;

/**
 * StandBy request to the pinpad; it has no fields.
 */
public class StandByModeInitRequest extends Message {

    public StandByModeInitRequest() {
        super(SpireCommands.STANDBY_ID);
    }
}
