package com.bbpos.simplyprint;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.List;

/**
 * Stand-in for the BBPOS SimplyPrint printer SDK, written from its callers in this project: a
 * printer that connects to the device it is given, asks for each step's data and reports
 * success once all steps are sent.
 */
public class SimplyPrintController {

    public enum PrinterResult { SUCCESS, NO_PAPER, WRONG_CMD, OVERHEAT }

    public enum BatteryStatus { LOW, CRITICALLY_LOW }

    public enum Error {
        UNKNOWN, CMD_NOT_AVAILABLE, TIMEOUT, DEVICE_BUSY, INPUT_OUT_OF_RANGE, INPUT_INVALID, CRC_ERROR,
        FAIL_TO_START_BTV2, COMM_LINK_UNINITIALIZED, BTV2_ALREADY_STARTED
    }

    public interface SimplyPrintControllerListener {
        void onBTv2Detected();

        void onBTv2DeviceNotFound();

        void onBTv2ScanTimeout();

        void onBTv2ScanStopped();

        void onBTv2DeviceListRefresh(List<BluetoothDevice> devices);

        void onBTv2Connected(BluetoothDevice device);

        void onBTv2Disconnected();

        void onBTv4ScanTimeout();

        void onBTv4ScanStopped();

        void onBTv4DeviceListRefresh(List<BluetoothDevice> devices);

        void onBTv4Connected();

        void onBTv4Disconnected();

        void onReturnDeviceInfo(Hashtable<String, String> deviceInfo);

        void onReturnPrinterResult(PrinterResult printerResult);

        void onReturnGetDarknessResult(int darkness);

        void onReturnSetDarknessResult(boolean settingSuccessful);

        void onRequestPrinterData(int printingStep, boolean isReprint);

        void onPrinterOperationEnd();

        void onBatteryLow(BatteryStatus batteryStatus);

        void onError(Error error);
    }

    private final SimplyPrintControllerListener listener;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private BluetoothDevice device;
    private int steps;
    private int step;

    public SimplyPrintController(Context context, SimplyPrintControllerListener listener) {
        this.listener = listener;
    }

    public void startBTv2(BluetoothDevice device) {
        if (this.device != null) {
            listener.onError(Error.BTV2_ALREADY_STARTED);
            return;
        }
        this.device = device;
        listener.onBTv2Connected(device);
    }

    public void stopBTv2() {
        device = null;
        listener.onBTv2Disconnected();
    }

    public boolean isDevicePresent() {
        return device != null;
    }

    public void startPrinting(int numOfSteps, int printTimeout, int dataTimeout) {
        if (device == null) {
            listener.onError(Error.COMM_LINK_UNINITIALIZED);
            return;
        }
        steps = numOfSteps;
        step = 0;
        listener.onRequestPrinterData(step, false);
    }

    public void sendPrinterData(byte[] data) {
        printed.write(data, 0, data.length);
        if (++step < steps) {
            listener.onRequestPrinterData(step, false);
        } else {
            listener.onReturnPrinterResult(PrinterResult.SUCCESS);
            listener.onPrinterOperationEnd();
        }
    }
}
