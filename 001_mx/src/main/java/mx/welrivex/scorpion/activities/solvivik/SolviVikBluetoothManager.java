/*
 * Shows a single-choice dialog of bonded Bluetooth devices whose names match a known reader
 * prefix, then reports the confirmed device and its reader type through Callback. getPairedDevices
 * rebuilds btDevices and the display names in the same loop, so row i of the dialog is
 * btDevices[i] and selectedDevice indexes both. No discovery is done. When Bluetooth is off, the
 * enable request is started on the context cast to Activity, and the result goes to that activity
 * with REQUEST_ENABLE_BT.
 */
package mx.welrivex.scorpion.activities.solvivik;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.solvivik.sdkentities.reader.SolviVikDefinitions;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

public class SolviVikBluetoothManager {
    /**
     * Request code that the host activity receives in onActivityResult after the enable-Bluetooth
     * prompt.
     */
    public static final int REQUEST_ENABLE_BT = 1;

    interface Callback {
        void onReaderChosen(BluetoothDevice device, SolviVikDefinitions.Reader reader);
    }

    /**
     * Must be an Activity whenever turnOnBluetooth has to start the prompt, because of the cast
     * there.
     */
    private Context context;
    private Callback callback;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Defaults to the first row, so "Conectar" without tapping a row picks btDevices[0]. The value
     * is kept across calls to showBluetoothDevices while it still names a listed row.
     */
    private int selectedDevice = 0;
    private List<BluetoothDevice> btDevices = new ArrayList<>();

    public SolviVikBluetoothManager(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
        // Captured once; isBTEnabled reads this adapter on every call.
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public void showBluetoothDevices() {
        ArrayList<String> deviceNames = getPairedDevices();

        String[] listMessages = deviceNames.toArray(new String[deviceNames.size()]);
        // With no matching device the dialog is not shown. For example, when Bluetooth is off the
        // list is empty and only the enable prompt appears.
        if (listMessages != null && listMessages.length > 0) {
            // For example, if row 2 was chosen before and only two readers are now bonded, the
            // selection falls back to row 0.
            if (selectedDevice >= btDevices.size()) {
                selectedDevice = 0;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setSingleChoiceItems(listMessages, selectedDevice, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only records the choice; the dialog stays open until "Conectar" is pressed.
                    selectedDevice = which;
                }
            });

            builder.setPositiveButton("Conectar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The reader type is recomputed from the chosen device rather than stored per
                    // row.
                    callback.onReaderChosen(btDevices.get(selectedDevice),
                            getReaderType(btDevices.get(selectedDevice)));
                    dialog.dismiss();
                }
            });
            builder.setTitle("PINPAD Sr. Pago");
            builder.show();
        }
    }

    private ArrayList<String> getPairedDevices() {
        ArrayList<String> result = new ArrayList<>();
        // Replaced on every call, so indices always refer to the list that was just built.
        btDevices = new ArrayList<>();
        if (isBTEnabled()) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();

            for (BluetoothDevice item : bondedDevices) {
                if (getReaderType(item) != SolviVikDefinitions.Reader.NO_READER) {
                    Timber.d("Device: %s", item.getName());
                    result.add(item.getName());
                    btDevices.add(item);
                }
            }

            Timber.d("Requesting turnon bluetooth ");
            // turnOnBluetooth checks the state again and does nothing when Bluetooth is already
            // enabled.
            turnOnBluetooth();

        } else {
            Timber.d("Requesting turnon bluetooth ");
            turnOnBluetooth();
        }

        return result;
    }

    /**
     * Uses the same case-sensitive prefix rule as BluetoothDialog: "D180" and "WPC" map to the two
     * reader constants, and any other or null name gives NO_READER.
     */
    public SolviVikDefinitions.Reader getReaderType(BluetoothDevice b) {
        String name = b.getName();
        int majorClass = b.getBluetoothClass().getMajorDeviceClass();

        Timber.d("getReaderType() called with: device = [" + b + "]");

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


    public boolean isBTEnabled() {
        return bluetoothAdapter.isEnabled();
    }

    /**
     * Starts the system enable prompt only when Bluetooth is off; the caller sees the outcome in
     * its activity's onActivityResult.
     */
    public void turnOnBluetooth() {
        if (!isBTEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            ((Activity) context).startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }

}
