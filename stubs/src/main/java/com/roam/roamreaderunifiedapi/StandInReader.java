/*
 * Stand-in for the Roam/Ingenico "unified API" card-reader SDK (not served by any registry), written
 * from the app's calls only. No device: the reader answers with the card a test hands to
 * StandInReader.
 */
package com.roam.roamreaderunifiedapi;

import com.roam.roamreaderunifiedapi.data.Device;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import com.roam.roamreaderunifiedapi.constants.Parameter;

/**
 * What the stand-in reader shows: the readers a search finds, and the card presented to the next
 * transaction (the data a real reader would return, e.g. PAN, KSN, EncryptedTrack, CardExpDate,
 * CryptogramInformationData; ResponseType MAGNETIC_CARD_DATA makes it a swipe; an ErrorCode makes
 * the chip fail the completion after the authorisation, as a card pulled out early). No card: the
 * reader times out.
 */
public final class StandInReader {

    static final List<Device> devices = new ArrayList<>();
    static Map<Parameter, Object> card;

    private StandInReader() {
    }

    public static void setDevices(List<Device> found) {
        devices.clear();
        devices.addAll(found);
    }

    public static void presentCard(Map<Parameter, Object> cardData) {
        card = cardData == null ? null : new EnumMap<>(cardData);
    }

    public static void reset() {
        devices.clear();
        card = null;
        RoamReaderUnifiedAPI.deviceManager = null;
    }
}
