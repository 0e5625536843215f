package sr.pago.sdk.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class BitmapUtils {

    /**
     * Scale a bitmap so that maxSize >= bitmap's width and bitmap's height,
     * If recycleOriginal is true, the original bitmap will be deleted
     *
     * @param currentBitmap  bitmap that will be scaled
     * @param maxSize        max size of the longer side
     * @param recycleOriginal boolean that indicates if the original bitmap should be recycled or not
     *
     * @return scaled bitmap
     */
    public static Bitmap getScaledBitmap(Bitmap currentBitmap, int maxSize, boolean recycleOriginal) {
        int width = currentBitmap.getWidth();
        int height = currentBitmap.getHeight();

        // The same instance is returned when no scaling is needed, and it is not recycled even if
        // recycleOriginal is true.
        if (width <= maxSize && height <= maxSize) {
            return currentBitmap;
        }

        Bitmap newBitmap;
        if (width > height) {
            // The aspect ratio is kept, and integer division truncates. Example: 1000x600 with
            // maxSize 256 gives 256x153. Filtering is off.
            newBitmap = Bitmap.createScaledBitmap(currentBitmap, maxSize, (currentBitmap.getHeight() * maxSize) / width, false);
        } else {
            newBitmap = Bitmap.createScaledBitmap(currentBitmap, (currentBitmap.getWidth() * maxSize) / height, maxSize, false);
        }

        if (recycleOriginal) {
            currentBitmap.recycle();
        }

        return newBitmap;
    }

    /**
     * Return the byte array from a Bitmap, if recycleBitmap is true, the bitmap will be recycled
     *
     * @param inputBitmap bitmap that will be transformed
     * @param bitmapCompressFormat format image (JPEG, PNG)
     * @param recycleBitmap boolean that indicates if the original inputBitmap should be recycled or not
     *
     * @return byte array from bitmap
     */
    public static byte[] toByteArray(Bitmap inputBitmap, Bitmap.CompressFormat bitmapCompressFormat, boolean recycleBitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 applies to lossy formats; PNG ignores it.
        inputBitmap.compress(bitmapCompressFormat, 100, stream);
        byte[] byteArray = stream.toByteArray();
        try {
            stream.close();
        } catch (IOException e) {
            /* do nothing */
        }
        // The bitmap is recycled only after compress has read its pixels.
        if (recycleBitmap) {
            inputBitmap.recycle();
        }
        return byteArray;
    }

}
