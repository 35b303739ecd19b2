// Stand-in for ActiveAndroid 3.1 (com.michaelpardo:activeandroid, not served): SELECT * FROM the table
// of a model, with a WHERE clause whose values are bound as parameters.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

public final class Select {

    public <T extends Model> From<T> from(Class<T> type) {
        return new From<>(type);
    }

    public static final class From<T extends Model> {
        private final Class<T> type;
        private final StringBuilder where = new StringBuilder();
        private final List<String> args = new ArrayList<>();
        private String orderBy;
        private String limit;

        From(Class<T> type) {
            this.type = type;
        }

        public From<T> where(String clause, Object... values) {
            if (where.length() > 0) {
                where.append(" AND ");
            }
            where.append('(').append(clause).append(')');
            for (Object v : values) {
                args.add(v instanceof Boolean ? (((Boolean) v) ? "1" : "0") : String.valueOf(v));
            }
            return this;
        }

        public From<T> orderBy(String orderBy) {
            this.orderBy = orderBy;
            return this;
        }

        public From<T> limit(int limit) {
            this.limit = String.valueOf(limit);
            return this;
        }

        public List<T> execute() {
            TableInfo info = TableInfo.of(type);
            List<T> result = new ArrayList<>();
            Cursor cursor = ActiveAndroid.getDatabase().query(info.getTableName(), null,
                    where.length() > 0 ? where.toString() : null, args.toArray(new String[0]), null, null, orderBy, limit);
            try {
                while (cursor.moveToNext()) {
                    // Each row becomes a fresh instance from the no-argument constructor, while
                    // ActiveAndroid reuses a cached model with the same id when it has one, so two
                    // queries here never return the same object.
                    T model = type.newInstance();
                    model.loadFromCursor(cursor);
                    result.add(model);
                }
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("cannot create " + type, e);
            } finally {
                cursor.close();
            }
            return result;
        }

        public T executeSingle() {
            limit = "1";
            List<T> list = execute();
            return list.isEmpty() ? null : list.get(0);
        }
    }
}
