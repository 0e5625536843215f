/*
 * Lists paired Bluetooth pin pads whose names start with known prefixes, connects to the selected
 * one by name, starts data reception and disconnects, all through one shared CustomBluetoothConn.
 * The selected name, its address and the last DeviceStatus are saved through SpireContext, so
 * verifyCurrentDeviceConnected can later restart the Bluetooth module in the background and
 * reconnect to that device. btSelectedDevice, connectionStatus and isReconnecting are shared
 * between the public methods and the AsyncRestartModule task, which reports results to a
 * SpirePinPadProvider. A device name must be set with setBtSelectedDevice before
 * connectDiscoveredDevice or bounceBTMofuleBeforeConnect can connect.
 */
package com.android.pinpadspire.api;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import com.android.pinpadspire.api.interfaces.BluetoothSelectedCallback;
import com.android.pinpadspire.api.model.SpireDeviceInfo;
import com.android.pinpadspire.api.util.DeviceStatus;
import com.gartetra.andbtbinder.bluetooth.delegates.BluetoothDelegate;
import com.gartetra.andbtbinder.enums.BtReturn;

import java.util.ArrayList;
import java.util.List;

public class BTDeviceHelper {

    private static final int DEFAULT_PIN_PAD_CONN_TIMEOUT = 90;
    /**
     * Passed to setReceptionBufferSize just before startBluetoothReception.
     */
    private static final int DEFAULT_BUFFER_SIZE = 500;
    private final String TAG = "BTDeviceHelper";
    private final String DEFAULT_PREFIX_DEVICE_1 = "NewNote";
    private final String DEFAULT_PREFIX_DEVICE_2 = "PosMate";
    /**
     * Request code used with startActivityForResult, so the activity can pick out the result of
     * the enable-Bluetooth prompt.
     */
    public static final int REQUEST_ENABLE_BT = 3589;
    /**
     * Static, so every helper instance, including one built for a new activity, reuses the same
     * connection until releaseServiceConnection sets it to null.
     */
    private static CustomBluetoothConn bluetoothManager;
    private String[] deviceNames;
    /**
     * True while a restart-and-reconnect to the stored device is running; AsyncRestartModule reads
     * it to choose between the reconnect and plain connect paths.
     */
    public boolean isReconnecting;

    private BluetoothAdapter bluetoothAdapter;
    private Activity activity;
    private Context appContext;

    private int selectedDevice;
    private BluetoothSelectedCallback btCallback;
    private CountDownTimer timeoutTimer;
    private BtReturn connectionStatus = null;
    private BtReturn receptionDataStatus = null;
    private String btSelectedDevice = "";
    private boolean btBinded;

    private List<String> lstDeviceNames = new ArrayList<String>();
    /**
     * A paired device is kept by getFilteredDevices when its name starts with any of these; it
     * holds the two defaults unless replaced through setDevicePrefixes.
     */
    private List<String> devicePrefixes;
    private List<BluetoothDevice> lstDevices = new ArrayList<BluetoothDevice>();

    /**
     * An existing shared connection is reused, so the delegate given here is ignored in that case;
     * updateActivity is what moves an existing connection to a new activity and delegate.
     */
    public BTDeviceHelper(Activity activity, BluetoothDelegate delegate) {

        this.activity = activity;
        appContext = activity.getApplicationContext();
        this.btBinded = false;
        this.isReconnecting = false;
        Log.d(TAG, "App Context: " + appContext);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothManager = createBluetoothInterface(delegate);
        devicePrefixes = new ArrayList<String>();
        devicePrefixes.add(DEFAULT_PREFIX_DEVICE_1);
        devicePrefixes.add(DEFAULT_PREFIX_DEVICE_2);

    }

    private CustomBluetoothConn createBluetoothInterface(BluetoothDelegate delegate) {
        if (bluetoothManager == null) {
            Log.d(TAG, "Creating new bluetoothManager ");
            bluetoothManager = new CustomBluetoothConn(delegate, activity);
        }
        Log.d(TAG, "bluetoothManager [" + bluetoothManager + "]");
        return bluetoothManager;
    }

