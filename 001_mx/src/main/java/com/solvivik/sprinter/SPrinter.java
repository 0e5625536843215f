/*
 * Holds one shared printer connection and turns a line-based ticket markup into text, images and
 * commands sent to that printer. A caller gets the instance with a connection type and calls
 * startConnection. For Bluetooth this opens a device picker whose choice reaches onSelectedDevice,
 * which picks a printer class by device name; otherwise the integrated printer connects directly.
 * Connection and printing callbacks return here, hide the progress dialog and are forwarded to the
 * static listeners. printFromFile and disconnect use the printer field, which only the connect
 * methods assign.
 */
package com.solvivik.sprinter;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.solvivik.sprinter.commands.EscPosCommands;
import com.solvivik.sprinter.commands.PrinterCommands;
import com.solvivik.sprinter.commands.SimplyCommands;
import com.solvivik.sprinter.listeners.SPConnectionListener;
import com.solvivik.sprinter.listeners.SPrintingListener;
import com.solvivik.sprinter.printers.BasePrinter;
import com.solvivik.sprinter.printers.GenericPrinter;
import com.solvivik.sprinter.printers.SimplyPrinter;
import com.solvivik.sprinter.printers.SposPrinter;
import com.solvivik.sprinter.utils.FileUtils;
import com.solvivik.sprinter.utils.Logger;

import java.io.InputStream;
import java.util.List;
import java.util.StringTokenizer;

public class SPrinter implements SPrintingListener, SPConnectionListener {

    private static final String TAG = "SPrinter";
    private static Context context;
    /**
     * Built from the caller's context, not the application one, and only on the first getInstance
     * call, so later calls reuse that first dialog.
     */
    private static ProgressDialog progressDialog;
    private static SPConnectionListener spConnectionListener;
    private static SPrintingListener sPrintingListener;
    private static ConnectionType connectionType;
    private static SPrinter spInstance = null;
    /**
     * Null until a connect method runs; every send and disconnect goes through it.
     */
    private BasePrinter printer;
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Column width used for /S padding and /C wrapping; onDeviceConnected, /F1 and /F2 reset it
     * per printer class.
     */
    private int maxChars = 42;

    private SPrinter(Context context) {
        SPrinter.context = context;
    }

    /**
     * Unlike the public overload, this leaves connectionType unchanged.
     */
    static synchronized SPrinter getInstance(Context context) {
        if (spInstance == null) {
            spInstance = new SPrinter(context.getApplicationContext());
            progressDialog = new ProgressDialog(context);
        }
        return spInstance;
    }

    /**
     * Integrated path: stores the listener that the callbacks forward to, then connects a
     * SposPrinter with no device and no dialog.
     */
    private void connect(SPConnectionListener spConnectionListener) {
        Logger.logDebug(TAG,"Printer is a Serial printer");
        SPrinter.spConnectionListener = spConnectionListener;

        printer = new SposPrinter(this);
        printer.connect();

    }

    private void connect(BluetoothDevice device) {
        if (device == null) {
            Logger.logWarning(TAG, "Invalid device");
            spConnectionListener.onError(SPrinterError.DEVICE_NOT_FOUND);
        } else {
            showLoadingDialog("Conectando...");
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            if (mBluetoothAdapter == null) {
                spConnectionListener.onError(SPrinterError.BLUETOOTH_UNAVAILABLE);
                Logger.logWarning(TAG, "Bluetooth not available");
            } else if (device.getName() != null && device.getName().toLowerCase().contains("simply")) {
                Logger.logDebug(TAG, "Printer is a SIMPLY printer");
                printer = new SimplyPrinter(context, this);
                printer.connect(device);
            } else {
                Logger.logDebug(TAG, "Is a generic printer");
                printer = new GenericPrinter(context, this);
                printer.connect(device);
            }
        }
    }

    private void showLoadingDialog(String message) {
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        // A RuntimeException from show is only logged, so the connection attempt still goes ahead
        // without the dialog.
        try {
            progressDialog.show();
        } catch (RuntimeException e) {
            Logger.logError(e);
        }

    }

    private void hideLoadingDialog() {
        progressDialog.dismiss();
    }

    void onSelectedDevice(BluetoothDevice device) {
        Logger.logDebug(TAG, "Selected device: " + device.getName());
        connect(device);
    }

    private void findDevices(SPConnectionListener spConnectionListener) {
        SPrinter.spConnectionListener = spConnectionListener;

        // The stored context is the application context, and Android needs FLAG_ACTIVITY_NEW_TASK
        // to start an activity from a non-activity context.
        Intent newIntent = new Intent(context, DeviceListDialog.class);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(newIntent);
    }

