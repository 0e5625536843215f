/*
 * decodeBitmap writes the raster header, then walks the bitmap row by row, packing eight pixels
 * into each byte with the leftmost pixel in the high bit; isDark decides each bit.
 */
package com.solvivik.sprinter.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;

/**
 * Turns a bitmap into the ESC/POS raster image command (GS v 0): one bit a pixel, dark pixels
 * printed, rows padded to whole bytes.
 */
public class ImageUtils {

    private ImageUtils() {
    }

    public static byte[] decodeBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Rounds up: a 100-pixel row needs (100 + 7) / 8 = 13 bytes, and the last byte holds 4
        // pixels plus 4 blank padding bits.
        int bytesPerRow = (width + 7) / 8;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x1D);
        out.write(0x76);
        out.write(0x30);
        out.write(0x00);
        // Width in bytes and height in dots, each as two bytes low byte first; a height of 300
        // writes 44, then 1.
        out.write(bytesPerRow & 0xFF);
        out.write((bytesPerRow >> 8) & 0xFF);
        out.write(height & 0xFF);
        out.write((height >> 8) & 0xFF);

        for (int y = 0; y < height; y++) {
            for (int xByte = 0; xByte < bytesPerRow; xByte++) {
                int value = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = xByte * 8 + bit;
                    if (x < width && isDark(bitmap.getPixel(x, y))) {
                        value |= 0x80 >> bit;
                    }
                }
                out.write(value);
            }
        }
        return out.toByteArray();
    }

    private static boolean isDark(int pixel) {
        // Weighted luminance on a 0–255 scale: grey (100,100,100) gives 100 and prints, white
        // gives 255 and does not; a pixel with alpha 127 or less never prints.
        int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
        return Color.alpha(pixel) > 127 && luminance < 128;
    }
}
