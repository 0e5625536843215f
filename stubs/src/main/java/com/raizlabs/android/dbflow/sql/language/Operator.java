/*
 * Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry serves: only the members the
 * app and its generated adapters call, over Android's SQLite.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * column operation value, the value bound as a parameter.
 */
public class Operator<T> implements SQLOperator {

    private final String column;
    private final String operation;
    private final Object value;
    private final boolean hasValue;

    public Operator(String column, String operation, Object value, boolean hasValue) {
        this.column = column;
        this.operation = operation;
        this.value = value;
        this.hasValue = hasValue;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(column).append(operation);
        if (hasValue) {
            query.append('?');
            args.add(value);
        }
    }

    /**
     * column BETWEEN first AND second.
     */
    public static class Between<T> implements SQLOperator {

        private final String column;
        private final Object first;
        private Object second;
        private final ValueConverter converter;

        public interface ValueConverter {
            Object convert(Object value);
        }

        public Between(String column, Object first, ValueConverter converter) {
            this.column = column;
            this.first = converter.convert(first);
            this.converter = converter;
        }

        public Between<T> and(T second) {
            this.second = converter.convert(second);
            return this;
        }

        @Override
        public void appendConditionToQuery(StringBuilder query, List<Object> args) {
            query.append(column).append(" BETWEEN ? AND ?");
            args.add(first);
            args.add(second);
        }
    }
}
