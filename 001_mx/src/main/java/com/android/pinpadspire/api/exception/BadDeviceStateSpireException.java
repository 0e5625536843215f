package com.android.pinpadspire.api.exception;

import com.android.pinpadspire.api.util.DeviceStatus;

/**
 * The operation needs the pinpad in another state than the one it is in.
 */
public class BadDeviceStateSpireException extends SpireException {

    private final DeviceStatus status;

    public BadDeviceStateSpireException(String operation, DeviceStatus status) {
        super(operation + ": device status [" + status + "]");
        this.status = status;
    }

    public DeviceStatus getStatus() {
        return status;
    }
}
