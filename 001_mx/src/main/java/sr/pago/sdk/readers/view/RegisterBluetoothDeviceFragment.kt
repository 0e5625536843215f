/*
 * Drives the reader pairing screen from the view model's LiveData streams. A permission result
 * starts discovery, each newly found device is appended to the device list, and a stored reader
 * address triggers a direct connection. The connection goes through the SDK singleton with a
 * listener that asks for reader info once connected, saves it through the view model and fires
 * onSuccessConnection at most once. Both callbacks are plain properties, so the host must set them
 * through newInstance or again after recreation.
 */
package sr.pago.sdk.readers.view

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvivik.sdkentities.reader.SolviVikDefinitions
import java.util.Hashtable
import java.util.Locale
import sr.pago.sdk.R
import sr.pago.sdk.SolviVikTP
import sr.pago.sdk.databinding.FragmentBluetoothPairBinding
import sr.pago.sdk.interfaces.ReaderListener
import sr.pago.sdk.readers.adapter.BluetoothDevicesAdapter
import sr.pago.sdk.readers.callback.SelectedDeviceCallback
import sr.pago.sdk.readers.viewmodel.RegisterReaderViewModel

/**
 * Uppercases the receiver with the default locale but leaves initials as given, so only uppercase
 * initials can match: "mpos x".isReaderName("MP") is true, while with "mp" it is false.
 */
fun String.isReaderName(initials: String): Boolean = this.uppercase(Locale.getDefault()).contains(initials)

/**
 * Pairing step: lists the supported readers found over Bluetooth; tapping one connects it through
 * the SDK, stores what the reader reports about itself and calls onSuccessConnection. If the user
 * turns Bluetooth off, onDenyBluetooth runs.
 */
class RegisterBluetoothDeviceFragment : Fragment(), SelectedDeviceCallback {

    // Invoked after the reader info has been saved; while null, nothing happens.
    var onSuccessConnection: (() -> Unit)? = null
    // Invoked when the view model reports Bluetooth as stopped.
    var onDenyBluetooth: (() -> Unit)? = null
    private var binding: FragmentBluetoothPairBinding? = null
    private lateinit var viewModel: RegisterReaderViewModel
    // Discovered devices in arrival order; this is the list passed to the adapter when it is
    // constructed.
    private val devices = ArrayList<BluetoothDevice>()
    private val adapter = BluetoothDevicesAdapter(devices)
    // Guards onReturnReaderInfo so the info is saved and onSuccessConnection fires only once per
    // fragment instance, even if the reader reports repeatedly.
    private var readerSaved = false

    companion object {
        fun newInstance(onSuccessConnection: () -> Unit, onDenyBluetooth: () -> Unit): RegisterBluetoothDeviceFragment {
            return RegisterBluetoothDeviceFragment().apply {
                this.onSuccessConnection = onSuccessConnection
                this.onDenyBluetooth = onDenyBluetooth
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewBinding = FragmentBluetoothPairBinding.inflate(inflater, container, false)
        binding = viewBinding
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns early if onCreateView produced no binding, in which case no observer is
        // registered.
        val viewBinding = binding ?: return
        adapter.setCallback(this)
        viewBinding.devicesList.layoutManager = LinearLayoutManager(requireContext())
        viewBinding.devicesList.adapter = adapter

        viewModel = ViewModelProvider(this).get(RegisterReaderViewModel::class.java)
        viewModel.setContext(requireContext())
        viewModel.permissionsBluetoothLiveData.observe(viewLifecycleOwner) { granted ->
            if (granted) viewModel.startDiscovery()
        }
        viewModel.stopBluetoothLiveData.observe(viewLifecycleOwner) { stopped ->
            if (stopped) onDenyBluetooth?.invoke()
        }
        viewModel.discoveryActiveLiveData.observe(viewLifecycleOwner) { active ->
            viewBinding.pgrSearching.visibility = if (active) View.VISIBLE else View.GONE
        }
        // contains relies on BluetoothDevice equality, so a device that discovery reports again is
        // not added twice; filters are reapplied before the list is redrawn.
        viewModel.deviceFoundLiveData.observe(viewLifecycleOwner) { device ->
            if (!devices.contains(device)) {
                devices.add(device)
                adapter.applyFiltersFor()
                adapter.notifyDataSetChanged()
            }
        }
        // A null or empty stored address means no reader is registered yet, so the prompt is shown
        // and discovery starts; otherwise the fragment connects straight to that address without
        // listing devices.
        viewModel.deviceRegisterLiveData.observe(viewLifecycleOwner) { address: String? ->
            if (address.isNullOrEmpty()) {
                viewBinding.lblStatusConfig.text = getString(R.string.link_you_device)
                viewModel.startDiscovery()
            } else {
                connectReader(address)
            }
        }
        // Starts the chain: the permission LiveData must answer true before discovery begins.
        viewModel.onCheckBluetoothPermissions()
    }

    // Discovery is stopped before connecting, and the device name is shown as the connecting
    // title; the connection itself is left to the view model.
    override fun onDeviceSelected(device: BluetoothDevice) {
        viewModel.stopDiscovery()
        binding?.lblBluetoothConnectingTitle?.text = device.name
        viewModel.connectReader(device)
    }

    private fun connectReader(address: String) {
        val sdk = SolviVikTP.getInstance()
        sdk.setBluetoothAddress(address)
        sdk.startReader(requireContext(), object : ReaderListener {
            override fun onReaderConnecting() {
            }

            override fun onReaderConnected() {
                // Passes this same listener, so the reply arrives in onReturnReaderInfo below.
                sdk.getReaderInfo(this)
            }

            override fun onReaderDisconnected() {
            }

            override fun onError(error: SolviVikDefinitions.Error?) {
                binding?.lblStatusConfig?.text = error?.name
            }

            override fun onReturnReaderInfo(readerInfo: Hashtable<String, String>?) {
                // Null or empty info returns without setting the flag, so a later non-empty reply
                // can still complete pairing.
                if (readerSaved || readerInfo.isNullOrEmpty()) return
                readerSaved = true
                viewModel.saveReaderInfo(readerInfo)
                onSuccessConnection?.invoke()
            }

            override fun onAudioAutoConfigProgressUpdate(percentage: Double) {
            }

            override fun onAudioAutoConfigCompleted() {
            }

            override fun onAudioAutoConfigFailed() {
            }
        })
    }

    override fun onDestroyView() {
        // Discovery is stopped before the binding is cleared; after that, the listener's safe
        // calls on binding do nothing.
        viewModel.stopDiscovery()
        binding = null
        super.onDestroyView()
    }
}
