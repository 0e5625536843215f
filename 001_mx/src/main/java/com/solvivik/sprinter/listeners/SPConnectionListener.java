package com.solvivik.sprinter.listeners;

import android.bluetooth.BluetoothDevice;

import com.solvivik.sprinter.SPrinterError;

/**
 * Callback for Bluetooth device connections
 *
 */
public interface SPConnectionListener {

    /**
     * Indicates a Bluetooth device was connected.
     *
     * @param device the connected device.
     */
    void onDeviceConnected(BluetoothDevice device);

    /**
     * Invoked when Bluetooth device was disconnected.
     */
    void onDeviceDisconnected();

    /**
     * Invoked when there was an error when attempted to connect Bluetooth device.
     *
     * @param error Error that occurred during connection.
     */
    void onError(SPrinterError error);
}
