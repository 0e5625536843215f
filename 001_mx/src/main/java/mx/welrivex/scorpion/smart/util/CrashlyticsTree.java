/*
 * Plugs into Timber as a log tree whose log method is empty, so it drops every message passed to
 * it.
 */
package mx.welrivex.scorpion.smart.util;

import timber.log.Timber;

public class CrashlyticsTree extends Timber.Tree {
    private int level;

    public CrashlyticsTree(int level) {
        this.level = level;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
    }
}
