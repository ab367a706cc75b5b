// Stands in for ActiveAndroid (not served by any registry): the members this app uses, over android.database.sqlite.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A Model class's table: its name, the "Id" key and the @Column fields of the class and its superclasses. */
public final class TableInfo {
    public static final String ID_NAME = "Id";

    private static final Map<Class<?>, TableInfo> sInfos = new HashMap<>();

    private final Class<? extends Model> mType;
    private final String mTableName;
    private final Map<String, Field> mColumns = new LinkedHashMap<>();

    private TableInfo(Class<? extends Model> type) {
        mType = type;
        Table table = type.getAnnotation(Table.class);
        mTableName = table != null ? table.name() : type.getSimpleName();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    mColumns.putIfAbsent(column.name(), field);
                }
            }
        }
    }

    static synchronized TableInfo of(Class<? extends Model> type) {
        TableInfo info = sInfos.get(type);
        if (info == null) {
            info = new TableInfo(type);
            sInfos.put(type, info);
        }
        return info;
    }

    public String getTableName() {
        return mTableName;
    }

    List<String> createStatements() {
        List<String> statements = new ArrayList<>();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + mTableName + "\" ("
                + ID_NAME + " INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> entry : mColumns.entrySet()) {
            Column column = entry.getValue().getAnnotation(Column.class);
            sql.append(", \"").append(entry.getKey()).append("\" ").append(sqlType(entry.getValue().getType()));
            if (column.notNull()) {
                sql.append(" NOT NULL");
            }
            if (column.unique()) {
                sql.append(" UNIQUE");
            }
            if (column.index()) {
                statements.add("CREATE INDEX IF NOT EXISTS \"index_" + mTableName + "_" + entry.getKey() + "\" ON \""
                        + mTableName + "\" (\"" + entry.getKey() + "\")");
            }
        }
        statements.add(0, sql.append(")").toString());
        return statements;
    }

    /**
     * Every type not matched here, char and byte arrays included, is declared INTEGER, whereas
     * ActiveAndroid declares char as TEXT and byte arrays as BLOB.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class || type.isEnum()) {
            return "TEXT";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    /** The column values of a model: enums by name, dates in milliseconds, Models by their id. */
    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> entry : mColumns.entrySet()) {
                String name = entry.getKey();
                Object value = entry.getValue().get(model);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Model) {
                    values.put(name, ((Model) value).getId());
                } else if (value instanceof Date) {
                    values.put(name, ((Date) value).getTime());
                } else if (value instanceof Enum) {
                    values.put(name, ((Enum<?>) value).name());
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** Runs a SELECT on this table and builds one model per row. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> query(String sql, String[] args) {
        List<T> models = new ArrayList<>();
        try (Cursor cursor = Cache.openDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                models.add((T) read(cursor));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + mType.getName(), e);
        }
        return models;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Model read(Cursor cursor) throws ReflectiveOperationException {
        long id = cursor.getLong(cursor.getColumnIndexOrThrow(ID_NAME));
        Model model = Cache.getEntity(mType, id);
        if (model == null) {
            Constructor<? extends Model> constructor = mType.getDeclaredConstructor();
            constructor.setAccessible(true);
            model = constructor.newInstance();
            model.mId = id;
            Cache.addEntity(model);
        }
        for (Map.Entry<String, Field> entry : mColumns.entrySet()) {
            int i = cursor.getColumnIndex(entry.getKey());
            if (i < 0 || cursor.isNull(i)) {
                continue;
            }
            Field field = entry.getValue();
            Class<?> type = field.getType();
            Object value;
            if (type == String.class) {
                value = cursor.getString(i);
            } else if (type == int.class || type == Integer.class) {
                value = cursor.getInt(i);
            } else if (type == long.class || type == Long.class) {
                value = cursor.getLong(i);
            } else if (type == float.class || type == Float.class) {
                value = cursor.getFloat(i);
            } else if (type == double.class || type == Double.class) {
                value = cursor.getDouble(i);
            } else if (type == boolean.class || type == Boolean.class) {
                value = cursor.getInt(i) != 0;
            } else if (type == Date.class) {
                value = new Date(cursor.getLong(i));
            } else if (type.isEnum()) {
                value = Enum.valueOf((Class) type, cursor.getString(i));
            } else if (Model.class.isAssignableFrom(type)) {
                // the instance the cache holds for that id (a loaded one may have been changed in memory), else the row
                value = Cache.getEntity((Class) type, cursor.getLong(i));
                if (value == null) {
                    value = Model.load((Class) type, cursor.getLong(i));
                }
            } else {
                // Fields of other types, such as byte, short, char and byte arrays, are left unset
                // when read back, unlike ActiveAndroid, which reads them. toValues still writes
                // such fields as numbers or as toString().
                continue;
            }
            field.set(model, value);
        }
        return model;
    }
}
