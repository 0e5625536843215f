/*
 * Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry serves: only the members the
 * app and its generated adapters call, over Android's SQLite.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * Starts SELECT, SELECT COUNT(*) and DELETE queries.
 */
public class SQLite {

    public static Select select(IProperty... properties) {
        return new Select("SELECT * FROM ", false);
    }

    public static Select selectCountOf(IProperty... properties) {
        return new Select("SELECT COUNT(*) FROM ", true);
    }

    public static <T> From<T> delete(Class<T> table) {
        return new From<>("DELETE FROM ", table, false);
    }
}
