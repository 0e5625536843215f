/*
 * Adapts BasePrinter to SimplyPrintController, whose callbacks drive the printing. Content is
 * appended to the shared static buffer, and print(listener) only calls startPrinting. The
 * controller then asks for data through onRequestPrinterData, which sends the whole buffer. It
 * reports the outcome through onReturnPrinterResult, which clears the buffer only on success.
 * Images are thresholded to one bit per dot, packed into bands of 8-dot columns and written as one
 * ESC * line per band. The controller is static and replaced by each constructor, so every
 * instance drives the one built last.
 */
package com.solvivik.sprinter.printers;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;

import com.bbpos.simplyprint.SimplyPrintController;
import com.solvivik.sprinter.SPrinterError;
import com.solvivik.sprinter.commands.PrinterCommands;
import com.solvivik.sprinter.commands.SimplyCommands;
import com.solvivik.sprinter.listeners.SPConnectionListener;
import com.solvivik.sprinter.listeners.SPrintingListener;
import com.solvivik.sprinter.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

/**
 * Simply Printer Adapter, works on BBPOS device support.
 *
 */
public class SimplyPrinter extends BasePrinter {

    private static final String TAG = "SimplyPrinter";
    /**
     * Static: each constructor replaces it, and the nested listener reads it in
     * onRequestPrinterData to send the buffered data.
     */
    private static SimplyPrintController controller;

    public SimplyPrinter(Context context, SPConnectionListener connectionListener) {
        spConnectionListener = connectionListener;
        controller = new SimplyPrintController(context.getApplicationContext(), new MySimplyPrintControllerListener());
    }

