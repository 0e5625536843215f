package com.android.pinpadspire.api.messages;

import com.android.pinpadspire.api.util.SpireCommands;

/**
 * Acknowledges a received frame: a single ACK byte, not framed.
 */
public class AcknowledgeMessage extends Message {

    public AcknowledgeMessage() {
        super(SpireCommands.ACKNOWLEDGE_ID);
    }

    @Override
    public byte[] getByteMessage() {
        return new byte[]{ACK};
    }
}
