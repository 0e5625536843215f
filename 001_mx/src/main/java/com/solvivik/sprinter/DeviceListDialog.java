/*
 * Builds a plain ListView of the bonded devices when created: devices and the shown names are
 * filled in the same loop, so a tapped position indexes straight into devices. The choice is
 * handed to the SPrinter instance before the activity finishes.
 */
package com.solvivik.sprinter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the paired Bluetooth devices; the one tapped is handed to SPrinter, which connects to it,
 * and the list closes.
 */
public class DeviceListDialog extends Activity {

    private final List<BluetoothDevice> devices = new ArrayList<>();

    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Selecciona la impresora");

        List<String> names = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Without a Bluetooth adapter or a bonded set the list is simply shown empty.
        if (adapter != null && adapter.getBondedDevices() != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                devices.add(device);
                // Each row shows the name, then the address on a second line; a device whose name
                // is null shows the text "null".
                names.add(device.getName() + "\n" + device.getAddress());
            }
        }

        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            SPrinter.getInstance(this).onSelectedDevice(devices.get(position));
            finish();
        });
        setContentView(list);
    }
}
