/*
 * Stand-in for the Roam/Ingenico "unified API" card-reader SDK (not served by any registry), written
 * from the app's calls only. No device: the reader answers with the card a test hands to
 * StandInReader.
 */
package com.roam.roamreaderunifiedapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.roam.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.roam.roamreaderunifiedapi.callback.SearchListener;
import com.roam.roamreaderunifiedapi.data.Device;

import java.util.ArrayList;

public class DeviceManager {

    private final TransactionManager transactionManager = new TransactionManager();
    private final ConfigurationManager configurationManager = new ConfigurationManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    DeviceManager() {
    }

    public TransactionManager getTransactionManager() {
        return transactionManager;
    }

    public ConfigurationManager getConfigurationManager() {
        return configurationManager;
    }

    /**
     * Reports the readers of StandInReader, then the end of the search, on the main thread.
     */
    public void searchDevices(Context context, SearchListener listener) {
        mainHandler.post(() -> {
            for (Device device : new ArrayList<>(StandInReader.devices)) {
                listener.onDeviceDiscovered(device);
            }
            listener.onDiscoveryComplete();
        });
    }

    /**
     * Connects to the activated reader, on the main thread once the caller's work is done.
     */
    public void initialize(Context context, DeviceStatusHandler statusHandler) {
        mainHandler.post(() -> {
            if (configurationManager.getActiveDevice() != null) {
                statusHandler.onConnected();
            } else {
                statusHandler.onDisconnected();
            }
        });
    }

    public boolean isReady() {
        return configurationManager.getActiveDevice() != null;
    }

    public void release() {
        configurationManager.activateDevice(null);
    }
}
