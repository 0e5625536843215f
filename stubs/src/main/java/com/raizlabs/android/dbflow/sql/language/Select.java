/*
 * Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry serves: only the members the
 * app and its generated adapters call, over Android's SQLite.
 */
package com.raizlabs.android.dbflow.sql.language;

public class Select {

    private final String prefix;
    private final boolean count;

    Select(String prefix, boolean count) {
        this.prefix = prefix;
        this.count = count;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(prefix, table, count);
    }
}
