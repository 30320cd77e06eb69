// Replacement for xUtils 2 (not served by any registry here): keeps beans in SQLite, one table per bean class, a column
// per declared non-static field, "id" the integer primary key; every value is bound as a parameter.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {
    private static final String ID = "id";

    private final SQLiteDatabase database;
    private final Map<Class<?>, List<Field>> tables = new HashMap<Class<?>, List<Field>>();
    private boolean allowTransaction;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static DbUtils create(Context context, String dbName) {
        return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    /** Inserts the bean as a new row and writes the row's id back into its id field. */
    public void save(Object entity) throws IllegalAccessException {
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        Field idField = null;
        for (Field field : columns(entity.getClass())) {
            if (field.getName().equals(ID)) {
                idField = field;
                continue;
            }
            names.append(args.isEmpty() ? "\"" : ",\"").append(field.getName()).append('"');
            marks.append(args.isEmpty() ? "?" : ",?");
            args.add(field.get(entity));
        }
        // Writing the new row id back into the bean happens here in save; in xUtils, save leaves
        // the id field as it is and only saveBindingId sets it.
        long id = execute("INSERT INTO " + table(entity.getClass()) + " (" + names + ") VALUES (" + marks + ")", args, true);
        if (idField != null) {
            Class<?> type = idField.getType();
            idField.set(entity, type == int.class || type == Integer.class ? (Object) (int) id : (Object) id);
        }
    }

    /**
     * Reflective and SQLite errors surface here as they are, whereas xUtils wraps such failures in
     * its DbException.
     */
    public <T> T findFirst(Selector selector) throws ReflectiveOperationException {
        @SuppressWarnings("unchecked")
        List<T> found = (List<T>) query(selector.getEntityType(), selector.getWhereBuilder(), " LIMIT 1");
        return found.isEmpty() ? null : found.get(0);
    }

    public <T> List<T> findAll(Class<T> entityType) throws ReflectiveOperationException {
        return query(entityType, null, "");
    }

    /** Writes every field but the id into the rows that match. */
    public void update(Object entity, WhereBuilder whereBuilder) throws IllegalAccessException {
        StringBuilder sets = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        for (Field field : columns(entity.getClass())) {
            if (!field.getName().equals(ID)) {
                sets.append(args.isEmpty() ? "\"" : ",\"").append(field.getName()).append("\"=?");
                args.add(field.get(entity));
            }
        }
        args.addAll(whereBuilder.getArgs());
        execute("UPDATE " + table(entity.getClass()) + " SET " + sets + " WHERE " + whereBuilder, args, false);
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) {
        columns(entityType);
        execute("DELETE FROM " + table(entityType) + " WHERE " + whereBuilder, whereBuilder.getArgs(), false);
    }

    public void deleteAll(Class<?> entityType) {
        columns(entityType);
        execute("DELETE FROM " + table(entityType), new ArrayList<Object>(), false);
    }

    /**
     * Tables are named by the class's simple name, so same-named classes in different packages
     * share one table; xUtils by default uses the full class name with dots turned into
     * underscores.
     */
    private static String table(Class<?> entityType) {
        return '"' + entityType.getSimpleName() + '"';
    }

    /** The bean's column fields; its table is created on first use. */
    private List<Field> columns(Class<?> entityType) {
        List<Field> fields = tables.get(entityType);
        if (fields == null) {
            fields = new ArrayList<Field>();
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(entityType) + " (\"" + ID + "\" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : entityType.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
                if (!field.getName().equals(ID)) {
                    sql.append(",\"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
                }
            }
            database.execSQL(sql.append(')').toString());
            tables.put(entityType, fields);
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private long execute(String sql, List<Object> args, boolean insert) {
        if (allowTransaction) {
            database.beginTransaction();
        }
        try {
            SQLiteStatement statement = database.compileStatement(sql);
            for (int i = 0; i < args.size(); i++) {
                DatabaseUtils.bindObjectToProgram(statement, i + 1, args.get(i));
            }
            long result = insert ? statement.executeInsert() : statement.executeUpdateDelete();
            statement.close();
            if (allowTransaction) {
                database.setTransactionSuccessful();
            }
            return result;
        } finally {
            if (allowTransaction) {
                database.endTransaction();
            }
        }
    }

    private <T> List<T> query(Class<T> entityType, WhereBuilder whereBuilder, String limit) throws ReflectiveOperationException {
        // Calling columns creates a missing table, so a bean type never stored gives an empty list
        // from findAll and null from findFirst; xUtils checks that the table exists and answers
        // null from both without creating it.
        List<Field> fields = columns(entityType);
        String[] args = new String[whereBuilder == null ? 0 : whereBuilder.getArgs().size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(whereBuilder.getArgs().get(i));
        }
        Cursor cursor = database.rawQuery("SELECT * FROM " + table(entityType)
                + (whereBuilder == null ? "" : " WHERE " + whereBuilder) + limit, args);
        List<T> result = new ArrayList<T>();
        try {
            Constructor<T> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Field field : fields) {
                    int i = cursor.getColumnIndex(field.getName());
                    if (!cursor.isNull(i)) {
                        field.set(entity, read(cursor, i, field.getType()));
                    }
                }
                result.add(entity);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private static Object read(Cursor cursor, int i, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(i);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(i);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(i);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(i);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(i) != 0;
        }
        return cursor.getString(i);
    }
}
