/*
 * Drives the binder client Bluetooth against an in-process IBluetooth.Stub that is registered with
 * Robolectric's package manager and application shadows, so binding reaches that stub without a
 * real service. The stub answers device queries with fixed values. It reports a connection as soon
 * as connectToDevice hands it the client delegate, and it echoes every dataSend back through that
 * delegate. A list records each BluetoothDelegate callback as text, so one assertion checks both
 * which callbacks arrived and their order. Destroying the activity then shows that the binding is
 * released.
 */
package com.gartetra.andbtbinder.bluetooth;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.RemoteException;

import com.gartetra.andbtbinder.IBluetooth;
import com.gartetra.andbtbinder.IBluetoothDelegate;
import com.gartetra.andbtbinder.bluetooth.delegates.BluetoothDelegate;
import com.gartetra.andbtbinder.enums.BtReturn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The binder client reaches the andbt service: it binds, connects, sends and hears back, and unbinds with its screen. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {

    /** The andbt service's side of the binder, echoing what it is sent. */
    static class AndbtService extends IBluetooth.Stub {
        /**
         * Set only by connectToDevice, and dataSend calls back through it, so a send has to follow
         * a connect.
         */
        IBluetoothDelegate client;
        /**
         * Keeps every byte handed to dataSend, so the test can compare what reached the service
         * with what was sent.
         */
        final ByteArrayOutputStream sent = new ByteArrayOutputStream();
        @Override public String[] getPairedBluetoothDevicesNames() { return new String[]{"PINPAD"}; }
        @Override public String getDeviceAddress(String name) { return "00:11:22:33:44:55"; }
        @Override public boolean restartBluetoothModule() { return true; }
        @Override public boolean removePairedDevice(String name) { return true; }
        @Override public void connectToDevice(String name, IBluetoothDelegate delegate) throws RemoteException {
            client = delegate;
            // Reported synchronously, inside the binder call, before connectToDevice returns.
            delegate.onConnectionChange(true);
        }
        @Override public void setRecBufferSize(int size) { }
        @Override public int getRecBufferSize() { return 0; }
        @Override public void dataSend(byte[] data, int len) throws RemoteException {
            // Only the first len bytes are recorded and echoed, matching the length the client
            // passes with the array.
            sent.write(data, 0, len);
            client.onDataReceived(data, len);
        }
        @Override public void startBluetoothReception() { }
        @Override public void disconnectFromBluetoothDevice(String name) { }
    }

    @Test
    public void bindsConnectsAndExchangesData() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = screen.get();
        AndbtService service = new AndbtService();
        ComponentName component = new ComponentName("com.gartetra.andbt", "com.gartetra.andbt.BluetoothService");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = component.getPackageName();
        info.serviceInfo.name = component.getClassName();
        // Lets the action intent resolve to the service's package and class name.
        Shadows.shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent("com.gartetra.andbt"), info);
        // Answers a bind for this explicit intent with the stub, so the client's connection
        // receives this in-process binder.
        Shadows.shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.gartetra.andbt").setComponent(component), component, service);

        final List<String> heard = new ArrayList<>();
        Bluetooth bluetooth = new Bluetooth(new BluetoothDelegate() {
            @Override public void onInit(boolean status) { heard.add("init " + status); }
            @Override public void onBluetoothConnected(boolean status) { heard.add("connected " + status); }
            @Override public void onDataSend(byte[] data, int len) { }
            @Override public void onDataReceived(byte[] data, int len) { heard.add("received " + new String(data, 0, len)); }
            @Override public void onBluetoothSocketError() { heard.add("error"); }
        }, activity);
        // Delivers the pending service connection on the main looper; the calls below need the
        // bound binder.
        ShadowLooper.idleMainLooper();

        assertEquals("00:11:22:33:44:55", bluetooth.getDeviceAddress("PINPAD"));
        assertEquals(BtReturn.OK, bluetooth.connectToBluetoothDevice("PINPAD"));
        // The four bytes of "0200" are recorded by the stub and echoed to the delegate, which is
        // heard as "received 0200".
        assertEquals(BtReturn.OK, bluetooth.send("0200".getBytes(), 4));
        ShadowLooper.idleMainLooper();

        assertEquals("0200", service.sent.toString());
        assertEquals(List.of("init true", "connected true", "received 0200"), heard);

        // The screen that bound the service unbinds it when it is destroyed.
        screen.pause().stop().destroy();
        // Exactly one connection was unbound: the one opened for this client.
        assertEquals(1, Shadows.shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
    }
}
