package com.android.pinpadspire.api;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.gartetra.andbtbinder.IBluetooth;
import com.gartetra.andbtbinder.IBluetoothDelegate;
import com.gartetra.andbtbinder.bluetooth.delegates.BluetoothDelegate;
import com.gartetra.andbtbinder.enums.BtReturn;
import com.gartetra.andbtbinder.misc.Utils;

public class CustomBluetoothConn {
    public BluetoothDelegate delegate;
    private Context context;
    public Activity activity;
    private final String ANDBT_SERVICE = "com.gartetra.andbt";
    IBluetooth iBluetooth;
    private ServiceConnection serviceConnection;
    private IBluetoothDelegate iBluetoothDelegate;
    private boolean isBind = false;

    /**
     * Both stubs read delegate and activity through the outer instance when a callback fires, so
     * those fields must be set before bindToService runs, as the order below ensures.
     */
    public CustomBluetoothConn(BluetoothDelegate delegate, Activity activity) {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                iBluetooth = IBluetooth.Stub.asInterface(service);
                // iBluetooth stays null until this runs, so the calls below fail by catching the
                // NullPointerException and returning null, false, -1 or ERROR.
                CustomBluetoothConn.this.delegate.onInit(true);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // iBluetooth keeps its old reference here, so later calls go to the lost binder
                // and are reported through the same catch blocks.
                CustomBluetoothConn.this.delegate.onInit(false);
            }
        };

        iBluetoothDelegate = new IBluetoothDelegate.Stub() {
            @Override
            public void onConnectionChange(final boolean status) {
                // Only the connection change is moved to the UI thread; the data and error
                // callbacks below reach the delegate on whatever thread the service calls them
                // from.
                CustomBluetoothConn.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CustomBluetoothConn.this.delegate.onBluetoothConnected(status);
                    }
                });

            }

            @Override
            public void onDataReceived(byte[] b, int size) {
                CustomBluetoothConn.this.delegate.onDataReceived(b, size);
            }

            @Override
            public void onDataSend(byte[] b, int size) {
                CustomBluetoothConn.this.delegate.onDataSend(b, size);
            }

            @Override
            public void onBluetoothSocketError() {
                CustomBluetoothConn.this.delegate.onBluetoothSocketError();
            }
        };
        this.delegate = delegate;
        this.activity = activity;
        // The application context is used for binding so the service connection is not tied to the
        // activity's lifetime.
        this.context  = activity.getApplicationContext();
        bindToService();
    }

    private void bindToService() {
        Intent i = new Intent(ANDBT_SERVICE);
        // Android 5.0 and later reject implicit service intents in bindService, so the action is
        // resolved to an explicit component first.
        Intent i2 = Utils.createExplicitFromImplicitIntent(this.context, i);
        this.context.bindService(i2, this.serviceConnection, Context.BIND_AUTO_CREATE);
        // isBind is set regardless of what bindService returns, so it only records that a bind was
        // requested.
        isBind = true;
    }

    /**
     * Method that is used to unbind from the service.
     */
    public void unbindFromService () {
        // serviceConnection is always assigned in the constructor, so this check always passes;
        // unbindService throws if the connection is no longer bound, so call this once per bind.
        if(serviceConnection != null) {
            this.context.unbindService(serviceConnection);
            isBind = false;
        }
    }

    /**
     * Method used to get the names of the paired (bonded) devices.
     * @return List of device names if successful or null if an exception occurred
     */
    public String[] getPairedDevicesNames (){
        String[] names = null;
        try {
            names = iBluetooth.getPairedBluetoothDevicesNames();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return names;
    }

    /**
     * Method used to get the MAC address of the device with the given name.
     * @param name Name of the device whose address we want to retrieve.
     * @return The MAC address of the device, or null if an exception occurred
     */
    public String getDeviceAddress(String name){
        String address = null;
        try {
            address = iBluetooth.getDeviceAddress(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Method used to restart the bluetooth module.
     * @return true if restart was as expected, false otherwise
     */
    @SuppressWarnings("unused")
    public boolean restartBluetoothModule (){
        boolean res = false;
        try {
            res = iBluetooth.restartBluetoothModule ();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Method that allows to remove all pairings with the devices with the given {@code name}
     * @param name given device name.
     * @return true if all pairings were removed, false otherwise.
     */
    public boolean removePairedDevice(String name){
        boolean res = false;
        try {
            res = iBluetooth.removePairedDevice (name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Method used to connect to device with the given MAC address.
     * @param address MAC address of the device we want to connect.
     * @return {@link BtReturn Return} of the method
     */
    public BtReturn connectToBluetoothDevice(String address){
        // OK means only that the request reached the service; the outcome arrives later through
        // onConnectionChange.
        BtReturn isRight = BtReturn.OK;
        try {
            iBluetooth.connectToDevice (address, iBluetoothDelegate);
        } catch (Exception e) {
            e.printStackTrace();
            isRight = BtReturn.ERROR;
        }
        return isRight;
    }

    /**
     * Method that sets the size of the reception buffer.
     * @param bufferSize the buffer size.
     */
    public void setReceptionBufferSize (int bufferSize){
        try {
            iBluetooth.setRecBufferSize (bufferSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method that gets the value of the reception buffer size.
     * @return The value of the buffer size or -1 if there was a error.
     */
    @SuppressWarnings("unused")
    public int getReceptionBufferSize (){
        // -1 is returned both before the service is connected and on any remote failure.
        int bufferSize = -1;
        try {
            bufferSize = iBluetooth.getRecBufferSize ();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bufferSize;
    }

    /**
     * Method that allows to send data through the bluetooth.
     * @param buffer Data to be sent.
     * @param size Length of the data to be send.
     * @return {@link BtReturn Return} of the method
     */
    public BtReturn send(byte[] buffer, int size){
        BtReturn isRight = BtReturn.OK;
        try {
            iBluetooth.dataSend (buffer, size);
        } catch (Exception e) {
            e.printStackTrace();
            isRight = BtReturn.ERROR;
        }
        return isRight;
    }

    /**
     * Starts the bluetooth reception.
     * @return {@link BtReturn Return} of the method
     */
    public BtReturn startBluetoothReception(){
        BtReturn isRight = BtReturn.OK;
        try {
            iBluetooth.startBluetoothReception ();
        } catch (Exception e) {
            e.printStackTrace();
            isRight = BtReturn.ERROR;
        }
        return isRight;
    }

    /**
     * This method is used to disconnect from a bluetooth device.
     * @param address MAC address of the device to disconnect from.
     * @return {@link BtReturn Return} of the method
     */
    public BtReturn disconnect(String address) {
        BtReturn isRight = BtReturn.OK;
        try {
            iBluetooth.disconnectFromBluetoothDevice(address);
        } catch (Exception e) {
            e.printStackTrace();
            isRight = BtReturn.ERROR;
        }
        return isRight;
    }

    /**
     * Method that returns the version of this API.
     * @return The version string.
     */
    public String getVersion () {
        // Fixed string for this API, independent of the bound service.
        String version = "01.00.00";

        return version;
    }
}