    @Override
    public void sendImage(Bitmap bitmap) {
        try {
            baos.write(SimplyCommands.getCommand(PrinterCommands.POSITION_CENTER));

            // Scales the image to 320 dots wide. Pixels whose alpha is below 50, or whose RGB
            // average is 224 or more, become 0 (no dot).
            byte[] gsCommand = convertBitmap(bitmap, 320, 224);

            // convertBitmap returns ceil(height/8) bands of 320 bytes each, so this division is
            // exact and gives the band count; e.g. a 640x448 source scales to 320x224, giving 28
            // bands and 8960 bytes.
            int lines = gsCommand.length / 320;

            // Parses to the bytes 0x1B 0x2A 0x00: the ESC/POS ESC * bit-image command in mode 0,
            // where each data byte is one column of 8 vertical dots.
            byte[] escCommand = hexToByteArray("1B2A00");

            for (int i = 0; i < lines; i++) {
                baos.write(escCommand);
                // write(int) keeps only the low 8 bits, so (byte)320 is 64; with the next byte 1
                // the width is 64 + 1*256 = 320 dots, which matches one band.
                baos.write(((byte) 320));
                baos.write(((byte) 1));
                byte[] temp = new byte[320];
                // Band i starts at byte 320*i, which matches the band-by-band order in which
                // convertBitmap stores its bytes.
                System.arraycopy(gsCommand, 320 * i, temp, 0, 320);
                baos.write(temp);
                baos.write(SimplyCommands.getCommand(PrinterCommands.FEED_LINE));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connect(BluetoothDevice btLpDevice) {
        controller.startBTv2(btLpDevice);

    }

    @Override
    public void connect() {
        Logger.logDebug(TAG, "connect");
        throw new UnsupportedOperationException();
    }

    @Override
    public void disconnect() {
        controller.stopBTv2();

    }

    @Override
    public void print(byte[] message, SPrintingListener listener) {
        sPrintingListener = listener;
    }

    @Override
    public void print(SPrintingListener listener) {
        sPrintingListener = listener;
        // No bytes are sent here. startPrinting begins a job, and the controller later pulls the
        // buffer in onRequestPrinterData. The outcome arrives in onReturnPrinterResult, not on
        // return from this call.
        if (isConnected()) {
            try {
                if (baos != null) {
                    controller.startPrinting(1, 120, 120);
                } else {
                    sPrintingListener.onPrintingError(SPrinterError.FAILED);
                }
            } catch (Exception e) {
                Logger.logDebug(TAG, "Couldn't print " + e);
                sPrintingListener.onPrintingError(SPrinterError.FAILED);
            }
        } else {
            sPrintingListener.onPrintingError(SPrinterError.NOT_CONNECTED);
        }
    }

    @Override
    public boolean isConnected() {
        // Reflects the controller's own device-present state, not a flag set by the connection
        // callbacks.
        return controller.isDevicePresent();
    }

    /**
     * Reads two hex digits at a time. A null argument is treated as empty, a trailing odd digit is
     * ignored, and a pair that is not hex makes parseInt throw NumberFormatException.
     */
    private static byte[] hexToByteArray(String hex) {
        if (hex == null) hex = "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        for (int i = 0; i < hex.length() - 1; i += 2) {
            String hexStr = hex.substring(i, i + 2);
            int hexInt = Integer.parseInt(hexStr, 16);
            baos.write(hexInt);
        }
        return baos.toByteArray();
    }

    /**
     * Scales the bitmap to the given width and packs it into column-major 8-dot vertical bytes.
     */
    private static byte[] convertBitmap(Bitmap bitmap, int newWidth, int blackPixelThreshold) {

        // The height is scaled by the same ratio so the aspect ratio is kept; e.g. a 160x100
        // bitmap with width 320 gives ratio 2.0 and height 200.
        double ratioY = (double) newWidth / bitmap.getWidth();
        int newHeight = (int) Math.round(ratioY * bitmap.getHeight());

        byte[] pixelByteArr = new byte[newHeight * newWidth];
        // Scaling is unfiltered, so pixels are sampled rather than blended before the thresholding
        // below.
        bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);

        for (int i = 0; i < bitmap.getHeight(); i++) {
            for (int j = 0; j < bitmap.getWidth(); j++) {
                int pixel = bitmap.getPixel(j, i);
                int red = (pixel >> 16) & 0xff;
                int green = (pixel >> 8) & 0xff;
                int blue = pixel & 0xff;
                int alpha = (pixel >> 24) & 0xff;
                // Mostly transparent pixels (alpha below 50) count as no dot whatever their
                // colour. The rest become 1 only when the plain average of red, green and blue is
                // below the threshold.
                if (alpha < 50) {
                    pixelByteArr[i * bitmap.getWidth() + j] = 0;
                } else {
                    int av = (red + green + blue) / 3;
                    if (av >= blackPixelThreshold) {
                        pixelByteArr[i * bitmap.getWidth() + j] = 0;
                    } else {
                        pixelByteArr[i * bitmap.getWidth() + j] = 1;
                    }
                }
            }
        }
        // Holds one byte per column per band of 8 rows, stored band by band: byte j*width + i
        // holds column i of rows 8j to 8j+7, with the top row in the most significant bit. E.g. a
        // height of 225 gives ceil(225/8) = 29 bands, and in the last band only bit 7 can be set.
        byte[] rasterBitmapData = new byte[(int) (Math.ceil(bitmap.getHeight() / 8.0) * bitmap.getWidth())];
        for (int i = 0; i < bitmap.getWidth(); i++) {
            for (int j = 0; j < Math.ceil(bitmap.getHeight() / 8.0); j++) {
                for (int k = 0; k < 8; k++) {
                    // Guards the last band when the height is not a multiple of 8, leaving the
                    // missing rows as 0.
                    if (j * 8 + k < bitmap.getHeight()) {
                        rasterBitmapData[j * bitmap.getWidth() + i] |= pixelByteArr[(j * 8 + k) * bitmap.getWidth() + i] << (7 - k);
                    }
                }
            }
        }
        return rasterBitmapData;
    }

    private static byte[] convertBarcode(Bitmap bitmap, int newWidth, int blackPixelThreshold) {
        double ratioY = (double) newWidth / bitmap.getWidth();
        int newHeight = (int) Math.round(ratioY * bitmap.getHeight());
        byte[] pixelByteArr = new byte[newWidth];
        bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);

        for (int j = 0; j < bitmap.getWidth(); j++) {
            int pixel = bitmap.getPixel(j, bitmap.getHeight() / 2);
            int red = (pixel >> 16) & 0xff;
            int green = (pixel >> 8) & 0xff;
            int blue = pixel & 0xff;
            int alpha = (pixel >> 24) & 0xff;
            if (alpha < 50) {
                pixelByteArr[j] = 0;
            } else {
                int av = (red + green + blue) / 3;
                if (av >= blackPixelThreshold) {
                    pixelByteArr[j] = 0;
                } else {
                    pixelByteArr[j] = 1;
                }
            }
        }
        byte[] rasterBitmapData = new byte[(int) (Math.ceil(bitmap.getWidth() / 8.0))];
        for (int j = 0; j < bitmap.getWidth(); j++) {
            rasterBitmapData[(j / 8)] |= pixelByteArr[j] << (7 - j % 8);
        }
        return rasterBitmapData;
    }

    /**
     * Holder class to get callbacks from Simply Printer.
     */
    static class MySimplyPrintControllerListener implements SimplyPrintController.SimplyPrintControllerListener {

        //        BTv2
        @Override
        public void onBTv2Detected() {
            Logger.logDebug(TAG, "onBTv2Detected");

        }

        @Override
        public void onBTv2DeviceNotFound() {
            Logger.logDebug(TAG, "onBTv2DeviceNotFound");
            // Of the BTv2 scan events, only a missing device reaches the connection listener;
            // detection, timeout, stop and list refresh are only logged.
            spConnectionListener.onError(SPrinterError.DEVICE_NOT_FOUND);
        }