    private void sendText(String text) {
        printer.sendText(text);
    }

    private void sendImage(Bitmap image) {
        printer.sendImage(image);
    }

    /**
     * GenericPrinter gets ESC/POS bytes and SimplyPrinter gets Simply bytes, while SposPrinter
     * gets the enum itself; any other printer type receives nothing.
     */
    private void sendCommand(PrinterCommands command) {
        if(printer instanceof GenericPrinter) {
            printer.sendCommand(EscPosCommands.getCommand(command));
        } else if (printer instanceof SimplyPrinter){
            printer.sendCommand(SimplyCommands.getCommand(command));
        } else if (printer instanceof SposPrinter){
            printer.sendCommand(command);
        }
    }

    @Override
    public void onDeviceConnected(BluetoothDevice device) {
        hideLoadingDialog();
        // Resets the font to size 1 and sets the width /F1 would set (42 generic, 35 Simply, 37
        // Spos), so text layout matches the font.
        sendCommand(PrinterCommands.FONT_SIZE_1);
        if(printer instanceof GenericPrinter){
            maxChars = 42;
        }else if (printer instanceof SimplyPrinter){
            maxChars = 35;
        }else if (printer instanceof SposPrinter){
            maxChars = 37;
        }
        spConnectionListener.onDeviceConnected(device);
    }

    @Override
    public void onDeviceDisconnected() {
        hideLoadingDialog();
        spConnectionListener.onDeviceDisconnected();
    }

    @Override
    public void onError(SPrinterError errorCode) {
        hideLoadingDialog();
        spConnectionListener.onError(errorCode);
    }

    @Override
    public void onPrintingError(SPrinterError errorCode) {
        // Printing failures are reported through the connection listener's onError.
        hideLoadingDialog();
        spConnectionListener.onError(errorCode);
    }

    @Override
    public void onPrintingSuccess() {
        hideLoadingDialog();
        sPrintingListener.onPrintingSuccess();
    }

    // Each line of the ticket is either a markup tag or text to print
    private void interpreter(String text, List<Bitmap> logos) {
        Logger.logDebug(TAG, "Decoding proccess started.");
        short logosProccessed = 0;
        // On Android the separator is "\n"; a tag matches only when it fills a whole line with
        // nothing else on it.
        String[] lines = text.split(System.getProperty("line.separator"));

        for (int i = 0; i < lines.length; i++) {
            switch (lines[i]) {
                // /S lays out the next line as left and right parts split at /H and pads between
                // them to maxChars. With maxChars 42, "Total/H$10.00" gives 42 - 5 - 6 = 31
                // spaces, so "Total", 31 spaces and "$10.00" add up to exactly 42 characters.
                case "/S":
                    lines[i + 1] = lines[++i];
                    String[] secondaryLineSplit = lines[i].split("/H");
                    if (secondaryLineSplit.length > 1) {
                        if (lines[i].length() <= maxChars) {
                            int spaces = maxChars - secondaryLineSplit[0].length() - secondaryLineSplit[1].length();
                            String lineToPrint = secondaryLineSplit[0];
                            for (int s = 0; s < spaces; s++) {
                                lineToPrint = lineToPrint.concat(" ");
                            }
                            lineToPrint = lineToPrint.concat(secondaryLineSplit[1]);

                            sendText(lineToPrint);
                        } else {
                            // Too long to pad: only the first /H is removed and the text is sent
                            // as is.
                            sendText(lines[i].replaceFirst("/H", ""));
                            Logger.logDebug(TAG, "Max chars exceeded: " + lines[i].length() + "/" + maxChars);
                        }
                    } else {
                        sendText(secondaryLineSplit[0]);
                        Logger.logDebug(TAG, "No /H markup found");
                    }
                    break;
                // Blank ticket lines split to "" and each one feeds one line.
                case "/N":
                case "\n":
                case "":
                    sendCommand(PrinterCommands.FEED_LINE);
                    break;
                case "/C":
                    sendCommand(PrinterCommands.POSITION_CENTER);
                    // Consumes the following line, wraps it to maxChars and sends each piece with
                    // its own newline.
                    String[] lines2 = getFormattedPrinterText(lines[++i], maxChars);
                    for (String line : lines2) {
                        sendText(line + "\n");
                    }
                    break;
                case "/L":
                    sendCommand(PrinterCommands.POSITION_LEFT);
                    break;
                case "/R":
                    sendCommand(PrinterCommands.POSITION_RIGHT);
                    break;
                case "/B":
                    sendCommand(PrinterCommands.EMPHASIZE_ON);
                    break;
                case "/BC":
                    sendCommand(PrinterCommands.EMPHASIZE_OFF);
                    break;
                case "/F1":
                    // The width changes before the command is sent, so any later /S or /C lays out
                    // with the new font's width.
                    if(printer instanceof GenericPrinter){
                        maxChars = 42;
                    }else if (printer instanceof SimplyPrinter){
                        maxChars = 35;
                    }else if (printer instanceof SposPrinter){
                        maxChars = 37;
                    }
                    sendCommand(PrinterCommands.FONT_SIZE_1);
                    break;
                case "/F2":
                    // Double-size font widths: 32 generic, 29 Simply and 29 Spos.
                    if(printer instanceof GenericPrinter){
                        maxChars = 32;
                    }else if (printer instanceof SimplyPrinter){
                        maxChars = 29;
                    }else if (printer instanceof SposPrinter){
                        maxChars = 29;
                    }
                    sendCommand(PrinterCommands.FONT_SIZE_2);
                    break;
                case "/LOGO":
                    // Each /LOGO takes the next bitmap in order; with a null list or once the list
                    // is used up, the tag prints nothing.
                    if (logos != null && logosProccessed < logos.size()) {
                        sendImage(logos.get(logosProccessed++));
                    }
                    break;
                case "/E":
                    sendCommand(PrinterCommands.PRINT_AND_FEED_LINES);
                    break;
                default:
                    // Plain text goes out without a newline unless it ends in "/N". For example,
                    // "Hello/N" sends "Hello" and then "\n".
                    if (lines[i].endsWith("/N")) {
                        sendText(lines[i].substring(0, lines[i].length() - 2));
                        sendText("\n");
                        break;
                    }
                    sendText(lines[i]);

                    break;
            }
        }
    }

