/*
 * Callback contract for Bluetooth events: connection changes, init result, socket errors, and data
 * sent or received.
 */
package com.gartetra.andbtbinder.bluetooth.delegates;

public interface BluetoothDelegate {
    void onBluetoothConnected(boolean connected);

    void onInit(boolean success);

    void onBluetoothSocketError();

    void onDataSend(byte[] payload, int length);

    void onDataReceived(byte[] payload, int length);

}
