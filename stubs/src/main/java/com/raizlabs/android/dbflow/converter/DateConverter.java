/*
 * Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry serves: only the members the
 * app and its generated adapters call, over Android's SQLite.
 */
package com.raizlabs.android.dbflow.converter;

import java.util.Date;

/**
 * Dates are stored as epoch milliseconds.
 */
public class DateConverter extends TypeConverter<Long, Date> {

    @Override
    public Long getDBValue(Date model) {
        return model == null ? null : model.getTime();
    }

    @Override
    public Date getModelValue(Long data) {
        return data == null ? null : new Date(data);
    }
}
