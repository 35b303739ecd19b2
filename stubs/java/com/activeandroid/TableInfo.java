// Stand-in for ActiveAndroid 3.1 (com.michaelpardo:activeandroid, not served): the table name and the
// @Column fields of a Model class, and how each is stored.
package com.activeandroid;

import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.serializer.TypeSerializer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TableInfo {
    private static final Map<Class<?>, TableInfo> cache = new ConcurrentHashMap<>();

    private final Class<? extends Model> type;
    private final String tableName;
    private final String idName;
    private final Map<String, Field> columns = new LinkedHashMap<>();

    private TableInfo(Class<? extends Model> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        tableName = table != null ? table.name() : type.getSimpleName();
        idName = table != null ? table.id() : "Id";
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    columns.put(column.name().isEmpty() ? field.getName() : column.name(), field);
                }
            }
        }
    }

    public static TableInfo of(Class<? extends Model> type) {
        TableInfo info = cache.get(type);
        if (info == null) {
            info = new TableInfo(type);
            cache.put(type, info);
        }
        return info;
    }

    public Class<? extends Model> getType() {
        return type;
    }

    public String getTableName() {
        return tableName;
    }

    public String getIdName() {
        return idName;
    }

    public Map<String, Field> getColumns() {
        return columns;
    }

    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (").append(idName).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        // Each column gets only its SQL type here. ActiveAndroid also writes the @Column
        // constraints: length, NOT NULL, UNIQUE, and for model fields REFERENCES with ON DELETE
        // and ON UPDATE.
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            sql.append(", ").append(e.getKey()).append(' ').append(sqlType(e.getValue().getType()));
        }
        return sql.append(')').toString();
    }

    private static Class<?> storedType(Class<?> type) {
        TypeSerializer serializer = ActiveAndroid.getSerializer(type);
        return serializer != null ? serializer.getSerializedType() : type;
    }

    private static String sqlType(Class<?> fieldType) {
        Class<?> t = storedType(fieldType);
        if (Model.class.isAssignableFrom(t) || t == long.class || t == Long.class || t == int.class || t == Integer.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }

    /**
     * The value of a field as it goes into the database.
     */
    static Object toColumn(Field field, Object value) {
        if (value == null) {
            return null;
        }
        TypeSerializer serializer = ActiveAndroid.getSerializer(field.getType());
        if (serializer != null) {
            value = serializer.serialize(value);
            if (value == null) {
                return null;
            }
        }
        if (value instanceof Model) {
            return ((Model) value).getId();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return value;
    }

    /**
     * Reads the column at index into the field of model.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void fromColumn(Cursor cursor, int index, Field field, Object model) throws IllegalAccessException {
        Class<?> fieldType = field.getType();
        TypeSerializer serializer = ActiveAndroid.getSerializer(fieldType);
        Class<?> t = serializer != null ? serializer.getSerializedType() : fieldType;
        if (cursor.isNull(index)) {
            if (!t.isPrimitive() || serializer != null) {
                field.set(model, null);
            }
            return;
        }
        Object value;
        // A model field is loaded here with a new query every time. ActiveAndroid first looks in
        // its entity cache and reuses an instance already loaded for that id.
        if (Model.class.isAssignableFrom(t)) {
            value = Model.load((Class<? extends Model>) t, cursor.getLong(index));
        } else if (t == long.class || t == Long.class) {
            value = cursor.getLong(index);
        } else if (t == int.class || t == Integer.class) {
            value = cursor.getInt(index);
        } else if (t == short.class || t == Short.class) {
            value = cursor.getShort(index);
        } else if (t == byte.class || t == Byte.class) {
            value = (byte) cursor.getInt(index);
        } else if (t == boolean.class || t == Boolean.class) {
            value = cursor.getInt(index) != 0;
        } else if (t == double.class || t == Double.class) {
            value = cursor.getDouble(index);
        } else if (t == float.class || t == Float.class) {
            value = cursor.getFloat(index);
        } else if (t == byte[].class) {
            value = cursor.getBlob(index);
        } else if (t.isEnum()) {
            value = Enum.valueOf((Class) t, cursor.getString(index));
        } else {
            value = cursor.getString(index);
        }
        if (serializer != null) {
            value = serializer.deserialize(value);
        }
        field.set(model, value);
    }
}
