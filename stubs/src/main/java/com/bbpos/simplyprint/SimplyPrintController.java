/*
 * Stand-in for BBPOS's SimplyPrint SDK (com.bbpos.simplyprint.SimplyPrintController), the driver of
 * the SimplyPrint Bluetooth mini printer; not served by any registry. Written from the calls of
 * com.solvivik.sprinter.printers.SimplyPrinter. No device: startBTv2 "connects" to the device it is
 * given, startPrinting asks for the data, and what sendPrinterData receives is kept in
 * printedData() before the print is reported as a success.
 */
package com.bbpos.simplyprint;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.List;

public class SimplyPrintController {

    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    private final SimplyPrintControllerListener listener;
    private boolean present;

    public SimplyPrintController(Context context, SimplyPrintControllerListener listener) {
        this.listener = listener;
    }

    /** Every byte sent to the printer so far. */
    public static synchronized byte[] printedData() {
        return printed.toByteArray();
    }

    public void startBTv2(BluetoothDevice device) {
        if (present) {
            listener.onError(Error.BTV2_ALREADY_STARTED);
            return;
        }
        present = true;
        listener.onBTv2Connected(device);
    }

    public void stopBTv2() {
        if (present) {
            present = false;
            listener.onBTv2Disconnected();
        }
    }

    public boolean isDevicePresent() {
        return present;
    }

    public void startPrinting(int numOfData, int timeout1, int timeout2) {
        if (!present) {
            listener.onError(Error.COMM_LINK_UNINITIALIZED);
            return;
        }
        for (int step = 1; step <= numOfData; step++) {
            listener.onRequestPrinterData(step, false);
        }
        listener.onReturnPrinterResult(PrinterResult.SUCCESS);
        listener.onPrinterOperationEnd();
    }

    public void sendPrinterData(byte[] data) {
        synchronized (SimplyPrintController.class) {
            printed.write(data, 0, data.length);
        }
    }

    public enum PrinterResult {SUCCESS, NO_PAPER, WRONG_CMD, OVERHEAT}

    public enum BatteryStatus {LOW, CRITICALLY_LOW}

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

        void onReturnPrinterResult(PrinterResult result);

        void onReturnGetDarknessResult(int darkness);

        void onReturnSetDarknessResult(boolean settingSuccessful);

        void onRequestPrinterData(int printingStep, boolean isReprint);

        void onPrinterOperationEnd();

        void onBatteryLow(BatteryStatus batteryStatus);

        void onError(Error error);
    }
}
