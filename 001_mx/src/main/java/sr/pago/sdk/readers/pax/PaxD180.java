/*
 * Connects a Bluetooth reader through EasyLinkSdkManager synchronously: startReader connects,
 * passes the device info to handleDeviceInfo and then reports connected, all within one call.
 * stopReader and the info methods act only while the manager exists and is connected.
 */
package sr.pago.sdk.readers.pax;

import android.content.Context;

import com.solvivik.sdkentities.reader.SolviVikDefinitions;
import com.tortebex.easylink.api.EasyLinkSdkManager;

import sr.pago.sdk.SolviVikTP;

/**
 * The PAX D180 Bluetooth reader: connects the EasyLink link to the paired address and reports the
 * device info; the payment flow is PaxReader's.
 */
public class PaxD180 extends PaxReader {

    private static final String CONNECTION_TYPE = "bluetooth";

    public PaxD180(Context context) {
        super(context);
    }

    @Override
    protected SolviVikDefinitions.Reader getReaderType() {
        return SolviVikDefinitions.Reader.PAX_D180;
    }

    @Override
    public void startReader(Context context) {
        super.startReader(context);
        String address = SolviVikTP.getInstance().getReaderMAC(context);
        // Without a stored address the manager is never created, so the later null checks skip
        // their work.
        if (address == null || address.isEmpty()) {
            readerListener.onError(SolviVikDefinitions.Error.NO_BLUETOOTH_ADDRESS);
            return;
        }
        easyLinkSdkManager = EasyLinkSdkManager.getInstance(context);
        readerListener.onReaderConnecting();
        // A non-zero connect result counts as failure and reports READER_NOT_FOUND before any
        // device info is read.
        if (easyLinkSdkManager.connect(address) != 0) {
            readerListener.onError(SolviVikDefinitions.Error.READER_NOT_FOUND);
            return;
        }
        handleDeviceInfo(easyLinkSdkManager.getDeviceInfo(), CONNECTION_TYPE);
        readerListener.onReaderConnected();
    }

    @Override
    public void stopReader() {
        super.stopReader();
        // A disconnect is reported only when a live connection existed, and isReaderConnected is
        // cleared along with it.
        if (easyLinkSdkManager != null && easyLinkSdkManager.isConnected()) {
            easyLinkSdkManager.disconnect();
            isReaderConnected = false;
            readerListener.onReaderDisconnected();
        }
    }

    @Override
    public void getReaderInfo() {
        super.getReaderInfo();
        if (easyLinkSdkManager != null && easyLinkSdkManager.isConnected()) {
            handleDeviceInfo(easyLinkSdkManager.getDeviceInfo(), CONNECTION_TYPE);
        }
    }

    /**
     * Unlike getReaderInfo, this skips the super call and hands the info to handleBatteryInfo
     * instead.
     */
    @Override
    public void getReaderInfoBattery() {
        if (easyLinkSdkManager != null && easyLinkSdkManager.isConnected()) {
            handleBatteryInfo(easyLinkSdkManager.getDeviceInfo(), CONNECTION_TYPE);
        }
    }
}
