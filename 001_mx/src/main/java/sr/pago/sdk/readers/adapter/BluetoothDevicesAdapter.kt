/*
 * Lists Bluetooth devices in a RecyclerView, each row showing a masked serial label, an icon and a
 * checkbox for choosing the device. The owner passes in a mutable device list and calls
 * setCallback before any row is created. It may call applyFiltersFor to drop devices whose names
 * match none of the known reader prefixes. Each view holder receives the callback when it is
 * created, and checking a named device reports that device through onDeviceSelected.
 */
package sr.pago.sdk.readers.adapter

import android.bluetooth.BluetoothDevice
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import sr.pago.sdk.R
import sr.pago.sdk.readers.callback.SelectedDeviceCallback

class BluetoothDevicesAdapter(private val items: ArrayList<BluetoothDevice>) :
    RecyclerView.Adapter<BluetoothDevicesAdapter.BluetoothViewHolder>() {

    /**
     * Must be set through setCallback before onCreateViewHolder runs, because reading a lateinit
     * property before it is set throws.
     */
    private lateinit var mCallback: SelectedDeviceCallback
    /**
     * Substrings searched for in device names, both when filtering and when the holder picks a
     * label and icon.
     */
    private val readersToShow: ArrayList<String> = arrayListOf(
        PINPAD_INITIALS,
        WISEPAD_INITIALS,
        WISEPADQ_INITIALS
    )

    fun applyFiltersFor() {
        selectDevicesToShow()
    }

    /**
     * Removes entries from the shared items list in place through the iterator, which changes what
     * getItemCount and onBindViewHolder see. Devices with a null name are kept. A name such as
     * "WPS01" stays, while a name containing none of the prefixes is removed.
     */
    private fun selectDevicesToShow() {
        val iterator = this.items.iterator()
        while (iterator.hasNext()) {
            val device = iterator.next()
            if (device.name != null) {
                var isDeviceOnTheList: Boolean = false
                for (prefix in readersToShow) {
                    if (device.name.contains(prefix)) {
                        isDeviceOnTheList = true
                        break
                    }
                }
                if (!isDeviceOnTheList) {
                    iterator.remove()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BluetoothViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_bluetooth_reader, parent, false)
        return BluetoothViewHolder(view, mCallback)
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun onBindViewHolder(holder: BluetoothViewHolder, position: Int) {
        holder.bindData(this.items[position])
    }

    fun setCallback(callback: SelectedDeviceCallback) {
        this.mCallback = callback
    }

    class BluetoothViewHolder(view: View, private val callback: SelectedDeviceCallback) :
        RecyclerView.ViewHolder(view) {

        private val deviceNameTextView: TextView = view.findViewById(R.id.lbl_device)
        private val pairDeviceCheckBox: CheckBox = view.findViewById(R.id.chk_vinculate)
        private val deviceContainerLayout: ConstraintLayout = view.findViewById(R.id.container)
        private val readerImageView: ImageView = view.findViewById(R.id.notification_icon_layout)

        fun bindData(bluetoothDevice: BluetoothDevice) {
            // Detaching the listener first stops the reset below, on a recycled holder, from
            // reporting the device that was bound to it before.
            pairDeviceCheckBox.setOnCheckedChangeListener(null)
            pairDeviceCheckBox.isChecked = false
            if (bluetoothDevice.name != null) {
                deviceNameTextView.text = getName(bluetoothDevice.name)
                readerImageView.setImageDrawable(
                    ContextCompat.getDrawable(
                        itemView.context,
                        getIcon(bluetoothDevice.name)
                    )
                )
                // Only a change to checked reports the device; once the box is checked, further
                // clicks leave it checked and report nothing more.
                pairDeviceCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (isChecked) {
                        callback.onDeviceSelected(bluetoothDevice)
                    }
                }
                // Tapping anywhere in the row checks the box, which fires the listener above.
                deviceContainerLayout.setOnClickListener {
                    pairDeviceCheckBox.isChecked = true
                }
            } else {
                deviceNameTextView.text = getName(null)
                readerImageView.setImageDrawable(
                    ContextCompat.getDrawable(
                        itemView.context,
                        getIcon(null)
                    )
                )
                // A device without a name gets no row click, and because the checkbox listener was
                // cleared above, it can never be reported.
                deviceContainerLayout.setOnClickListener(null)
            }
        }

        /**
         * The first matching prefix is replaced by four asterisks and a version suffix is added,
         * so "WPS123" becomes "SN: ****123 V.6". A name with no known prefix gives "SN: ", and a
         * null name gives an empty string.
         */
        private fun getName(deviceName: String?): String {
            var snName = ""
            if (deviceName != null) {
                if (deviceName.contains(PINPAD_INITIALS)) {
                    snName = deviceName.replace(PINPAD_INITIALS, "****") + " V.5"
                } else if (deviceName.contains(WISEPAD_INITIALS)) {
                    snName = deviceName.replace(WISEPAD_INITIALS, "****") + " V.6"
                } else if (deviceName.contains(WISEPADQ_INITIALS)) {
                    snName = deviceName.replace(WISEPADQ_INITIALS, "****") + " V.6"
                }
                return String.format(Locale.getDefault(), "SN: %s", snName)
            }
            return ""
        }

        /**
         * Any of the three prefixes selects ic_pin; a null name, or a name with no known prefix,
         * selects ic_no_pin.
         */
        private fun getIcon(deviceName: String?): Int {
            if (deviceName != null) {
                if (deviceName.contains(PINPAD_INITIALS)) {
                    return R.drawable.ic_pin
                } else if (deviceName.contains(WISEPAD_INITIALS)) {
                    return R.drawable.ic_pin
                } else if (deviceName.contains(WISEPADQ_INITIALS)) {
                    return R.drawable.ic_pin
                } else {
                    return R.drawable.ic_no_pin
                }
            }
            return R.drawable.ic_no_pin
        }
    }
}
