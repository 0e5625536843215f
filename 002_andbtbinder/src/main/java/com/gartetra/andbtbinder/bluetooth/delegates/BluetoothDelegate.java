/*
 * Callbacks Bluetooth invokes for binding, connection changes, sent and received data, and socket
 * errors.
 */
package com.gartetra.andbtbinder.bluetooth.delegates;

public interface BluetoothDelegate {
    void onInit(boolean status);
    void onBluetoothConnected(boolean status);
    void onDataSend(byte[] outputData, int len);
    void onDataReceived(byte[] inData, int len);
    void onBluetoothSocketError();
}
