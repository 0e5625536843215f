/*
 * Stand-in for android.device.PrinterManager, the built-in thermal printer API of Urovo-style POS
 * terminals (not part of Android). Written from the calls of com.solvivik.sprinter.printers.SposPrinter.
 * No paper here: each printed page's text lines and bitmaps are kept, in order, in printedLines()
 * (a bitmap shows as "[bitmap WxH]").
 */
package android.device;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrinterManager {

    private static final List<String> printed = Collections.synchronizedList(new ArrayList<>());

    private final List<String> page = new ArrayList<>();
    private boolean open;

    /** What every PrinterManager has printed so far, line by line. */
    public static List<String> printedLines() {
        synchronized (printed) {
            return new ArrayList<>(printed);
        }
    }

    public static void clearPrinted() {
        printed.clear();
    }

    public int open() {
        open = true;
        return 0;
    }

    public int close() {
        open = false;
        return 0;
    }

    public int setGrayLevel(int level) {
        return 0;
    }

    public int setSpeedLevel(int level) {
        return 0;
    }

    public int setupPage(int width, int height) {
        return 0;
    }

    public int clearPage() {
        page.clear();
        return 0;
    }

    public int drawText(String text, int x, int y, String fontName, int fontSize, boolean bold, boolean italic, int rotate) {
        page.add(text);
        return 0;
    }

    public int drawBitmap(Bitmap bitmap, int x, int y) {
        page.add("[bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() + "]");
        return 0;
    }

    /** Prints the page; returns -1 when the printer was not opened. */
    public int printPage(int rotate) {
        if (!open) {
            return -1;
        }
        printed.addAll(page);
        page.clear();
        return 0;
    }
}
