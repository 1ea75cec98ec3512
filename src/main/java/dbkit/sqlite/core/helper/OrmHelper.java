/*
 * Maps plain objects to rows of one app-wide SQLite database by reflection. An entity's columns
 * are its non-static, non-transient String, int, long and boolean fields. The first of them is the
 * unique key, so saving an entity with an existing key replaces that row. table() resolves each
 * table name and creates the table on its first use per name. save, delete and query all go
 * through table(), and query rebuilds each row through the class's no-argument constructor.
 */
package dbkit.sqlite.core.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import dbkit.orm.core.dao.SqlDao;

/**
 * 反射实现的 SqlDao，所有实体共用应用的一个数据库文件。
 * 表名由调用方给出，或取实体类的静态字段 TABLE_NAME；列为实体的非静态字段（数字、布尔、字符串），
 * 第一个字段为键（unique，行仍按存入的先后读出）；表在第一次用到时建立。
 */
public class OrmHelper<T> implements SqlDao<T> {

    private static SQLiteOpenHelper openHelper;
    private static Context openContext;
    /**
     * Table names already created in the current database during this process; cleared on reopen,
     * so each table is checked again with create if not exists.
     */
    private static final Set<String> createdTables = new HashSet<>();
    private final SQLiteDatabase db;

    public OrmHelper(Context context) {
        // The application context is preferred, so helpers from anywhere in the app share one open
        // helper and its table cache.
        db = database(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    private static synchronized SQLiteDatabase database(Context context) {
        if (openContext != context) {
            openContext = context;
            createdTables.clear();
            // Version 1 with empty onCreate and onUpgrade: tables are made lazily by table() with
            // create if not exists, which leaves an existing table's columns as they were.
            openHelper = new SQLiteOpenHelper(context, "cms_cloud.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return openHelper.getWritableDatabase();
    }

    @Override
    public void save(T entity) {
        String table = table(entity.getClass(), null);
        // CONFLICT_REPLACE deletes any row with the same key and inserts the new one; saving id 7
        // twice leaves one row with the later values.
        db.insertWithOnConflict(table, null, values(entity), SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public void delete(T entity) {
        Field key = columns(entity.getClass()).get(0);
        // The key is bound as text, so key 42 binds "42"; an INTEGER column's affinity converts it
        // back to a number before comparing.
        db.delete(table(entity.getClass(), null), key.getName() + " = ?", new String[]{String.valueOf(get(key, entity))});
    }

    @Override
    public void delete(Class<T> clazz, String table, String where, String[] whereArgs) {
        db.delete(table(clazz, table), where(where), whereArgs);
    }

    @Override
    public List<T> query(Class<T> clazz, String table, String where, String[] whereArgs) {
        String condition = where(where);
        // A where of "WHERE id = ?" on table news gives "select * from news where id = ?"; a null
        // or blank where reads every row.
        return query("select * from " + table(clazz, table) + (condition == null ? "" : " where " + condition), whereArgs, clazz);
    }

    /** 删除表中所有行 */
    public void clear(String table) {
        db.delete(table, null, null);
    }

    /** 执行查询语句，每行读成一个 clazz 实体 */
    public List<T> query(String sql, String[] selectionArgs, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, selectionArgs)) {
            while (cursor.moveToNext()) {
                // Each row needs a no-argument constructor of any visibility; without one the
                // whole query fails with IllegalStateException.
                Constructor<T> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                T entity = constructor.newInstance();
                for (Field field : columns(clazz)) {
                    int index = cursor.getColumnIndex(field.getName());
                    // Columns missing from the result, or NULL in the row, leave the field at
                    // whatever the constructor set.
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, read(cursor, index, field.getType()));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /** 去掉开头的 "where"；空条件为 null */
    private static String where(String where) {
        String condition = where == null ? "" : where.trim();
        // Case-insensitive: "  WHERE a = ?" becomes "a = ?".
        if (condition.regionMatches(true, 0, "where ", 0, 6)) {
            condition = condition.substring(6).trim();
        }
        return condition.isEmpty() ? null : condition;
    }

    private String table(Class<?> clazz, String table) {
        if (table == null || table.isEmpty()) {
            try {
                // Only a public field named TABLE_NAME, possibly inherited, is found; without one
                // the call fails with IllegalArgumentException.
                table = (String) clazz.getField("TABLE_NAME").get(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(clazz.getName() + " names no TABLE_NAME", e);
            }
        }
        synchronized (createdTables) {
            // add returns false for a known name, so the create statement runs once per name, and
            // the cache is keyed by name alone.
            if (createdTables.add(table)) {
                StringBuilder sql = new StringBuilder("create table if not exists ").append(table).append(" (");
                List<Field> columns = columns(clazz);
                for (Field field : columns) {
                    sql.append(field.getName()).append(' ').append(type(field.getType()))
                            .append(field == columns.get(0) ? " unique, " : ", ");
                }
                // The trailing ", " is cut; fields id (long) and title (String) give "create table
                // if not exists news (id INTEGER unique, title TEXT)".
                db.execSQL(sql.substring(0, sql.length() - 2) + ")");
            }
        }
        return table;
    }

    private static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            List<Field> own = new ArrayList<>();
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Other field types, such as Integer, double or lists, are skipped and never
                // stored.
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && type(field.getType()) != null) {
                    field.setAccessible(true);
                    own.add(field);
                }
            }
            fields.addAll(0, own);
        }
        return fields;
    }

    private static String type(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == int.class || type == long.class || type == boolean.class) {
            return "INTEGER";
        }
        return null;
    }

    private static ContentValues values(Object entity) {
        ContentValues values = new ContentValues();
        for (Field field : columns(entity.getClass())) {
            Object value = get(field, entity);
            // Every value is bound as text: booleans as "1" or "0", numbers through String.valueOf
            // (5L as "5"), and INTEGER affinity stores them as integers again; a null String gives
            // SQL NULL.
            values.put(field.getName(), value instanceof Boolean ? ((Boolean) value ? "1" : "0") : value == null ? null : String.valueOf(value));
        }
        return values;
    }

    private static Object get(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) return cursor.getString(index);
        if (type == long.class) return cursor.getLong(index);
        if (type == boolean.class) return cursor.getInt(index) != 0;
        return cursor.getInt(index);
    }
}
