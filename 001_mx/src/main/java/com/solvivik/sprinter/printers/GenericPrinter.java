/*
 * Adapts BasePrinter to GenericPrintController. The constructor builds the controller with a
 * callback object, and connect hands it a Bluetooth device. The controller's callbacks set a
 * static connected flag and forward events to the connection listener. Text, commands and images
 * collect in the static byte buffer inherited from BasePrinter, and print(listener) sends that
 * whole buffer in one write on the main thread and then clears it. The buffer and both listeners
 * are static, so every printer instance in the process shares them.
 */
package com.solvivik.sprinter.printers;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.solvivik.sprinter.GenericPrintController;
import com.solvivik.sprinter.SPrinterError;
import com.solvivik.sprinter.listeners.SPConnectionListener;
import com.solvivik.sprinter.listeners.SPrintingListener;
import com.solvivik.sprinter.utils.ImageUtils;
import com.solvivik.sprinter.utils.Logger;

import java.io.IOException;

/**
 * Generic printer adapter backed by GenericPrintController.
 *
 */
public class GenericPrinter extends BasePrinter {

    private static final String TAG = "GenericPrinter";
    /**
     * Created with the no-argument constructor when the class initializes, so it binds to the
     * Looper of whichever thread first loads this class; each controller receives this same
     * handler.
     */
    private static final Handler mHandler = new Handler() {
    };
    /**
     * Static and written only by the controller callbacks, so it stays false until onBTConnected
     * runs and is shared by every instance.
     */
    private static boolean connected;
    private GenericPrintController mService = null;
    private int font1MaxChars = 12;
    private int font2MaxChars = 22;

    public GenericPrinter(Context context, SPConnectionListener connectionListener) {
        spConnectionListener = connectionListener;
        mService = new GenericPrintController(context, mHandler, new MyGenericPrintControllerListener());
    }

    @Override
    public void sendImage(Bitmap bitmap) {
        // The target size is fixed at 250x95 and the input's aspect ratio is not kept, e.g. a
        // 500x500 image is squashed to 250x95.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 250, 95, true);
        scaledBitmap = removeAlpha(scaledBitmap);
        byte[] command = ImageUtils.decodeBitmap(scaledBitmap);
        try {
            baos.write(command);
        } catch (IOException e) {
            Logger.logError(e);
        }
    }

    /**
     * Replaces fully transparent pixels with white.
     */
    private Bitmap removeAlpha(Bitmap originalBitmap) {
        // Works on a mutable ARGB_8888 copy, so the caller's bitmap is not changed. Only pixels
        // with alpha 0 become opaque white; partly transparent pixels keep their colour.
        Bitmap resultBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int mWidth = resultBitmap.getWidth();
        int mHeight = resultBitmap.getHeight();
        for (int i = 0; i < mHeight; ++i) {
            for (int j = 0; j < mWidth; ++j) {
                int pixel = resultBitmap.getPixel(j, i);
                int r;
                if (Color.alpha(pixel) <= 0) {
                    r = 0xffffffff;
                } else {
                    r = pixel;
                }
                resultBitmap.setPixel(j, i, r);
            }
        }

        return resultBitmap;
    }

    @Override
    public void connect(BluetoothDevice btLpDevice) {
        Logger.logDebug(TAG, "connect to: " + btLpDevice.toString());
        mService.connect(btLpDevice);
    }

    @Override
    public void connect() {
        Logger.logDebug(TAG, "connect");
        throw new UnsupportedOperationException();
    }

    @Override
    public void disconnect() {
        if (null != mService) {
            mService.stop();
            Logger.logDebug(TAG, "Disconnected");
        }
    }

    @Override
    public void print(byte[] message, SPrintingListener listener) {
        // The listener goes into the shared static and is called without a null check, so callers
        // must pass one. The message bypasses the buffer, and success is reported as soon as write
        // returns, not on a reply from the device.
        sPrintingListener = listener;
        if (isConnected()) {
            try {
                mService.write(message);
                sPrintingListener.onPrintingSuccess();
            } catch (Exception e) {
                Logger.logDebug(TAG, "Couldn't print " + e);
                sPrintingListener.onPrintingError(SPrinterError.FAILED);
            }
        } else {
            sPrintingListener.onPrintingError(SPrinterError.NOT_CONNECTED);

        }
    }

    @Override
    public void print(SPrintingListener listener) {
        sPrintingListener = listener;
        if (isConnected()) {
            // Posted to the main looper, so the buffer is read when the runnable runs, not now:
            // bytes appended between this call and then are sent too, and success is reported
            // after the write returns.
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                public void run() {
                    if (baos != null) {
                        byte[] buffer = baos.toByteArray();
                        mService.write(buffer);
                        baos.reset();
                        sPrintingListener.onPrintingSuccess();
                    } else {
                        sPrintingListener.onPrintingError(SPrinterError.FAILED);
                    }
                }
            });
        } else {
            sPrintingListener.onPrintingError(SPrinterError.NOT_CONNECTED);
        }
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    /**
     * The callbacks use the static flag and the static listener, so they reach whichever
     * connection listener the most recently constructed printer set; onError leaves the connected
     * flag unchanged.
     */
    static class MyGenericPrintControllerListener implements GenericPrintController.GenericPrintControllerListener {
        @Override
        public void onBTConnected(BluetoothDevice btDevice) {
            connected = true;
            Logger.logDebug(TAG, "onBTConnected");
            spConnectionListener.onDeviceConnected(btDevice);
        }

        @Override
        public void onBTDisconnected() {
            connected = false;
            Logger.logDebug(TAG, "onBTDisconnected");
            spConnectionListener.onDeviceDisconnected();
        }

        @Override
        public void onError(SPrinterError error) {
            Logger.logDebug(TAG, "onError: " + error);
            spConnectionListener.onError(error);
        }
    }
}