    /**
     * Returns null when Bluetooth is off, after prompting to enable it, and an empty array when
     * nothing is paired. Otherwise paired names are filtered in order, so "NewNote-01", "Phone"
     * and "PosMate 2" give the first and third.
     */
    public String[] getFilteredDevices() {
        List<String> filteredNames = new ArrayList<>();
        String[] devices = null;
        if (isBTEnabled()) {
            devices = getBluetoothManager().getPairedDevicesNames();
            Log.d(TAG, "Devices " + devices);
            if (devices != null && devices.length > 0) {
                Log.d(TAG, "Devices " + devices.length);
                for (String deviceName : devices) {
                    if (deviceMatchPrefixes(deviceName)) {
                        filteredNames.add(deviceName);
                    }
                }
                devices = filteredNames.toArray(new String[filteredNames.size()]);
            } else {
                devices = new String[]{};
            }
        } else {
            Log.d(TAG, "Requesting turnon bluetooth ");
            turnOnBluetooth();
        }
        return devices;
    }

    /**
     * The match is case-sensitive, an empty prefix list matches nothing, and a null name throws
     * NullPointerException.
     */
    public boolean deviceMatchPrefixes(String deviceName) {
        for (String prefix : devicePrefixes) {
            if (deviceName.startsWith(prefix)) return true;
        }
        return false;
    }

    /**
     * Returns null without trying when no device is selected. Any result other than OK clears the
     * selection, so later calls return null until a name is set again; the result is stored as
     * connectionStatus either way.
     */
    public BtReturn connectDiscoveredDevice() {
        if (btSelectedDevice != null && !TextUtils.isEmpty(btSelectedDevice)) {
            BtReturn br = bluetoothManager.connectToBluetoothDevice(btSelectedDevice);

            if (!BtReturn.OK.equals(br)) {
                btSelectedDevice = null;
                selectedDevice = -1;
            }
            setConnectionStatus(br);
            return br;
        }
        return null;
    }


    public BtReturn startReceptionOfData() {

        bluetoothManager.setReceptionBufferSize(DEFAULT_BUFFER_SIZE);

        BtReturn br = getBluetoothManager().startBluetoothReception();
        Log.i("startReceptionOfData", "Result of startBluetoothReception [" + br + "]");
        setReceptionDataStatus(br);
        return br;
    }

    /**
     * With no selected device it returns UNSUPPORTED and clears the state; an exception from
     * disconnect yields ERROR. Selection and status are cleared on OK, and are left as they were
     * on ERROR or any other result.
     */
    public BtReturn disconnectDevice() {
        BtReturn br = BtReturn.UNSUPPORTED;
        try {
            if (btSelectedDevice != null) {
             br = getBluetoothManager().disconnect(btSelectedDevice);
            } else {
                btSelectedDevice = null;
                selectedDevice = -1;
                setConnectionStatus(null);
            }
        } catch (Exception e) {
            br = BtReturn.ERROR;
        }
        if (BtReturn.OK.equals(br)) {
            btSelectedDevice = null;
            selectedDevice = -1;
            setConnectionStatus(null);
        }
        return br;
    }

    public boolean isBTEnabled() {
        return bluetoothAdapter.isEnabled();
    }

    /**
     * Only launches the system prompt when Bluetooth is off; the answer arrives at the activity
     * with REQUEST_ENABLE_BT.
     */
    public void turnOnBluetooth() {
        if (!isBTEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(intent, REQUEST_ENABLE_BT);
        }
    }

    /**
     * Unbinds the service and drops the shared connection; the next constructor or updateActivity
     * call creates a new one.
     */
    public void releaseServiceConnection() {
        Log.d(TAG, "releaseServiceConnection now!");
        if (getBluetoothManager() != null) {
            getBluetoothManager().unbindFromService();
        }
        bluetoothManager = null;
    }

