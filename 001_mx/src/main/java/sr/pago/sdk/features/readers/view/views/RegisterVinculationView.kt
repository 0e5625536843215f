/*
 * Declares one view callback, fired when a Bluetooth device is chosen.
 */
package sr.pago.sdk.features.readers.view.views

interface RegisterVinculationView {
    fun onBluetoothDeviceSelected()
}
