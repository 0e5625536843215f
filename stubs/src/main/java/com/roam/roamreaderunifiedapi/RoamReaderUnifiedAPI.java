/*
 * Stand-in for the Roam/Ingenico "unified API" card-reader SDK (not served by any registry), written
 * from the app's calls only. No device: the reader answers with the card a test hands to
 * StandInReader.
 */
package com.roam.roamreaderunifiedapi;

import com.roam.roamreaderunifiedapi.constants.DeviceType;

public final class RoamReaderUnifiedAPI {

    static DeviceManager deviceManager;

    private RoamReaderUnifiedAPI() {
    }

    public static synchronized DeviceManager getDeviceManager(DeviceType type) {
        if (deviceManager == null) {
            deviceManager = new DeviceManager();
        }
        return deviceManager;
    }
}
