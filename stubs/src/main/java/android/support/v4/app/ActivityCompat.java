/*
 * Stand-in for the pre-AndroidX support library's android.support.v4.app.ActivityCompat, which the
 * Dexter 5 binary (com.karumi:dexter, built before AndroidX) calls and whose callback interface its
 * DexterActivity implements. The served support-compat AAR cannot join this build: its resources
 * clash with androidx.core's. Only the members Dexter uses, handed to their AndroidX successor (what
 * Jetifier would map them to).
 */
package android.support.v4.app;

import android.app.Activity;

public final class ActivityCompat {

    private ActivityCompat() {
    }

    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        androidx.core.app.ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
