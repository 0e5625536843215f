/*
 * Stand-in for the Roam/Ingenico "unified API" card-reader SDK (not served by any registry), written
 * from the app's calls only. No device: the reader answers with the card a test hands to
 * StandInReader.
 */
package com.roam.roamreaderunifiedapi;

import com.roam.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.roam.roamreaderunifiedapi.constants.Command;
import com.roam.roamreaderunifiedapi.constants.ErrorCode;
import com.roam.roamreaderunifiedapi.constants.Parameter;
import com.roam.roamreaderunifiedapi.constants.ProgressMessage;
import com.roam.roamreaderunifiedapi.constants.ResponseCode;
import com.roam.roamreaderunifiedapi.constants.ResponseType;

import java.util.EnumMap;
import java.util.Map;

/**
 * Answers each command at once, on the caller's thread, from the card in StandInReader.
 */
public class TransactionManager {

    TransactionManager() {
    }

    public void sendCommand(Map<Parameter, Object> input, DeviceResponseHandler handler) {
        Command command = (Command) input.get(Parameter.Command);
        Map<Parameter, Object> card = StandInReader.card;
        EnumMap<Parameter, Object> response = new EnumMap<>(Parameter.class);
        response.put(Parameter.Command, command);
        response.put(Parameter.ResponseCode, ResponseCode.Success);
        switch (command) {
            case EMVStartTransaction:
                handler.onProgress(ProgressMessage.PleaseInsertCard, "");
                // With no card this stub fails at once with TimeoutExpired, where a real reader
                // first waits for a card.
                if (card == null) {
                    response.put(Parameter.ResponseCode, ResponseCode.Error);
                    response.put(Parameter.ErrorCode, ErrorCode.TimeoutExpired);
                } else if (card.get(Parameter.ResponseType) == ResponseType.MAGNETIC_CARD_DATA) {
                    handler.onProgress(ProgressMessage.SwipeDetected, "");
                    response.putAll(card);
                    response.put(Parameter.Command, command);
                } else {
                    handler.onProgress(ProgressMessage.CardInserted, "");
                    response.put(Parameter.ApplicationIdentifier, card.get(Parameter.ApplicationIdentifier));
                }
                break;
            case EMVTransactionData:
                if (card != null) {
                    response.putAll(card);
                    response.remove(Parameter.ResponseType);
                    response.put(Parameter.Command, command);
                }
                break;
            case EMVCompleteTransaction:
                if (card != null && card.get(Parameter.ErrorCode) != null) {
                    response.put(Parameter.ResponseCode, ResponseCode.Error);
                    response.put(Parameter.ErrorCode, card.get(Parameter.ErrorCode));
                } else {
                    // This is a fixed value whatever card is presented, where a real reader
                    // returns the card's own cryptogram information data.
                    response.put(Parameter.CryptogramInformationData, "40");
                }
                break;
            default:
                break;
        }
        handler.onResponse(response);
    }
}
