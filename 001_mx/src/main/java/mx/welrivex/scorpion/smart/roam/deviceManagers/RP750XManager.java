package mx.welrivex.scorpion.smart.roam.deviceManagers;

import android.content.Context;

import com.roam.roamreaderunifiedapi.DeviceManager;
import com.roam.roamreaderunifiedapi.RoamReaderUnifiedAPI;
import com.roam.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.roam.roamreaderunifiedapi.constants.DeviceType;

import mx.welrivex.scorpion.smart.roam.deviceHelpers.DipConfigHelper;
import mx.welrivex.scorpion.smart.roam.deviceHelpers.DipTransactionHelper;
import mx.welrivex.scorpion.smart.roam.deviceHelpers.ExternalCardReaderHelper;

/**
 * The RP750x reader: connects to it and runs one chip or swipe transaction at a time on it.
 */
public class RP750XManager {

    private final DeviceManager deviceManager;
    private final DipTransactionHelper dipTransactionHelper;

    public RP750XManager(DeviceManagerDelegate deviceManagerDelegate) {
        deviceManager = RoamReaderUnifiedAPI.getDeviceManager(DeviceType.RP750x);
        dipTransactionHelper = new DipTransactionHelper(this, new DipConfigHelper(), deviceManagerDelegate);
    }

    public DeviceManager getDeviceManager() {
        return deviceManager;
    }

    public boolean isConnected() {
        return deviceManager.isReady();
    }

    public void connect(Context context, DeviceStatusHandler statusHandler) {
        deviceManager.initialize(context, statusHandler);
    }

    public void startTransaction(double amount, ExternalCardReaderHelper externalCardReaderHelper) {
        dipTransactionHelper.performEMVTransactionStartCommand(amount, deviceManager, externalCardReaderHelper);
    }
}
