/*
 * Draws a faint tiled watermark of a logo bitmap over the whole view. The constructor scales the
 * logo, reads the display size, and precomputes how many tiles fit per row and column and how the
 * leftover pixels are spread as gaps. onDraw then paints the rows, shifting every second row half
 * a tile to the left. With a null or recycled logo nothing is drawn.
 */
package sr.pago.sdk.signature;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import sr.pago.sdk.utils.BitmapUtils;

final class SignatureWatermark extends View {
    private Bitmap watermark;
    private final Paint paint;
    /**
     * Upper bound for the logo's longer side, passed to BitmapUtils.getScaledBitmap.
     */
    private final int DFL_PX_DIMEN = 256;
    private int yDistance = 0;
    private int xDistance = 0;
    private int yCount = 0;
    private int xCount = 0;

    public SignatureWatermark(Activity activity, Bitmap solviVikLogo) {
        super(activity);

        if (solviVikLogo != null && !solviVikLogo.isRecycled()) {
            // The logo is scaled so its longer side is at most 256 px. Because the original is
            // recycled, callers must not use solviVikLogo afterwards.
            watermark = BitmapUtils.getScaledBitmap(solviVikLogo, DFL_PX_DIMEN, true);

            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // Leftover pixels are shared out as the gap between tiles. Example: height 1920 with a
            // 256 px tile gives 7 rows and a 128 px remainder.
            yDistance = (metrics.heightPixels % watermark.getHeight())
                    / Math.max(1, metrics.heightPixels / watermark.getHeight());
            // Same rule across the width: 1080 px with a 256 px tile fits 4 columns, and the 56 px
            // remainder gives a 14 px gap.
            xDistance = (metrics.widthPixels % watermark.getWidth())
                    / Math.max(1, metrics.widthPixels / watermark.getWidth());

            // Counts are whole tiles only. Math.max above keeps the divisor at least 1 when the
            // screen is smaller than the tile; the count is then zero and nothing is drawn.
            yCount = metrics.heightPixels / watermark.getHeight();
            xCount = metrics.widthPixels / watermark.getWidth();
        }

        paint = new Paint();
        // Alpha 10 of 255 makes each tile nearly transparent.
        paint.setAlpha(10);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Whatever params are passed, the view is forced to fill its parent so the tiles cover the
        // screen.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;

        super.setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (watermark != null) {
            // Half the gap goes above the first row, centering the grid. Even rows start at half
            // the horizontal gap and draw xCount tiles. Odd rows start half a tile left of the
            // edge and draw one extra tile so the right edge is still covered.
            int y = yDistance / 2;
            boolean offset = false;

            for (int i = 0; i < yCount; i++) {
                int x;
                int startCount;

                if (offset) {
                    offset = false;
                    startCount = -1;
                    x = -(watermark.getWidth() / 2);
                } else {
                    offset = true;
                    startCount = 0;
                    x = xDistance / 2;
                }

                for (int j = startCount; j < xCount; j++) {
                    canvas.drawBitmap(watermark, x, y, paint);
                    x = x + watermark.getWidth() + xDistance;
                }

                y = y + watermark.getHeight() + yDistance;
            }
        }
    }
}
