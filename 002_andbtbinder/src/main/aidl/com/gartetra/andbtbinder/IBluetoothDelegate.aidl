package com.gartetra.andbtbinder;

/** Callbacks from the andbt Bluetooth service to its bound client. */
interface IBluetoothDelegate {
    void onConnectionChange(boolean status);
    void onDataReceived(in byte[] data, int len);
    void onDataSend(in byte[] data, int len);
    void onBluetoothSocketError();
}
