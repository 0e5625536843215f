package com.gartetra.andbtbinder;

import com.gartetra.andbtbinder.IBluetoothDelegate;

/** The andbt Bluetooth service ("com.gartetra.andbt") as its clients call it. */
interface IBluetooth {
    String[] getPairedBluetoothDevicesNames();
    String getDeviceAddress(String btDeviceName);
    boolean restartBluetoothModule();
    boolean removePairedDevice(String btDeviceName);
    void connectToDevice(String btDeviceName, IBluetoothDelegate delegate);
    void setRecBufferSize(int size);
    int getRecBufferSize();
    void dataSend(in byte[] data, int len);
    void startBluetoothReception();
    void disconnectFromBluetoothDevice(String btDeviceName);
}
