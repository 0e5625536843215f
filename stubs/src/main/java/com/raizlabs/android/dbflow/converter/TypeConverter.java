/*
 * Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry serves: only the members the
 * app and its generated adapters call, over Android's SQLite.
 */
package com.raizlabs.android.dbflow.converter;

/**
 * Converts a model value (Model) to the value stored in the database (DataClass) and back.
 */
public abstract class TypeConverter<DataClass, Model> {

    public abstract DataClass getDBValue(Model model);

    public abstract Model getModelValue(DataClass data);
}
