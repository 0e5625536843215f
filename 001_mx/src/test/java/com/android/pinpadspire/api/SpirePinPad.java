package com.android.pinpadspire.api;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;

import com.android.pinpadspire.api.messages.Message;
import com.gartetra.andbtbinder.IBluetooth;
import com.gartetra.andbtbinder.IBluetoothDelegate;

import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The andbt Bluetooth service with a Spire pin pad ("PosMate 1") behind it, reading a chip card
 * holding {@link #card} (pin pad tag id to value). It answers transaction mode, start process
 * ({@link #answerToStart}), supplementary requests and the host answer (issuer response 1
 * completes approved, any other declined).
 */
public class SpirePinPad extends IBluetooth.Stub {
    public final Handler main = new Handler(Looper.getMainLooper());
    public final Map<String, String> card = new HashMap<>();
    public final List<String> received = new ArrayList<>();
    /** The pin pad's answer to the start of a sale: by default the card is read and its application chosen. */
    public String answerToStart = "421A0000000031010";
    IBluetoothDelegate terminal;

    /** Makes this the service the application binds for the "com.gartetra.andbt" action. */
    public SpirePinPad bindInto(Application application) {
        ComponentName component = new ComponentName("com.gartetra.andbt", "com.gartetra.andbt.BluetoothService");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = component.getPackageName();
        info.serviceInfo.name = component.getClassName();
        Shadows.shadowOf(application.getPackageManager()).addResolveInfoForIntent(new Intent("com.gartetra.andbt"), info);
        Shadows.shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.gartetra.andbt").setComponent(component), component, this);
        return this;
    }

    @Override public String[] getPairedBluetoothDevicesNames() { return new String[]{"JBL Flip", "PosMate 1"}; }
    @Override public String getDeviceAddress(String name) { return "00:11:22:33:44:55"; }
    @Override public boolean restartBluetoothModule() { return true; }
    @Override public boolean removePairedDevice(String name) { return true; }
    @Override public void connectToDevice(String name, IBluetoothDelegate delegate) {
        terminal = delegate;
        main.post(() -> { try { delegate.onConnectionChange(true); } catch (Exception e) { throw new RuntimeException(e); } });
    }
    @Override public void setRecBufferSize(int size) { }
    @Override public int getRecBufferSize() { return 500; }
    @Override public void startBluetoothReception() { }
    @Override public void disconnectFromBluetoothDevice(String name) { }

    @Override public void dataSend(byte[] data, int len) {
        String frame = new String(data, 0, len);
        if (frame.charAt(0) == Message.ACK) {
            return;
        }
        String body = frame.substring(1, len - 1);
        received.add(body);
        String[] fields = body.substring(3).split("\u001c", -1);
        switch (body.substring(0, 2)) {
            case "12": send("121"); break;                                  // transaction mode on
            case "41": send(answerToStart); break;
            case "42": send("461"); break;                                  // go online
            case "46":
                if (fields[0].equals("2")) {                                // supplementary request
                    StringBuilder values = new StringBuilder();
                    for (int i = 1; i < fields.length; i++) {
                        values.append(i > 1 ? "\u001c" : "").append(card.getOrDefault(fields[i], ""));
                    }
                    send("461" + values);
                } else {                                                    // host answer: complete
                    send("471" + ("1".equals(fields[2]) ? "0" : "1") + "\u001c0\u001c0\u001cA0000000031010");
                }
                break;
            default: break;
        }
    }

    void send(String body) {
        byte[] frame = (Message.STX + body + Message.ETX).getBytes();
        main.post(() -> { try { terminal.onDataReceived(frame, frame.length); } catch (Exception e) { throw new RuntimeException(e); } });
    }
}
