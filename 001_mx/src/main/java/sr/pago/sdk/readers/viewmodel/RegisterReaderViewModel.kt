/*
 * Scans for nearby Bluetooth card readers whose names contain D180, WPS or WPC, and reports each
 * new one through LiveData so the screen can list it. It then maps the chosen device to a reader
 * type in the SDK and saves the reader's reported details. setContext must run before any other
 * call, because it stores the context used to register and unregister the broadcast receiver and
 * reads the default adapter. startDiscovery starts a scan and registers bluetoothReceiver once,
 * guarded by isRegistered; the receiver then fills devices until stopDiscovery cancels the scan
 * and unregisters it.
 */
package sr.pago.sdk.readers.viewmodel

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.solvivik.sdkentities.reader.SolviVikDefinitions
import com.solvivik.sdkentities.reader.model.database.ReaderInfo
import com.solvivik.sdkentities.utils.SingleLiveEvent

import java.util.Hashtable

import sr.pago.sdk.SolviVikTP

class RegisterReaderViewModel : ViewModel() {

    private lateinit var context: Context

    /**
     * Readers already reported in this scan, used to skip repeats with the same name and major
     * class; it is replaced by an empty list when Bluetooth turns off.
     */
    private var devices: ArrayList<BluetoothDevice>? = null

    private var adapter: BluetoothAdapter? = null

    /**
     * Tracks whether bluetoothReceiver is registered with context, so registerReceiver adds it
     * only once and stopDiscovery can clear the flag.
     */
    private var isRegistered = false

    private var device: BluetoothDevice? = null

    val permissionsBluetoothLiveData = MutableLiveData<Boolean>()

    val stopBluetoothLiveData = MutableLiveData<Boolean>()

    val discoveryActiveLiveData = MutableLiveData<Boolean>()

    val deviceFoundLiveData = MutableLiveData<BluetoothDevice>()

    /**
     * Carries the chosen reader's address, or an empty string when its name or address is missing.
     */
    val deviceRegisterLiveData = SingleLiveEvent<String>()

    /**
     * Resets isRegistered, so the next startDiscovery registers the receiver with this context
     * even if one was registered with an earlier context.
     */
    fun setContext(context: Context) {
        this.context = context
        this.isRegistered = false

        this.adapter = BluetoothAdapter.getDefaultAdapter()
    }

    init {
        devices = ArrayList()
    }

    private fun registerReceiver() {
        Log.d(TAG, "registerReceiver: isRegistered -> $isRegistered")
        if (!isRegistered) {
            val filter = IntentFilter().apply {
                addAction(BluetoothDevice.ACTION_FOUND)
                addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
                addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
                addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
            }
            context.registerReceiver(bluetoothReceiver, filter)
            isRegistered = true
        }
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread; that is why setValue is
     * safe for the found and stop events.
     */
    private val bluetoothReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            when (intent.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    val state = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR
                    )
                    when (state) {
                        BluetoothAdapter.STATE_OFF -> {
                            Log.d(TAG, "ACTION_STATE_CHANGED: STATE_OFF")
                            // With the list emptied, the same readers are reported again once
                            // scanning resumes.
                            devices = ArrayList()
                            stopBluetoothLiveData.value = true
                        }

                        BluetoothAdapter.STATE_ON -> {
                            Log.d(TAG, "ACTION_STATE_CHANGED: STATE_ON")
                            // Turning Bluetooth back on resumes scanning; the registerReceiver
                            // call inside startDiscovery does nothing here because isRegistered is
                            // already true.
                            startDiscovery()
                        }

                        else -> {
                            Log.d(TAG, "ACTION_STATE_CHANGED: $state")
                        }
                    }
                }

                BluetoothDevice.ACTION_FOUND -> {
                    Log.d(TAG, "ACTION_FOUND")
                    val device =
                        intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    if (device != null) {
                        // Zero stands for a device with no Bluetooth class, and the duplicate
                        // check below treats a listed device with no class the same way.
                        var deviceClass = 0
                        if (device.bluetoothClass != null) {
                            deviceClass = device.bluetoothClass.majorDeviceClass
                        }
                        Log.d(TAG, "${device.name} -> BT Class: $deviceClass")
                        // Only supported readers are listed, each name and class once
                        if ((device.name?.uppercase()?.contains("D180") == true
                                    || device.name?.uppercase()?.contains("WPS") == true
                                    || device.name?.uppercase()?.contains("WPC") == true)
                        ) {
                            // Two devices both named WisePad WPC with the same major class count
                            // as one entry, even with different addresses; the same name with a
                            // different class is listed twice.
                            var isExists = false
                            for (currentDevice in devices!!) {
                                if ((currentDevice.name == device.name
                                            && (currentDevice.bluetoothClass?.majorDeviceClass ?: 0) == deviceClass)
                                ) {
                                    isExists = true
                                    break
                                }
                            }
                            if (!isExists) {
                                devices!!.add(device)
                                deviceFoundLiveData.value = device
                            }
                        }
                    }
                }

