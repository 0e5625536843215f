/*
 * Stand-in for the pre-AndroidX support library's android.support.v4.content.PermissionChecker,
 * which the Dexter 5 binary (com.karumi:dexter, built before AndroidX) calls. The served
 * support-compat AAR cannot join this build: its resources clash with androidx.core's. Only the
 * member Dexter calls, handed to its AndroidX successor (what Jetifier would map it to).
 */
package android.support.v4.content;

import android.content.Context;

public final class PermissionChecker {

    private PermissionChecker() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return androidx.core.content.PermissionChecker.checkSelfPermission(context, permission);
    }
}
