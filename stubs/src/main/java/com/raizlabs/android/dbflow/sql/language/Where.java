/*
 * Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry serves: only the members the
 * app and its generated adapters call, over Android's SQLite.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A query on one table: its conditions, order and limit; every value is bound as a parameter.
 */
public class Where<T> {

    private final String prefix;
    private final Class<T> table;
    private final boolean count;
    private final OperatorGroup conditions = OperatorGroup.clause();
    private final List<String> orderBy = new ArrayList<>();
    private int limit = -1;

    Where(String prefix, Class<T> table, boolean count) {
        this.prefix = prefix;
        this.table = table;
        this.count = count;
    }

    public Where<T> where(SQLOperator... operators) {
        for (SQLOperator operator : operators) {
            conditions.and(operator);
        }
        return this;
    }

    public Where<T> and(SQLOperator operator) {
        conditions.and(operator);
        return this;
    }

    public Where<T> or(SQLOperator operator) {
        conditions.or(operator);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    public Where<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    private ModelAdapter<T> adapter() {
        return FlowManager.getModelAdapter(table);
    }

    String getQuery(List<Object> args) {
        StringBuilder query = new StringBuilder(prefix).append(adapter().getTableName());
        if (!conditions.isEmpty()) {
            query.append(" WHERE ");
            conditions.appendConditionToQuery(query, args);
        }
        if (!orderBy.isEmpty()) {
            query.append(" ORDER BY ").append(String.join(", ", orderBy));
        }
        if (limit >= 0) {
            query.append(" LIMIT ").append(limit);
        }
        return query.toString();
    }

    /**
     * Each value is turned into a bound string argument: a Boolean becomes "1" or "0", a Date its
     * epoch milliseconds, an enum its name(), and anything else String.valueOf. DBFlow itself
     * writes the escaped values straight into the SQL text instead.
     */
    private static String[] toArgs(List<Object> values) {
        String[] args = new String[values.size()];
        for (int i = 0; i < args.length; i++) {
            Object value = values.get(i);
            if (value instanceof Boolean) {
                value = (Boolean) value ? 1 : 0;
            } else if (value instanceof Date) {
                value = ((Date) value).getTime();
            } else if (value instanceof Enum) {
                value = ((Enum) value).name();
            }
            args[i] = value == null ? null : String.valueOf(value);
        }
        return args;
    }

    private FlowCursor cursor(DatabaseWrapper wrapper) {
        List<Object> values = new ArrayList<>();
        String query = getQuery(values);
        return wrapper.rawQuery(query, toArgs(values));
    }

    public List<T> queryList() {
        List<T> list = new ArrayList<>();
        ModelAdapter<T> adapter = adapter();
        try (FlowCursor cursor = cursor(adapter.getWritableDatabase())) {
            while (cursor.moveToNext()) {
                list.add(adapter.loadFromCursor(cursor));
            }
        }
        return list;
    }

    public T querySingle() {
        limit(1);
        List<T> list = queryList();
        return list.isEmpty() ? null : list.get(0);
    }

    public long count(DatabaseWrapper wrapper) {
        try (FlowCursor cursor = cursor(wrapper)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    public long count() {
        return count(adapter().getWritableDatabase());
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        if (count) {
            return count(wrapper) > 0;
        }
        try (FlowCursor cursor = cursor(wrapper)) {
            return cursor.getCount() > 0;
        }
    }

    public boolean hasData() {
        return hasData(adapter().getWritableDatabase());
    }

    /**
     * Runs the statement (DELETE).
     */
    public void query() {
        DatabaseWrapper wrapper = adapter().getWritableDatabase();
        List<Object> values = new ArrayList<>();
        DatabaseStatement statement = wrapper.compileStatement(getQuery(values));
        try {
            String[] args = toArgs(values);
            for (int i = 0; i < args.length; i++) {
                statement.bindStringOrNull(i + 1, args[i]);
            }
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }
}
