package mx.welrivex.util;

import android.graphics.Bitmap;

public final class ImageUtil {

    private ImageUtil() {
    }

    /**
     * Scales bitmap down so that its longer side is at most maxSize, keeping the aspect ratio.
     * A bitmap already within maxSize is returned as it is.
     */
    public static Bitmap getResizedBitmap(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxSize && height <= maxSize) {
            return bitmap;
        }
        float ratio = (float) width / (float) height;
        if (ratio > 1) {
            width = maxSize;
            height = Math.max(1, Math.round(maxSize / ratio));
        } else {
            height = maxSize;
            width = Math.max(1, Math.round(maxSize * ratio));
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
