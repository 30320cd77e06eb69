// Replacement for xUtils 2 (not served by any registry here): a WHERE clause whose values are bound as parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().and(columnName, op, value);
    }

    /**
     * Package-private here; xUtils's WhereBuilder.and is public.
     */
    WhereBuilder and(String columnName, String op, Object value) {
        if (sql.length() > 0) {
            sql.append(" AND ");
        }
        sql.append('"').append(columnName).append("\" ").append(op).append(" ?");
        args.add(value);
        return this;
    }

    public List<Object> getArgs() {
        return args;
    }

    @Override
    public String toString() {
        return sql.toString();
    }
}
