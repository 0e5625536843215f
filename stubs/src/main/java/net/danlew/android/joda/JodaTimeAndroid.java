/*
 * Stand-in for JodaTimeAndroid (net.danlew:android.joda), which no registry serves here. The plain
 * joda-time jar the app depends on carries its own time-zone data, so init has only to remember the
 * context.
 */
package net.danlew.android.joda;

import android.content.Context;

public final class JodaTimeAndroid {

    private static Context context;

    private JodaTimeAndroid() {
    }

    public static synchronized void init(Context context) {
        if (JodaTimeAndroid.context == null) {
            JodaTimeAndroid.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
