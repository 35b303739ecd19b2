// Stand-in for ActiveAndroid 3.1 (com.michaelpardo:activeandroid, not served): opens the SQLite
// database of a Configuration, creates the tables of its models and runs transactions on it.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.serializer.TypeSerializer;

import java.util.HashMap;
import java.util.Map;

public final class ActiveAndroid {
    private static SQLiteOpenHelper helper;
    private static final Map<Class<?>, TypeSerializer> serializers = new HashMap<>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(final Configuration configuration) {
        if (helper != null) {
            return;
        }
        // Only the serializers named in the configuration are registered here. ActiveAndroid also
        // registers its built-in ones for Calendar, java.util.Date, java.sql.Date and File.
        for (Class<? extends TypeSerializer> c : configuration.getTypeSerializers()) {
            try {
                TypeSerializer serializer = c.newInstance();
                serializers.put(serializer.getDeserializedType(), serializer);
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + c, e);
            }
        }
        helper = new SQLiteOpenHelper(configuration.getContext(), configuration.getDatabaseName(), null, configuration.getDatabaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db, configuration);
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                createTables(db, configuration);
            }

            // Upgrading only creates missing tables here. ActiveAndroid also runs the numbered SQL
            // migration scripts from the assets migrations folder.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                createTables(db, configuration);
            }
        };
    }

    private static void createTables(SQLiteDatabase db, Configuration configuration) {
        for (Class<? extends Model> modelClass : configuration.getModelClasses()) {
            db.execSQL(TableInfo.of(modelClass).createSql());
        }
    }

    public static synchronized void dispose() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
        serializers.clear();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("ActiveAndroid is not initialized");
        }
        return helper.getWritableDatabase();
    }

    static TypeSerializer getSerializer(Class<?> type) {
        return serializers.get(type);
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }

    public static void execSQL(String sql, Object[] bindArgs) {
        getDatabase().execSQL(sql, bindArgs);
    }
}
