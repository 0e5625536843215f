/*
 * Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry serves: only the members the
 * app and its generated adapters call, over Android's SQLite.
 */
package com.raizlabs.android.dbflow.converter;

/**
 * Booleans are stored as 1 and 0.
 */
public class BooleanConverter extends TypeConverter<Integer, Boolean> {

    @Override
    public Integer getDBValue(Boolean model) {
        return model == null ? null : model ? 1 : 0;
    }

    @Override
    public Boolean getModelValue(Integer data) {
        return data == null ? null : data == 1;
    }
}
