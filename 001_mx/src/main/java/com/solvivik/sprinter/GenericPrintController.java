/*
 * Owns at most one RFCOMM socket and its output stream, guarded by this object's lock. connect
 * first stops any current link, then does the blocking connect outside the lock and publishes
 * socket and stream under it only once the connection succeeds. write and stop take the same lock,
 * so neither can run while the fields are being swapped. connect and stop reach the listener
 * through the handler, but write reports its errors directly on the caller's thread.
 */
package com.solvivik.sprinter;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;

import com.solvivik.sprinter.utils.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Talks to a generic ESC/POS Bluetooth printer over the serial port profile: connect opens the
 * socket on a worker thread, write sends the bytes as they are, stop closes it. The listener's
 * callbacks run on the given handler's thread.
 */
public class GenericPrintController {

    private static final String TAG = "GenericPrintController";
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Handler mHandler;
    private final GenericPrintControllerListener mListener;
    private BluetoothSocket mSocket;
    private OutputStream mOutput;

    public GenericPrintController(Context context, Handler handler, GenericPrintControllerListener listener) {
        mHandler = handler;
        mListener = listener;
    }

    @SuppressLint("MissingPermission")
    public synchronized void connect(final BluetoothDevice device) {
        // Stopping first posts onBTDisconnected for an open link before this attempt's own result,
        // so the listener sees the old link end before the new one starts.
        stop();
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket socket = null;
                try {
                    // Runs without the lock, so write and stop are not blocked during the slow
                    // connect; meanwhile mSocket is null and write reports NOT_CONNECTED.
                    socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    socket.connect();
                    // Socket and stream are set together under the controller's lock, so write
                    // sees both or neither.
                    synchronized (GenericPrintController.this) {
                        mSocket = socket;
                        mOutput = socket.getOutputStream();
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onBTConnected(device);
                        }
                    });
                } catch (final IOException e) {
                    Logger.logError(e);
                    // A failed attempt closes its half-open socket and leaves the fields null, so
                    // the controller stays disconnected.
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException closeError) {
                            Logger.logError(closeError);
                        }
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onError(SPrinterError.FAILED_TO_START_BT);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Sends the bytes to the printer; an unconnected controller or a failed write reports FAILED.
     */
    public synchronized void write(byte[] data) {
        // Called on the caller's thread, so this error and a failed write reach the listener
        // without going through the handler.
        if (mOutput == null) {
            mListener.onError(SPrinterError.NOT_CONNECTED);
            return;
        }
        try {
            mOutput.write(data);
            mOutput.flush();
        } catch (IOException e) {
            Logger.logError(e);
            mListener.onError(SPrinterError.FAILED);
        }
    }

    public synchronized void stop() {
        // With no socket open nothing is posted, so a second stop in a row does not report another
        // disconnect.
        if (mSocket == null) {
            return;
        }
        try {
            mSocket.close();
        } catch (IOException e) {
            Logger.logError(e);
        }
        // Cleared even when close failed, so the controller always counts as disconnected
        // afterwards.
        mSocket = null;
        mOutput = null;
        Logger.logDebug(TAG, "stopped");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onBTDisconnected();
            }
        });
    }

    public interface GenericPrintControllerListener {
        void onBTConnected(BluetoothDevice btDevice);

        void onBTDisconnected();

        void onError(SPrinterError error);
    }
}
