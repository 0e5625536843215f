/*
 * Drives a built-in printer through android.device.PrinterManager, turning text, bitmaps and
 * formatting commands into pages that print at once. Formatting commands only change the font
 * size, bold, italic and centering fields, which later sendText calls read. Each sendText or
 * sendImage call clears the page, sets it up 384 wide, draws and prints. connect must run first to
 * open the manager, and the listener that print stores is the one the completion command reports
 * to.
 */
package com.solvivik.sprinter.printers;

import android.bluetooth.BluetoothDevice;
import android.device.PrinterManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.solvivik.sprinter.SPrinter;
import com.solvivik.sprinter.commands.PrinterCommands;
import com.solvivik.sprinter.listeners.SPrintingListener;
import com.solvivik.sprinter.utils.Logger;

public class SposPrinter extends BasePrinter{

    private static final String TAG = "SposPrinter";
    /**
     * Font size passed to drawText; commands 12 and 13 always set it together with maxChars.
     */
    private int fontSize = 20;
    private boolean bold = false;
    private boolean italic = false;
    private boolean center = false;
    /**
     * Characters per line that centerText pads up to: 37 goes with font size 20, and 29 with font
     * size 25.
     */
    private int maxChars = 37;
    private PrinterManager printerManager = new PrinterManager();

    public SposPrinter(SPrinter spConnectionListener) {
        // Assigned through the class, so this listener is a static field shared by every instance
        // rather than held per printer.
        SposPrinter.spConnectionListener = spConnectionListener;

        printerManager.setGrayLevel(4);
        printerManager.setSpeedLevel(9);
    }

    @Override
    public void connect(BluetoothDevice device) {
        Logger.logDebug(TAG, "connect");
        throw new UnsupportedOperationException();
    }

    @Override
    public void connect() {
        Logger.logDebug(TAG, "connect");
        // Opens the device before the listener hears of it; the listener gets a null device
        // because no Bluetooth device is involved.
        printerManager.open();
        spConnectionListener.onDeviceConnected(null);
        printerManager.clearPage();
        printerManager.setupPage(384, -1);
    }

    @Override
    public void disconnect() {
        Logger.logDebug(TAG, "disconnect");
        printerManager.close();
    }

    @Override
    public boolean isConnected() {
        Logger.logDebug(TAG, "isConnected");
        return false;
    }

    @Override
    public void print(final SPrintingListener sPrintingListener) {
        Logger.logDebug(TAG, "print");

        // Kept in a static field so that a later completion command (case 7) can report success to
        // it.
        SposPrinter.sPrintingListener = sPrintingListener;

        printerManager.clearPage();
        printerManager.setupPage(384, -1);
        printerManager.printPage(0);
    }

    @Override
    public void sendCommand(byte[] command) {
        super.sendCommand(command);
    }

    @Override
    public void sendImage(Bitmap image) {
        Logger.logDebug(TAG, "sendImage");

        Bitmap newImage;
        int left;
        int width = image.getWidth();

        // Wider images are scaled to 384 keeping their aspect ratio, e.g. 768x200 becomes 384x100
        // with left 0. Narrower ones are centred, e.g. width 200 gives left (384-200)/2 = 92.
        if( width > 384){
            Bitmap resizedImageFile = Bitmap.createScaledBitmap(image, 384, image.getHeight() * 384 / width, false);
            newImage = removeAlpha(resizedImageFile);
            left = (384 - resizedImageFile.getWidth()) / 2;
            // The scaled bitmap can be recycled here because removeAlpha has already copied its
            // pixels into a new bitmap.
            resizedImageFile.recycle();
        } else {
            newImage = removeAlpha(image);
            left = (384 - width) / 2;
        }

        printerManager.clearPage();
        printerManager.setupPage(384, -1);
        printerManager.drawBitmap(newImage,left, 0);
        printerManager.drawText("\n\n", 0, 0,"simsun", fontSize, bold, false, 0);
        printerManager.printPage(0);
    }

    /**
     * Returns a mutable ARGB_8888 copy in which every fully transparent pixel is set to -1, which
     * is opaque white, so transparent areas print blank; all other pixels keep their colour.
     */
    private Bitmap removeAlpha(Bitmap image){
        Bitmap bmp = image.copy(Bitmap.Config.ARGB_8888, true);
        int width = bmp.getWidth();
        int height = bmp.getHeight();

        for(int i = 0; i < height; ++i) {
            for(int j = 0; j < width; ++j) {
                int color = bmp.getPixel(j, i);
                if(Color.alpha(color) <= 0) {
                    color = -1;
                }

                bmp.setPixel(j, i, color);
            }
        }

        return bmp;
    }

    @Override
    public void sendText(String text) {
        Logger.logDebug(TAG, "sendText");

        if(center){
            text = centerText(text);
        }

        // Drops one trailing newline, since each call prints its own page: "ab\n" becomes "ab",
        // while texts of two characters or fewer, such as "a\n", are left as they are.
        if(text.length() > 2){
            String controlString = text.substring(text.length() - 1, text.length());
            if( controlString.equals("\n") ) {
                text = text.substring(0, text.length() - 1);
            }
        }

        printerManager.clearPage();
        printerManager.setupPage(384, -1);
        printerManager.drawText(text, 0, 0,"simsun", fontSize, bold, italic, 0);
        printerManager.printPage(0);
    }

    /**
     * Pads the trimmed text with one space on each side per step, diff times, so "HELLO" with
     * maxChars 37 gives diff 16 and a 37-character line. Text at or over maxChars comes back
     * trimmed but unpadded.
     */
    private String centerText(String text){
        String centeredText = text.trim();
        if(centeredText.length() < maxChars){
            int diff = (maxChars - text.trim().length()) / 2;
            for(int i = 0; i < diff; i++)
                centeredText = " " + centeredText + " ";
        }
        return centeredText;
    }

    @Override
    public void print(byte[] buffer, final SPrintingListener sPrintingListener) {
        Logger.logDebug(TAG, "print");

        printerManager.clearPage();
        printerManager.setupPage(384, -1);
        printerManager.printPage(0);
    }

    @Override
    public void sendCommand(PrinterCommands commands) {
        Logger.logDebug(TAG, "sendCommand -> " + commands.name());

        // Commands are matched by their position in PrinterCommands
        switch (commands.ordinal()){
            case 6:
                sendText("");
                break;
            case 7:
                if(sPrintingListener != null){
                    sPrintingListener.onPrintingSuccess();
                }
                break;
            case 12:
                fontSize = 20;
                maxChars = 37;
                break;
            case 13:
                fontSize = 25;
                maxChars = 29;
                break;
            case 14:
                bold = true;
                break;
            case 20:
                italic = true;
                break;
            case 15:
                bold = false;
                break;
            case 9:
                center = false;
                break;
            case 21:
                italic = false;
                break;
            case 11:
                center = false;
                break;
            case 10:
                center = true;
                break;
            default:
                break;
        }
    }
}