                BluetoothAdapter.ACTION_DISCOVERY_STARTED -> {
                    Log.d(TAG, "ACTION_DISCOVERY_STARTED")
                    discoveryActiveLiveData.postValue(true)
                }

                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                    Log.d(TAG, "ACTION_DISCOVERY_FINISHED")
                    // Because of the restart below, discoveryActiveLiveData goes false and then
                    // true again on every cycle until stopDiscovery unregisters the receiver.
                    discoveryActiveLiveData.postValue(false)
                    // Restart scanning so discovery keeps running
                    adapter!!.startDiscovery()
                }
            }
        }
    }

    /**
     * Cancels any scan already running before telling the UI that permissions are handled; if
     * setContext has not run, adapter is null and nothing is cancelled.
     */
    fun onCheckBluetoothPermissions() {
        setupAdapter()
        permissionsBluetoothLiveData.value = true
    }

    private fun setupAdapter() {
        Log.d(TAG, "setupAdapter")
        if (adapter?.isDiscovering == true) {
            Log.d(TAG, "setupAdapter: adapter was discovering")
            adapter!!.cancelDiscovery()
        }
    }

    /**
     * With a null adapter, as on a device without Bluetooth, no scan starts but the receiver is
     * still registered.
     */
    fun startDiscovery() {
        Log.d(TAG, "startDiscovery")
        adapter?.startDiscovery()
        registerReceiver()
    }

    /**
     * Reads a fresh default adapter instead of the stored one. Unregistering a receiver that is
     * not registered throws, as does reading context before setContext; the catch logs either
     * case, and isRegistered then keeps its old value.
     */
    fun stopDiscovery() {
        Log.d(TAG, "stopDiscovery")
        try {
            val adapter = BluetoothAdapter.getDefaultAdapter()
            if (adapter?.isDiscovering == true) {
                adapter.cancelDiscovery()
            }
            context.unregisterReceiver(bluetoothReceiver)
            isRegistered = false
        } catch (e: Exception) {
            Log.e(TAG, "stopDiscovery: ", e)
        }
    }

    /**
     * A null or empty name posts an empty string at once, and no reader type is prepared.
     */
    fun connectReader(bluetoothDevice: BluetoothDevice) {
        if (bluetoothDevice.name == null || bluetoothDevice.name.isEmpty()) {
            deviceRegisterLiveData.postValue("")
            return
        }
        Log.d(TAG, "connectReader() with: device = [" + bluetoothDevice.name + "]")

        device = bluetoothDevice

        // After 1.5 seconds on the calling thread's looper, the first matching tag in the order
        // D180, WPS, WPC picks the type, so a name like WPS-WPC is prepared as
        // BBPOS_BLUETOOTH_READER. A name with none of the tags still posts its address, but no
        // type is prepared.
        Handler().postDelayed({
            when {
                bluetoothDevice.name?.uppercase()?.contains("D180") == true -> {
                    SolviVikTP.getInstance()
                        .prepareReaderType(SolviVikDefinitions.Reader.PAX_D180)
                }
                bluetoothDevice.name?.uppercase()?.contains("WPS") == true -> {
                    SolviVikTP.getInstance()
                        .prepareReaderType(SolviVikDefinitions.Reader.BBPOS_BLUETOOTH_READER)
                }
                bluetoothDevice.name?.uppercase()?.contains("WPC") == true -> {
                    SolviVikTP.getInstance()
                        .prepareReaderType(SolviVikDefinitions.Reader.BBPOS_WISEPAD_READER)
                }
            }

            if (bluetoothDevice.address != null) {
                deviceRegisterLiveData.postValue(bluetoothDevice.address)
            } else {
                deviceRegisterLiveData.postValue("")
            }
        }, 1500)

    }

    /**
     * Builds a ReaderInfo from the reader's key-value data and passes it to the SDK with the
     * stored context. The TerminalModel match is case-sensitive, while brand and type ignore case.
     * A missing key gives the text "null", since toString is called on a nullable value. Data that
     * matches no branch leaves battery, uid, firmware and type unset and fills only extras.
     */
    fun saveReaderInfo(readerData: Hashtable<String, String>) {
        val readerInfo = ReaderInfo()
        if (readerData.containsKey("TerminalModel") && readerData["TerminalModel"].equals(
                "PAX_D180",
                false
            )
        ) {
            readerInfo.battery = readerData["batteryLevel"].toString()

            readerInfo.uid = readerData["uid"].toString()

            readerInfo.firmware = readerData["firmwareVersion"].toString()

            readerInfo.type = readerData["TerminalModel"].toString()
        } else if (readerData.containsKey("brand") && readerData["brand"].equals(
                "Bbpos",
                true
            )
            && readerData.containsKey("type") && readerData["type"].equals("bluetooth", true)
        ) {
            readerInfo.battery = readerData["batteryPercentage"].toString()

            readerInfo.uid = readerData["uid"].toString()

            readerInfo.firmware = readerData["firmwareVersion"].toString()

            readerInfo.type = SolviVikDefinitions.Reader.BBPOS_WISEPAD_READER.name
        } else if (readerData.containsKey("brand") && readerData["brand"].equals(
                "Bbpos",
                true
            )
            && readerData.containsKey("type") && readerData["type"].equals("bluetooth", true)
        ) {
            readerInfo.battery = readerData["batteryPercentage"].toString()

            readerInfo.uid = readerData["uid"].toString()

            readerInfo.firmware = readerData["firmwareVersion"].toString()

            readerInfo.type = SolviVikDefinitions.Reader.BBPOS_BLUETOOTH_READER.name
        }
        // Hashtable text has the form {k1=v1, k2=v2}, so an empty value followed by a comma
        // becomes NO_DATA: {uid=, brand=Bbpos} becomes {uid=NO_DATA, brand=Bbpos}. An empty value
        // in the last position stays empty, because no ", " follows it.
        readerInfo.extras = readerData.toString().replace("=, ", "=NO_DATA, ")
        val sdk = SolviVikTP.getInstance()
        sdk.saveReaderInfo(context, readerInfo)
    }

    companion object {
        private const val TAG = "RegisterReaderViewModel"
    }
}