    /**
     * connectionType is overwritten on every call, even after the instance exists; the context
     * only matters on the first call.
     */
    public static synchronized SPrinter getInstance(Context context, ConnectionType connectionTypeParam) {
        connectionType = connectionTypeParam;

        if (spInstance == null) {
            spInstance = new SPrinter(context.getApplicationContext());
            progressDialog = new ProgressDialog(context);
        }
        return spInstance;
    }

    public void shouldLog(boolean logsEnabled) {
        Logger.enableLog(logsEnabled);
    }

    public void startConnection(SPConnectionListener spConnectionListener) {
        // Any value other than BLUETOOTH, null included, takes the integrated path.
        if (connectionType == ConnectionType.BLUETOOTH) {
            findDevices(spConnectionListener);
        } else {
            connect(spConnectionListener);
        }
    }

    public void disconnect(){
        printer.disconnect();
    }

    /**
     * The listener is set before interpretation; interpreter sends every tag and line to the
     * printer, and only then does print run.
     */
    public void printFromFile(InputStream urlFile, String[] replaceList, List<Bitmap> logos, SPrintingListener sPrintingListener) {
        printer.setPrintListener(sPrintingListener);
        String ticket = FileUtils.readFile(urlFile, replaceList);
        interpreter(ticket, logos);

        printer.print(sPrintingListener);
    }

    /**
     * Greedy word wrap on spaces. Each word is counted with one trailing space, and a word that
     * would pass lineWidth starts a new line. With width 10, "aa bbb cccc" gives "aa bbb" (7) and
     * then "cccc " (its trailing space is kept). If the first word alone is longer than lineWidth,
     * the result starts with an empty line.
     */
    public String[] getFormattedPrinterText(String text, int lineWidth) {
        StringTokenizer tokens = new StringTokenizer(text, " ");
        int cont = 0;
        String line = "";

        while (tokens.hasMoreTokens()) {
            String tkn = tokens.nextToken() + " ";
            if (cont + tkn.length() > lineWidth) {
                line = line.trim();
                line = line + "\n";
                cont = 0;

            }
            line = line + tkn;
            cont = cont + tkn.length();
        }
        // Empty input gives a single empty string.
        String[] lines = line.split("\\r?\\n");

        return lines;
    }

    /**
     * BLUETOOTH makes startConnection open the device picker; INTEGRATED connects a SposPrinter.
     */
    public enum ConnectionType {
        BLUETOOTH,
        INTEGRATED
    }
}
