package com.solvivik.sprinter.printers;

import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;

import com.solvivik.sprinter.SPrinterError;
import com.solvivik.sprinter.commands.PrinterCommands;
import com.solvivik.sprinter.listeners.SPConnectionListener;
import com.solvivik.sprinter.listeners.SPrintingListener;
import com.solvivik.sprinter.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Abstract base class for printers; buffers text, commands and images until printed.
 *
 */
public abstract class BasePrinter {

    private static final String TAG = "SimplyPrinter";
    /**
     * Replaced by setPrintListener and by every print call; only the last one set receives
     * results.
     */
    static SPrintingListener sPrintingListener;
    static SPConnectionListener spConnectionListener;
    /**
     * The buffer and both listeners are static, so every printer instance shares one pending job.
     * Constructing any printer replaces spConnectionListener for all of them.
     */
    static ByteArrayOutputStream baos = new ByteArrayOutputStream();


    public abstract boolean isConnected();

    public abstract void connect(BluetoothDevice btLpDevice);

    public abstract void connect();

    public abstract void disconnect();

    public abstract void print(byte[] message, SPrintingListener listener);

    public abstract void print(SPrintingListener listener);

    /**
     * Append a text line for printing.
     *
     * @param text Text line to be printed.
     */
    public void sendText(String text) {
        // Empty text adds nothing to the buffer; only a warning is logged.
        if (text.length() > 0) {
            byte[] bytes = null;
            try {
                // Encodings are tried in order (UTF-8, then ISO-8859-1, then US-ASCII), and the
                // first supported one is used.
                bytes = text.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                try {

                    bytes = text.getBytes("ISO-8859-1");
                } catch (UnsupportedEncodingException ex) {
                    try {
                        bytes = text.getBytes("US-ASCII");
                    } catch (UnsupportedEncodingException exce) {
                        exce.printStackTrace();
                        Logger.logWarning(TAG, "UNSUPPORTED ENCODING");
                    }
                }
            }

            try {
                baos.write(bytes);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Logger.logWarning(TAG, "EMPTY TEXT");
        }
    }

    /**
     * Sends a predefined printer command.
     *
     * @param command command, see {@link com.solvivik.sprinter.commands.PrinterCommands}
     */
    public void sendCommand(PrinterCommands command) {
    }

    /**
     * Prepare a specific commands to printer. This commands should be specified by manufacturer.
     *
     * @param command command to be sent.
     */
    public void sendCommand(byte[] command) {
        if (command != null) {
            try {
                baos.write(command);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // A null command buffers nothing. It is reported as CMD_NOT_AVAILABLE, but only if a
            // print listener is already set.
            if (sPrintingListener != null) {
                sPrintingListener.onPrintingError(SPrinterError.CMD_NOT_AVAILABLE);
            }
        }
    }

    /**
     * Prepare an image for printing.
     *
     * @param bitmap bitmap compatible with printer.
     */
    public abstract void sendImage(Bitmap bitmap);

    public void setPrintListener(SPrintingListener printListener) {
        sPrintingListener = printListener;
    }


}
