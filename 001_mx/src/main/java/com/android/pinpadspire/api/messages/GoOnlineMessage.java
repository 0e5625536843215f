package com.android.pinpadspire.api.messages;

import com.android.pinpadspire.api.util.SpireCommands;

/**
 * The pinpad asks the terminal to go online with the host; the card data follows in supplementary messages.
 */
public class GoOnlineMessage extends Message {

    public GoOnlineMessage() {
        super(SpireCommands.GO_ONLINE_ID);
    }

    public GoOnlineMessage build(String data) {
        parse(data);
        return this;
    }
}
