// Stand-in for ActiveAndroid 3.1 (com.michaelpardo:activeandroid, not served): a row of the table
// named by @Table; its @Column fields are the columns.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.query.Select;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class Model {
    private Long mId = null;
    private final TableInfo tableInfo;

    public Model() {
        tableInfo = TableInfo.of(getClass());
    }

    public final Long getId() {
        return mId;
    }

    /**
     * Inserts the row, or updates it when it has an id; returns the id.
     */
    public final Long save() {
        // No change notification is sent here, unlike ActiveAndroid, which notifies the content
        // resolver of the model's URI after a save or a delete.
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> e : tableInfo.getColumns().entrySet()) {
                putValue(values, e.getKey(), TableInfo.toColumn(e.getValue(), e.getValue().get(this)));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (mId == null) {
            mId = db.insert(tableInfo.getTableName(), null, values);
        } else {
            db.update(tableInfo.getTableName(), values, tableInfo.getIdName() + "=?", new String[]{String.valueOf(mId)});
        }
        return mId;
    }

    public final void delete() {
        if (mId != null) {
            ActiveAndroid.getDatabase().delete(tableInfo.getTableName(), tableInfo.getIdName() + "=?", new String[]{String.valueOf(mId)});
            mId = null;
        }
    }

    private static void putValue(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Integer) {
            values.put(key, (Integer) value);
        } else if (value instanceof Short) {
            values.put(key, (Short) value);
        } else if (value instanceof Byte) {
            values.put(key, (Byte) value);
        } else if (value instanceof Double) {
            values.put(key, (Double) value);
        } else if (value instanceof Float) {
            values.put(key, (Float) value);
        } else if (value instanceof byte[]) {
            values.put(key, (byte[]) value);
        } else {
            values.put(key, value.toString());
        }
    }

    /**
     * Fills this model from the current row of the cursor.
     */
    public final void loadFromCursor(Cursor cursor) {
        int idIndex = cursor.getColumnIndex(tableInfo.getIdName());
        if (idIndex >= 0 && !cursor.isNull(idIndex)) {
            mId = cursor.getLong(idIndex);
        }
        try {
            for (Map.Entry<String, Field> e : tableInfo.getColumns().entrySet()) {
                int index = cursor.getColumnIndex(e.getKey());
                if (index >= 0) {
                    TableInfo.fromColumn(cursor, index, e.getValue(), this);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Model> T load(Class<T> type, long id) {
        TableInfo info = TableInfo.of(type);
        return new Select().from(type).where(info.getIdName() + "=?", id).executeSingle();
    }

    /**
     * The rows of type whose column foreignKey points at this model.
     */
    protected final <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        if (mId == null) {
            return new ArrayList<>();
        }
        return new Select().from(type).where(foreignKey + "=?", mId).execute();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Model && mId != null) {
            Model other = (Model) obj;
            return mId.equals(other.mId) && tableInfo.getTableName().equals(other.tableInfo.getTableName());
        }
        return this == obj;
    }

    @Override
    public int hashCode() {
        return mId == null ? super.hashCode() : 31 * tableInfo.getTableName().hashCode() + mId.hashCode();
    }

    @Override
    public String toString() {
        return tableInfo.getTableName() + "@" + mId;
    }
}
