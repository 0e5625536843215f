/*
 * Lets the user pick a card reader over Bluetooth from a dialog list. Bonded devices whose names
 * match a known reader prefix are listed when the dialog is built, and devices found by discovery
 * are appended as ACTION_FOUND broadcasts arrive. The list adapter holds the row text while the
 * devices list holds the BluetoothDevice objects, and a tapped row index is used to read from the
 * latter. Discovery starts from onStart once Bluetooth is on and coarse location is granted, runs
 * again from the positive button, and is cancelled in onStop or when a row is chosen; the chosen
 * device and its reader type go to the host activity through Callback.
 */
package mx.welrivex.scorpion.activities.solvivik;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.solvivik.sdkentities.reader.SolviVikDefinitions;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class BluetoothDialog extends DialogFragment {

    private final String TAG = getClass().getSimpleName();
    /**
     * Request code for the location permission prompt; onRequestPermissionsResult only acts on
     * results carrying this code.
     */
    private final int REQUEST_ENABLE_LOCATION = 5622;

    /**
     * Must be implemented by the host activity; onAttach fails fast when it is not.
     */
    interface Callback {

        void onReaderChosen(BluetoothDevice device, SolviVikDefinitions.Reader reader);
    }

    /**
     * Request code for the enable-Bluetooth prompt, matched in onActivityResult together with
     * RESULT_OK.
     */
    private final int REQUEST_ENABLE_BT = 2584;

    private BluetoothAdapter bluetoothAdapter;
    private Callback callback;
    private ArrayAdapter<String> listAdapter;
    /**
     * Appended in step with each listAdapter.add, so onItemClicked can turn a clicked row index
     * into a device.
     */
    private final List<BluetoothDevice> devices = new ArrayList<>();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement Callback makes this cast throw, and the exception is
            // rethrown with a message naming the context.
            callback = (Callback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() +
                    " must implement the Callback");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        if (activity != null) {
            // The adapter is created before getPairedDevices and before the receiver is
            // registered, because both add rows to it.
            listAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);

            // Register the BroadcastReceiver
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            // Registered on the activity rather than the fragment, so onDestroy unregisters it
            // from the same activity.
            activity.registerReceiver(btReceiver, filter);

            // Null on hardware without Bluetooth; setupDeviceSearch, stopDeviceSearch and
            // onRefreshAction all check for that.
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            getPairedDevices();

            // The positive button gets no listener here; onResume attaches onRefreshAction to it
            // directly, which replaces the default click handling that would dismiss the dialog.
            return new AlertDialog.Builder(getActivity()).setTitle("Selecciona PINPAD Sr. Pago").setAdapter(listAdapter, onItemClicked).setNeutralButton(android.R.string.cancel, null).setPositiveButton(android.R.string.search_go, null).create();
        }
        // Without an activity there is no context for the adapter or receiver, so the base dialog
        // is returned.
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Lists bonded devices by name only, whereas discovered devices also show their address.
     */
    private void getPairedDevices() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return;
        }
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

        List<String> lista = new ArrayList<>();
        for (BluetoothDevice device : pairedDevices) {
            // For example, bonded devices named "WPC-01" and "Headset" yield a single row,
            // "WPC-01".
            if (getReaderType(device) != SolviVikDefinitions.Reader.NO_READER) {
                String item = device.getName();
                listAdapter.add(item);
                devices.add(device);
            }
            lista.add(device.getName());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the dialog becomes visible, so returning from the enable or permission
        // prompt also retries the search.
        setupDeviceSearch();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Discovery is cancelled whenever the dialog stops being visible.
        stopDeviceSearch();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering goes through the same activity that registered the receiver in
        // onCreateDialog.
        final Activity activity = getActivity();
        if (activity != null) {
            // Don't forget to unregister the ACTION_FOUND receiver.
            activity.unregisterReceiver(btReceiver);
        }
    }

    @Override
    public void onResume() {
        // The dialog's buttons exist only once the dialog has been shown, so the refresh listener
        // is attached here rather than in onCreateDialog.
        super.onResume();
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(onRefreshAction);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ENABLE_BT) {
            // If the user declines the enable prompt, nothing happens and the search stays idle.
            Toast.makeText(getActivity(), "Bluetooth Activated", Toast.LENGTH_SHORT).show();
            setupDeviceSearch();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == REQUEST_ENABLE_LOCATION){
            // Only the first result is checked, since a single permission is requested.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setupDeviceSearch();
            }
        }
    }

    private void stopDeviceSearch() {
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            // Make sure we're not doing discovery anymore
            bluetoothAdapter.cancelDiscovery();
        }
    }

    /**
     * Each call handles the first missing prerequisite; the result callbacks call it again until
     * discovery can start. Trace: Bluetooth off leads to the enable prompt; RESULT_OK calls back
     * here; location is not granted, so it is requested; the grant calls back here again and
     * onRefreshAction starts discovery.
     */
    private void setupDeviceSearch() {
        if (bluetoothAdapter == null) {
            // Device does not support Bluetooth
            Toast.makeText(getActivity(), "This device does not support Bluetooth", Toast.LENGTH_SHORT).show();
        } else if (!bluetoothAdapter.isEnabled()) {
            // Device has Bluetooth disabled
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Started from the fragment, so the result arrives in this fragment's
            // onActivityResult.
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else if(PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
            //If permission for location is not granted, request permission
            requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION},REQUEST_ENABLE_LOCATION);
        }
        else {
            // A null view is passed because the listener does not read its argument.
            onRefreshAction.onClick(null);
        }
    }

    private final BroadcastReceiver btReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Filters discovered devices with the same name-prefix rule that is used for
                // bonded ones.
                if (getReaderType(device) != SolviVikDefinitions.Reader.NO_READER) {
                    // Discovered rows are shown as the name and the address on two lines.
                    String item = device.getName() + "\n" + device.getAddress();
                    listAdapter.add(item);
                    devices.add(device);
                }
            }
        }
    };

    private final View.OnClickListener onRefreshAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Skipped while a discovery is running, so repeated taps do not clear the rows or
            // restart the scan.
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled() && !bluetoothAdapter.isDiscovering()) {
                listAdapter.clear();
                bluetoothAdapter.startDiscovery();
            }
        }
    };

    private final DialogInterface.OnClickListener onItemClicked = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            stopDeviceSearch();
            if (callback != null) {
                // The row index is used directly as the index into devices.
                BluetoothDevice device = devices.get(which);
                SolviVikDefinitions.Reader type = getReaderType(device);
                callback.onReaderChosen(device, type);
            }
        }
    };

    /**
     * Classifies by name prefix only, and the check is case-sensitive. "D180-7" maps to the first
     * reader constant and "WPC-01" to the second, while "wpc-01", an unmatched name or a null name
     * gives NO_READER.
     */
    private SolviVikDefinitions.Reader getReaderType(BluetoothDevice b) {
        String name = b.getName();
        int majorClass = b.getBluetoothClass().getMajorDeviceClass();

        Log.d(TAG, "getReaderType() called with: device = [" + b + "]");

        if (name == null) {
            return SolviVikDefinitions.Reader.NO_READER;
        }

        if (name.startsWith("D180")) {
            return SolviVikDefinitions.Reader.PAX_D180;
        }

        if (name.startsWith("WPC")) {
            return SolviVikDefinitions.Reader.BBPOS_WISEPAD_READER;
        }

        return SolviVikDefinitions.Reader.NO_READER;
    }
}