        @Override
        public void onBTv2ScanTimeout() {
            Logger.logDebug(TAG, "onBTv2ScanTimeout");
        }

        @Override
        public void onBTv2ScanStopped() {
            Logger.logDebug(TAG, "onBTv2ScanStopped");
        }

        @Override
        public void onBTv2DeviceListRefresh(List<BluetoothDevice> arrayList) {
            for (int i = 0; i < arrayList.size(); i++) {
                Logger.logDebug(TAG, "onBTv2DeviceListRefresh: " + arrayList.get(i).getName());
            }
        }

        @Override
        public void onBTv2Connected(BluetoothDevice btDevice) {
            Logger.logDebug(TAG, "Connected: " + btDevice.getName());
            // The connection is reported only to the listener: this class keeps no connected flag,
            // and isConnected asks the controller instead.
            spConnectionListener.onDeviceConnected(btDevice);
        }

        @Override
        public void onBTv2Disconnected() {
            Logger.logDebug(TAG, "Disconnected");
            spConnectionListener.onDeviceDisconnected();
        }

        //        BTv4
        @Override
        public void onBTv4ScanTimeout() {
            Logger.logDebug(TAG, "onBTv4ScanTimeout");
        }

        @Override
        public void onBTv4ScanStopped() {
            Logger.logDebug(TAG, "onBTv4ScanStopped");
        }

        @Override
        public void onBTv4DeviceListRefresh(List<BluetoothDevice> arrayList) {
            for (int i = 0; i < arrayList.size(); i++) {
                Logger.logDebug(TAG, "onBTv4DeviceListRefresh" + arrayList.get(i).getName());
            }
        }

        @Override
        public void onBTv4Connected() {
            Logger.logDebug(TAG, "onBTv4Connected");
        }

        @Override
        public void onBTv4Disconnected() {
            Logger.logDebug(TAG, "onBTv4Disconnected");
            // A BTv4 disconnect is forwarded like a BTv2 one, while a BTv4 connect is only logged.
            spConnectionListener.onDeviceDisconnected();
        }

        @Override
        public void onReturnDeviceInfo(Hashtable<String, String> hashtable) {
            // Keys missing from the table give null, which the concatenation below prints as
            // "null"; the assembled text is only logged.
            String productId = hashtable.get("productId");
            String firmwareVersion = hashtable.get("firmwareVersion");
            String bootloaderVersion = hashtable.get("bootloaderVersion");
            String hardwareVersion = hashtable.get("hardwareVersion");
            String isUsbConnected = hashtable.get("isUsbConnected");
            String isCharging = hashtable.get("isCharging");
            String batteryLevel = hashtable.get("batteryLevel");

            String resp = "";
            resp += "productId: " + productId + "\n";
            resp += "firmwareVersion: " + firmwareVersion + "\n";
            resp += "bootloaderVersion: " + bootloaderVersion + "\n";
            resp += "hardwareVersion: " + hardwareVersion + "\n";
            resp += "isUsbConnected: " + isUsbConnected + "\n";
            resp += "isCharging: " + isCharging + "\n";
            resp += "batteryLevel: " + batteryLevel + "\n";

            Logger.logDebug(TAG, "onReturnDeviceInfo: " + resp);
        }


        @Override
        public void onReturnPrinterResult(SimplyPrintController.PrinterResult printerResult) {
            // Only SUCCESS clears the shared buffer, so after NO_PAPER, WRONG_CMD or OVERHEAT the
            // same content stays queued and later text is appended to it. Results other than these
            // four produce nothing. The printing listener is null-checked because only print or
            // setPrintListener sets it.
            if (printerResult == SimplyPrintController.PrinterResult.SUCCESS) {
                baos.reset();
                Logger.logDebug(TAG, "onReturnPrinterResult: SUCCESS");
                if (sPrintingListener != null) {
                    sPrintingListener.onPrintingSuccess();
                }
            } else if (printerResult == SimplyPrintController.PrinterResult.NO_PAPER) {
                Logger.logDebug(TAG, "onReturnPrinterResult: NO_PAPER");
                if (sPrintingListener != null) {
                    sPrintingListener.onPrintingError(SPrinterError.NO_PAPER);
                }
            } else if (printerResult == SimplyPrintController.PrinterResult.WRONG_CMD) {
                Logger.logDebug(TAG, "onReturnPrinterResult: WRONG_CMD");
                if (sPrintingListener != null) {
                    sPrintingListener.onPrintingError(SPrinterError.WRONG_CMD);
                }
            } else if (printerResult == SimplyPrintController.PrinterResult.OVERHEAT) {
                Logger.logDebug(TAG, "onReturnPrinterResult: OVERHEAT");
                if (sPrintingListener != null) {
                    sPrintingListener.onPrintingError(SPrinterError.OVERHEAT);
                }
            }
        }

