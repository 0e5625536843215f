package mx.welrivex.util.log;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

/**
 * A custom {@link Timber} Tree.
 * <p>
 * In this Tree we send the logs to Crashlytics, so we can listen the crashes in the platform.
 * <p>
 * The {@link Timber#DebugTree} class is nice, but in release mode, you may want to
 * redirect the logs to more appropriate places.
 * This is the case of Crashlytics, where you want to send reports caught in certain levels,
 * like {@link Log#WARN} and {@link Log#ERROR}, and the Exceptions too.
 */
public class CrashlyticsTree extends Timber.Tree {

    private int level;
    private String buildType;

    public CrashlyticsTree(int level, String buildType) {
        this.level = level;
        this.buildType = buildType;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // Skip verbose logs outside release builds
        if (priority == Log.VERBOSE && !"release".equals(buildType)) {
            return;
        }

        // Messages at or above the configured level go to the Crashlytics log as "priority/tag:
        // message", e.g. "6/Main: fail" for ERROR.
        if (priority >= level) {
            FirebaseCrashlytics.getInstance().log(priority + "/" + tag + ": " + message);
        }

        // Only ERROR with a throwable records an exception; throwables at other levels are not
        // recorded as exceptions.
        if (t != null && priority == Log.ERROR) {
            FirebaseCrashlytics.getInstance().recordException(t);
        }

    }
}
