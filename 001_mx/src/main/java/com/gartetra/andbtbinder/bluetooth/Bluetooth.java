/*
 * Wraps a bound remote Bluetooth service behind plain methods that return failure values instead
 * of throwing. The constructor binds to the service at once. When the connection arrives, the
 * binder is stored and the caller's BluetoothDelegate receives onInit(true); only after that do
 * the forwarding methods reach the service. Connecting hands the service a callback stub, through
 * which connection changes, sent and received data and socket errors flow back to the same
 * delegate. When the context is an Activity, the binding is released once that activity is
 * destroyed.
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
    BluetoothDelegate delegate;
    private final String ANDBT_SERVICE = "com.gartetra.andbt";
    private Context context;
    /**
     * Null until onServiceConnected runs. Any forwarding method called earlier hits a
     * NullPointerException inside its try and returns its failure value, for example
     * getPairedDevicesNames returns null and send returns ERROR.
     */
    IBluetooth iBluetooth;

    // Constructor


    public Bluetooth(BluetoothDelegate delegate, Context context) {
        this.delegate = delegate;
        this.context = context;
        // Binding is asynchronous, so the service is not usable when the constructor returns;
        // callers must wait for onInit(true).
        bindToService();
    }


    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Turns the raw binder into the IBluetooth proxy that every forwarding method below
            // uses.
            iBluetooth = IBluetooth.Stub.asInterface(service);
            delegate.onInit(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            delegate.onInit(false);
        }

    };


    private void bindToService() {
        Intent intent = new Intent(ANDBT_SERVICE);
        Intent explicitIntent = Utils.createExplicitFromImplicitIntent(context, intent);
        context.bindService(explicitIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Only an Activity context gets automatic unbinding; with any other context nothing in
        // this class ever unbinds.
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
                    // These callbacks fire for every activity in the application, so only the
                    // activity that created this binding is handled.
                    if (a != activity) {
                        return;
                    }
                    // Unregistering first keeps this listener from outliving the activity it
                    // watches.
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                    // unbindService throws if the connection is no longer bound, so the error is
                    // logged rather than crashing the destroy path.
                    try {
                        a.unbindService(serviceConnection);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private IBluetoothDelegate iBluetoothDelegate = new IBluetoothDelegate.Stub() {

        @Override
        public void onConnectionChange(final boolean status) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    delegate.onBluetoothConnected(status);
                }
            });
        }

        @Override
        public void onDataReceived(byte[] response,  int size) {
            delegate.onDataReceived(response, size);
        }

        @Override
        public void onDataSend(byte[] request, int size) {
            delegate.onDataSend(request, size);
        }

        @Override
        public void onBluetoothSocketError() {
            delegate.onBluetoothSocketError();
        }
    };


    public String[] getPairedDevicesNames() {
        try {
            return iBluetooth.getPairedBluetoothDevicesNames();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public String getDeviceAddress(String deviceName) {
        String address = null;
        try {
            address = iBluetooth.getDeviceAddress(deviceName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return address;
    }

    public boolean restartBluetoothModule() {
        try {
            return iBluetooth.restartBluetoothModule();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean removePairedDevice(String deviceName) {
        try {
            return iBluetooth.removePairedDevice(deviceName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * OK only means the request reached the service without an exception; the actual outcome
     * arrives later through onConnectionChange on the stub passed here.
     */
    public BtReturn connectToBluetoothDevice(String deviceName) {
        try {
            iBluetooth.connectToDevice(deviceName, iBluetoothDelegate);
            return BtReturn.OK;
        } catch (Exception e) {
            e.printStackTrace();
            return BtReturn.ERROR;
        }
    }

    public void setReceptionBufferSize(int size) {
        try {
            iBluetooth.setRecBufferSize(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getReceptionBufferSize() {
        try {
           return iBluetooth.getRecBufferSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 signals that the service call failed or that the service is not yet bound.
        return -1;
    }

    /**
     * ERROR means the remote call itself threw; OK does not confirm delivery, which is reported
     * through onDataSend.
     */
    public BtReturn send(byte[] data, int length) {
        try {
            iBluetooth.dataSend(data, length);
            return BtReturn.OK;
        } catch (Exception e) {
            e.printStackTrace();
            return BtReturn.ERROR;
        }
    }

    public BtReturn startBluetoothReception() {
        try {
            iBluetooth.startBluetoothReception();
            return BtReturn.OK;
        } catch (Exception e) {
            e.printStackTrace();
            return BtReturn.ERROR;
        }
    }

    public BtReturn disconnect(String deviceName) {
        try {
            iBluetooth.disconnectFromBluetoothDevice(deviceName);
            return BtReturn.OK;
        } catch (Exception e) {
            e.printStackTrace();
            return BtReturn.ERROR;
        }
    }

    /**
     * A fixed string for this wrapper, not queried from the service.
     */
    public String getVersion() {
        return "01.00.00";
    }

}
