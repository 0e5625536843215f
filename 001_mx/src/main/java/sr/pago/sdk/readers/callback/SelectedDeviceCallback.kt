package sr.pago.sdk.readers.callback

import android.bluetooth.BluetoothDevice

/**
 * Interface to send the device selected
 * @param device: BluetoothDevice connected from the bluetooth library
 * */
interface SelectedDeviceCallback {
    /**
     * Receives the Bluetooth device the user selected.
     */
    fun onDeviceSelected(device: BluetoothDevice)
}