        @Override
        public void onReturnGetDarknessResult(int darkness) {
            Logger.logDebug(TAG, "onReturnGetDarknessResult: " + darkness);
        }

        @Override
        public void onReturnSetDarknessResult(boolean settingSuccessful) {
            if (settingSuccessful) {
                Logger.logDebug(TAG, "onReturnSetDarknessResult: TRUE");
            } else {
                Logger.logDebug(TAG, "onReturnSetDarknessResult: FALSE");
            }
        }

        @Override
        public void onRequestPrinterData(int printingStep, boolean isReprint) {
            if (controller != null && baos != null) {
                // The whole buffer is sent on every request, reprints included, because it is
                // cleared only by a SUCCESS result; printingStep is only logged.
                byte[] buffer = baos.toByteArray();
                controller.sendPrinterData(buffer);
            }
            if (isReprint) {
                Logger.logDebug(TAG, "onRequestPrinterData: isReprint " + printingStep);
            } else {
                Logger.logDebug(TAG, "onRequestPrinterData: noReprint " + printingStep);
            }
        }

        @Override
        public void onPrinterOperationEnd() {
            Logger.logDebug(TAG, "onPrinterOperationEnd");
        }

        @Override
        public void onBatteryLow(SimplyPrintController.BatteryStatus batteryStatus) {
            if (batteryStatus == SimplyPrintController.BatteryStatus.LOW) {
                Logger.logDebug(TAG, "onBatteryLow: LOW");
            } else if (batteryStatus == SimplyPrintController.BatteryStatus.CRITICALLY_LOW) {
                Logger.logDebug(TAG, "onBatteryLow: CRITICALLY_LOW");
            }
            // BATTERY_LOW goes to the connection listener on every call, whatever the status
            // value, including values other than LOW and CRITICALLY_LOW.
            spConnectionListener.onError(SPrinterError.BATTERY_LOW);
        }

        @Override
        public void onError(SimplyPrintController.Error error) {
            // Maps controller errors onto SPrinterError for the connection listener. CRC_ERROR is
            // reported as UNKNOWN, and errors not listed here are dropped without logging.
            if (error == SimplyPrintController.Error.UNKNOWN) {
                Logger.logDebug(TAG, "onError: UNKNOWN");
                spConnectionListener.onError(SPrinterError.UNKNOWN);
            } else if (error == SimplyPrintController.Error.CMD_NOT_AVAILABLE) {
                Logger.logDebug(TAG, "onError: CMD_NOT_AVAILABLE");
                spConnectionListener.onError(SPrinterError.CMD_NOT_AVAILABLE);
            } else if (error == SimplyPrintController.Error.TIMEOUT) {
                Logger.logDebug(TAG, "onError: TIMEOUT");
                spConnectionListener.onError(SPrinterError.TIMEOUT);
            } else if (error == SimplyPrintController.Error.DEVICE_BUSY) {
                Logger.logDebug(TAG, "onError: DEVICE_BUSY");
                spConnectionListener.onError(SPrinterError.DEVICE_BUSY);
            } else if (error == SimplyPrintController.Error.INPUT_OUT_OF_RANGE) {
                Logger.logDebug(TAG, "onError: INPUT_OUT_OF_RANGE");
                spConnectionListener.onError(SPrinterError.INPUT_OUT_OF_RANGE);
            } else if (error == SimplyPrintController.Error.INPUT_INVALID) {
                Logger.logDebug(TAG, "onError: INPUT_INVALID");
                spConnectionListener.onError(SPrinterError.INPUT_INVALID);
            } else if (error == SimplyPrintController.Error.CRC_ERROR) {
                Logger.logDebug(TAG, "onError: CRC_ERROR");
                spConnectionListener.onError(SPrinterError.UNKNOWN);
            } else if (error == SimplyPrintController.Error.FAIL_TO_START_BTV2) {
                Logger.logDebug(TAG, "onError: FAIL_TO_START_BTV2");
                spConnectionListener.onError(SPrinterError.FAILED_TO_START_BT);
            } else if (error == SimplyPrintController.Error.COMM_LINK_UNINITIALIZED) {
                Logger.logDebug(TAG, "onError: COMM_LINK_UNINITIALIZED");
                spConnectionListener.onError(SPrinterError.COMM_LINK_UNINITIALIZED);
            } else if (error == SimplyPrintController.Error.BTV2_ALREADY_STARTED) {
                Logger.logDebug(TAG, "onError: BTV2_ALREADY_STARTED");
                spConnectionListener.onError(SPrinterError.BT_ALREADY_STARTED);
            }
        }
    }

}
