package com.android.pinpadspire.api.interfaces;

/**
 * Told about the Bluetooth device picked for the pinpad (kept by BTDeviceHelper).
 */
public interface BluetoothSelectedCallback {
}
