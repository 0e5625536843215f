/*
 * Stand-in for the Roam/Ingenico "unified API" card-reader SDK (not served by any registry), written
 * from the app's calls only. No device: the reader answers with the card a test hands to
 * StandInReader.
 */
package com.roam.roamreaderunifiedapi;

import com.roam.roamreaderunifiedapi.data.Device;

public class ConfigurationManager {

    private Device activeDevice;

    ConfigurationManager() {
    }

    public void activateDevice(Device device) {
        activeDevice = device;
    }

    public Device getActiveDevice() {
        return activeDevice;
    }
}