    public SpireDeviceInfo getDeviceFromContext() {
        final SpireDeviceInfo spireDeviceInfo = new SpireDeviceInfo();
        spireDeviceInfo.setName(SpireContext.getStringKey(appContext, SpireContext.KEY_DEVICE_NAME));
        spireDeviceInfo.setAddress(SpireContext.getStringKey(appContext, SpireContext.KEY_DEVICE_ADDRESS));
        spireDeviceInfo.setStatus(SpireContext.getStringKey(appContext, SpireContext.KEY_DEVICE_LAST_STATUS));
        return spireDeviceInfo;
    }

    /**
     * Returns true only when Bluetooth is on and a device name is stored; the outcome of the
     * reconnect arrives later through the provider's device status. With Bluetooth off the stored
     * device is cleared.
     */
    public boolean verifyCurrentDeviceConnected(SpirePinPadProvider spirePinPadProvider) {
        final String prevDeviceName = SpireContext.getStringKey(appContext, SpireContext.KEY_DEVICE_NAME);
        SpireContext.getStringKey(appContext, SpireContext.KEY_DEVICE_ADDRESS);
        SpireContext.getStringKey(appContext, SpireContext.KEY_DEVICE_LAST_STATUS);
        isReconnecting = false;
        // if BT is disabled, the stored device is dropped and manual reconnection is needed
        boolean rc = false;
        if (isBTEnabled()) {
            // if a device name is stored, restart the module and try to reconnect to it
            if (!TextUtils.isEmpty(prevDeviceName)) {
                rc = true;
                Log.d(TAG, "Device name: " + prevDeviceName);
                Log.d(TAG, "Restarting BT Module ");
                isReconnecting = true;
                // restart asynchronously.
                (new AsyncRestartModule(spirePinPadProvider)).execute();
            } else {
                Log.d(TAG, "No device stored");
            }
        } else {
            Log.d(TAG, "BT is disabled. Removing stored device from context. Need manual reconnection.");
            SpireContext.clearDeviceInfo(appContext);
        }
        return rc;
    }

    /**
     * Leaves isReconnecting false, so once the module restarts, onPostExecute connects to the
     * current btSelectedDevice and reports CONNECTING or FAILED.
     */
    public void bounceBTMofuleBeforeConnect(SpirePinPadProvider spirePinPadProvider) {
        isReconnecting = false;
        (new AsyncRestartModule(spirePinPadProvider)).execute();
    }

    /**
     * An existing shared connection is pointed at the new activity and delegate; otherwise a new
     * one is created.
     */
    public void updateActivity(Activity activity, BluetoothDelegate delegate) {
        this.activity = activity;
        if (null != bluetoothManager) {
            bluetoothManager.activity = activity;
            bluetoothManager.delegate = delegate;
        } else {
            createBluetoothInterface(delegate);
        }
    }

