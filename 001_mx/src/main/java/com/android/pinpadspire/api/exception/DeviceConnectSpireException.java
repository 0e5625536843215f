package com.android.pinpadspire.api.exception;

import com.gartetra.andbtbinder.enums.BtReturn;

/**
 * Connecting to (or disconnecting from) a pinpad failed with the given Bluetooth result.
 */
public class DeviceConnectSpireException extends SpireException {

    public DeviceConnectSpireException(String message, String device, BtReturn result) {
        super(message + " [" + device + "] result [" + result + "]");
    }
}
