/*
 * Small UI helpers: a long toast shown near the bottom center of the screen, and a dp-to-pixel
 * conversion.
 */
package mx.welrivex.util.gui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Toast;

public final class UIUtil {

    public static void showToast(Context context, String texto) {
        if (texto != null) {
            Toast toast = Toast.makeText(context, texto, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 35);
            toast.show();
        }
    }

    /**
     * Scales dp by the display density and truncates the result. For example, 10 dp at density 1.5
     * gives 15 px, and 3 dp at 1.33 gives 3.99, which the cast turns into 3.
     */
    public static int toPx(Context context, int dp){
        return (int)  TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics()
        );
    }

}
