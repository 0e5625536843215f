/*
 * Wraps a bound remote Bluetooth service behind plain method calls and relays the service's
 * callbacks to a caller-supplied BluetoothDelegate. The constructor binds at once, and the service
 * connection stores the remote interface and reports onInit; after that, the wrapper methods
 * forward to it. connectToBluetoothDevice hands the service the local callback stub, through which
 * connection, data and socket-error events come back. Each forwarding method catches any exception
 * and logs it, returning null, false, -1 or ERROR where it has a result.
 */
package com.gartetra.andbtbinder.bluetooth;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.gartetra.andbtbinder.IBluetooth;
import com.gartetra.andbtbinder.IBluetoothDelegate;
import com.gartetra.andbtbinder.bluetooth.delegates.BluetoothDelegate;
import com.gartetra.andbtbinder.enums.BtReturn;
import com.gartetra.andbtbinder.misc.Utils;

public class Bluetooth {
    /**
     * Remote interface proxy, null until onServiceConnected, so calls made before onInit(true)
     * fail inside their try blocks and return their fallback values.
     */
    IBluetooth iBluetooth;
    BluetoothDelegate delegate;

    private final String ANDBT_SERVICE = "com.gartetra.andbt";

    private Context context;

    /**
     * Receives bind results. On connect it converts the binder into the IBluetooth proxy before
     * telling the delegate, so the delegate can already call the wrapper methods from
     * onInit(true).
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            iBluetooth = IBluetooth.Stub.asInterface(service);
            delegate.onInit(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            delegate.onInit(false);
        }
    };

    /**
     * Callback stub given to the service on connect. Apart from connection changes, events go
     * straight to the delegate on whichever thread the incoming binder call runs on, not the UI
     * thread.
     */
    private IBluetoothDelegate iBluetoothDelegate = new IBluetoothDelegate.Stub() {
        @Override
        public void onConnectionChange(final boolean status) {
            // The context is expected to be an Activity; connection changes are reported on its UI thread
            Activity activity = (Activity) context;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    delegate.onBluetoothConnected(status);
                }
            });
        }

        @Override
        public void onDataReceived(byte[] data, int len) {
            delegate.onDataReceived(data, len);
        }

        @Override
        public void onDataSend(byte[] data, int len) {
            delegate.onDataSend(data, len);
        }

        @Override
        public void onBluetoothSocketError() {
            delegate.onBluetoothSocketError();
        }
    };

    /**
     * BIND_AUTO_CREATE starts the service if it is not running. When the context is an Activity, a
     * lifecycle listener ties the unbind to that same activity's destruction.
     */
    private void bindToService() {
        // Binding to a service requires an explicit intent
        Intent intent = new Intent(ANDBT_SERVICE);
        intent = Utils.createExplicitFromImplicitIntent(context, intent);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    // Lifecycle callbacks fire for every activity in the application, but only the
                    // activity that did the binding should trigger the unbind.
                    if (a != activity) {
                        return;
                    }
                    // The listener is removed first so it does not stay attached to the
                    // application after its activity is gone; any failure while unbinding is only
                    // logged.
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                    try {
                        a.unbindService(serviceConnection);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Binding starts here but completes asynchronously, so the object is usable only once the
     * delegate has received onInit(true).
     */
    public Bluetooth(BluetoothDelegate delegate, Context context){
        this.delegate = delegate;
        this.context = context;
        bindToService();
    }

    public String[] getPairedDevicesNames(){
        String[] res = null;
        try {
            res = iBluetooth.getPairedBluetoothDevicesNames();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }

    public String getDeviceAddress(String btDeviceName){
        String res = null;
        try {
            res = iBluetooth.getDeviceAddress(btDeviceName);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }

    public boolean restartBluetoothModule(){
        boolean res = false;
        try {
            res = iBluetooth.restartBluetoothModule();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }

    public boolean removePairedDevice(String btDeviceName){
        boolean res = false;
        try {
            res = iBluetooth.removePairedDevice(btDeviceName);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }

    /**
     * OK only means the request reached the service; whether the link actually came up is reported
     * later through onBluetoothConnected.
     */
    public BtReturn connectToBluetoothDevice(String btDeviceName){
        BtReturn ret;
        try {
            iBluetooth.connectToDevice(btDeviceName, iBluetoothDelegate);
            ret = BtReturn.OK;
        }
        catch (Exception e){
            e.printStackTrace();
            ret = BtReturn.ERROR;
        }
        return ret;
    }

    public void setReceptionBufferSize(int size) {
        try {
            iBluetooth.setRecBufferSize(size);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 when the remote call throws, including before the service is bound.
     */
    public int getReceptionBufferSize(){
        int res = -1;
        try {
            res = iBluetooth.getRecBufferSize();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }

    /**
     * The array and len are passed to the service unchanged; ERROR means only that the remote call
     * itself threw.
     */
    public BtReturn send(byte[] data, int len){
        BtReturn ret = BtReturn.OK;
        try {
            iBluetooth.dataSend(data, len);
        }
        catch (Exception e){
            e.printStackTrace();
            ret = BtReturn.ERROR;
        }
        return ret;
    }

    public BtReturn startBluetoothReception(){
        BtReturn ret = BtReturn.OK;
        try {
            iBluetooth.startBluetoothReception();
        }
        catch (Exception e){
            e.printStackTrace();
            ret = BtReturn.ERROR;
        }
        return ret;
    }

    public BtReturn disconnect(String deviceName){
        BtReturn ret = BtReturn.OK;
        try {
            iBluetooth.disconnectFromBluetoothDevice(deviceName);
        }
        catch (Exception e){
            e.printStackTrace();
            ret = BtReturn.ERROR;
        }
        return ret;
    }

    /**
     * Fixed version string of this wrapper; the service is not queried.
     */
    public String getVersion(){
        return "01.00.00";
    }
}
