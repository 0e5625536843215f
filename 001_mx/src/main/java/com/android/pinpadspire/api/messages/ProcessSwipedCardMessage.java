package com.android.pinpadspire.api.messages;

import com.android.pinpadspire.api.util.SpireCommands;

/**
 * The pinpad hands over a swiped card for authorization. Fields: masked track 2 (";PAN=..."),
 * encrypted track 2, DUKPT key serial number (or initial vector).
 */
public class ProcessSwipedCardMessage extends Message {

    public ProcessSwipedCardMessage() {
        super(SpireCommands.PROCESS_SWIPED_CARD_ID);
    }

    public ProcessSwipedCardMessage build(String data) {
        parse(data);
        return this;
    }

    public String getMaskedCardTrack2Data() {
        return field(0);
    }

    public String getEncryptedCardTrack2Data() {
        return field(1);
    }

    public String getDukptKeySerialNumberOrInitialVector() {
        return field(2);
    }
}
