/*
 * Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry serves: only the members the
 * app and its generated adapters call, over Android's SQLite.
 */
package com.raizlabs.android.dbflow.sql.language;

public class From<T> extends Where<T> {

    From(String prefix, Class<T> table, boolean count) {
        super(prefix, table, count);
    }
}