    /**
     * The address is looked up by the selected name. The status is stored as its toString text,
     * which onPostExecute upper-cases and parses back with DeviceStatus.valueOf.
     */
    public void saveDeviceInfoStatus(DeviceStatus status) {

        SpireContext.setStringProp(appContext, SpireContext.KEY_DEVICE_NAME, btSelectedDevice);
        SpireContext.setStringProp(appContext, SpireContext.KEY_DEVICE_ADDRESS, bluetoothManager.getDeviceAddress(btSelectedDevice));
        SpireContext.setStringProp(appContext, SpireContext.KEY_DEVICE_LAST_STATUS, status.toString());
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getAppContext() {
        return appContext;
    }

    public CustomBluetoothConn getBluetoothManager() {
        return bluetoothManager;
    }

    public BluetoothSelectedCallback getBtCallback() {
        return btCallback;
    }

    public String getBtSelectedDevice() {
        return btSelectedDevice;
    }

    public BtReturn getConnectionStatus() {
        return connectionStatus;
    }

    public String getDeviceName() {
        return this.btSelectedDevice;
    }

    public List<String> getDevicePrefixes() {
        return devicePrefixes;
    }

    public BtReturn getReceptionDataStatus() {
        return receptionDataStatus;
    }

    public boolean isBtBinded() {
        return btBinded;
    }

    public void setAppContext(Context appContext) {
        this.appContext = appContext;
    }

    public void setBtBinded(boolean btBinded) {
        this.btBinded = btBinded;
    }

    public void setBtCallback(BluetoothSelectedCallback btCallback) {
        this.btCallback = btCallback;
    }

    public void setBtSelectedDevice(String btSelectedDevice) {
        this.btSelectedDevice = btSelectedDevice;
    }

    public void setConnectionStatus(BtReturn connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public void setDevicePrefixes(List<String> devicePrefixes) {
        this.devicePrefixes = devicePrefixes;
    }

    public void setReceptionDataStatus(BtReturn receptionDataStatus) {
        this.receptionDataStatus = receptionDataStatus;
    }

    /**
     * Restarts the Bluetooth module off the UI thread, then connects or reconnects on the UI
     * thread.
     */
    private class AsyncRestartModule extends AsyncTask<String, Integer, Boolean> {

        private SpirePinPadProvider spirePinPadProvider;
        private String name, state;

        public AsyncRestartModule(SpirePinPadProvider spirePinPadProvider) {
            super();
            this.spirePinPadProvider = spirePinPadProvider;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isReconnecting) {
                name = SpireContext.getStringKey(appContext, SpireContext.KEY_DEVICE_NAME);
                state = SpireContext.getStringKey(appContext, SpireContext.KEY_DEVICE_LAST_STATUS);
            }
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            return BTDeviceHelper.bluetoothManager.restartBluetoothModule();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Boolean connected) {
            if (isReconnecting) {
                Log.d(TAG, "isReconnecting " + isReconnecting);
                spirePinPadProvider.setPinpadDeviceStatus(DeviceStatus.RECONNECTING);
                if (null != state) {
                    DeviceStatus status = DeviceStatus.valueOf(state.toUpperCase());
                    Log.d(TAG, "Status before leaving: " + status);
                    if (null != status) {
                        switch (status) {
                            case CONNECTED:
                                if (connected) {
                                    btSelectedDevice = name;
                                    Log.d(TAG, "Connect to device " + btSelectedDevice);
                                    BtReturn br = connectDiscoveredDevice();
                                    Log.d(TAG, "Result of attempt of connect: " + br);
                                    switch (br) {
                                        case OK:
                                            return;
                                        case ERROR:
                                        case UNSUPPORTED:
                                            isReconnecting = false;
                                            spirePinPadProvider.setPinpadDeviceStatus(DeviceStatus.FAILED_RECONNECT);
                                            return;
                                    }
                                }
                                Log.d(TAG, "Restart unsuccessfully, connect should be manually.");
                                break;
                        }
                    }
                }
                isReconnecting = false;
                spirePinPadProvider.setPinpadDeviceStatus(DeviceStatus.FAILED_RECONNECT);
            } else {
                // A null result, meaning no device was selected, is treated as ERROR, so the
                // provider receives FAILED.
                Log.d(TAG, "Connect to device " + btSelectedDevice);
                BtReturn br = connectDiscoveredDevice();
                Log.d(TAG, "Result of attempt of connect: " + br);
                switch (br != null ? br : BtReturn.ERROR) {
                    case OK:
                        spirePinPadProvider.setPinpadDeviceStatus(DeviceStatus.CONNECTING);
                        return;
                    case ERROR:
                    case UNSUPPORTED:
                        isReconnecting = false;
                        spirePinPadProvider.setPinpadDeviceStatus(DeviceStatus.FAILED);
                        return;
                }
            }
        }
    }
}
