/*
 * Shrinks bitmaps to fit a square bound and encodes them to bytes; both methods can recycle their
 * input, after which the caller must not use it.
 */
package sr.pago.sdkservices.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class BitmapUtils {
    public static Bitmap getScaledBitmap(Bitmap b, int reqSize, boolean recycle) {
        int width = b.getWidth();
        int height = b.getHeight();

        // Downscales only when a side exceeds reqSize: the longer side becomes reqSize and the
        // other keeps the ratio with truncating division, e.g. 4000x3000 at 1000 gives 1000x750. A
        // smaller bitmap comes back as the same instance and is not recycled.
        if (width > reqSize || height > reqSize) {
            Bitmap tempBitmap;
            if (width > height) {
                tempBitmap = Bitmap.createScaledBitmap(b, reqSize, (height * reqSize) / width, false);
            } else {
                tempBitmap = Bitmap.createScaledBitmap(b, (width * reqSize) / height, reqSize, false);
            }

            if (recycle)
                b.recycle();

            b = tempBitmap;
        }
        return b;
    }

    public static byte[] toByteArray(Bitmap b, Bitmap.CompressFormat format, boolean recycle) {
        byte[] rawImage;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100; PNG ignores this value.
        b.compress(format, 100, baos);
        rawImage = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
        }

        if (recycle)
            b.recycle();

        return rawImage;
    }
}
