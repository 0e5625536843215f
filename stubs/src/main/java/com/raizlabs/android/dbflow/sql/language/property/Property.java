/*
 * Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry serves: only the members the
 * app and its generated adapters call, over Android's SQLite.
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

/**
 * A column; its comparisons build conditions with the value as a bound parameter.
 */
public class Property<T> implements IProperty<Property<T>> {

    private final Class<?> table;
    private final String columnName;

    public Property(Class<?> table, String columnName) {
        this.table = table;
        this.columnName = columnName;
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(columnName);
    }

    @Override
    public Class<?> getTable() {
        return table;
    }

    /**
     * The value as stored in the table.
     */
    protected Object toDatabaseValue(Object value) {
        return value;
    }

    private Operator<T> operator(String operation, T value) {
        return new Operator<>(getQuery(), operation, toDatabaseValue(value), true);
    }

    public Operator<T> eq(T value) {
        return value == null ? isNull() : operator("=", value);
    }

    public Operator<T> is(T value) {
        return eq(value);
    }

    public Operator<T> notEq(T value) {
        return value == null ? isNotNull() : operator("!=", value);
    }

    public Operator<T> greaterThan(T value) {
        return operator(">", value);
    }

    public Operator<T> greaterThanOrEq(T value) {
        return operator(">=", value);
    }

    public Operator<T> lessThan(T value) {
        return operator("<", value);
    }

    public Operator<T> lessThanOrEq(T value) {
        return operator("<=", value);
    }

    public Operator<T> isNull() {
        return new Operator<>(getQuery(), " IS NULL", null, false);
    }

    public Operator<T> isNotNull() {
        return new Operator<>(getQuery(), " IS NOT NULL", null, false);
    }

    public Operator.Between<T> between(T value) {
        return new Operator.Between<>(getQuery(), value, this::toDatabaseValue);
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
