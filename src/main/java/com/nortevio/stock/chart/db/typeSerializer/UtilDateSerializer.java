/*
 * Converts java.util.Date column values to and from epoch milliseconds for ActiveAndroid, and
 * passes null through unchanged in both directions.
 */
package com.nortevio.stock.chart.db.typeSerializer;

import com.activeandroid.serializer.TypeSerializer;

import java.util.Date;

/**
 * Stores java.util.Date columns as epoch milliseconds.
 */
public final class UtilDateSerializer extends TypeSerializer {

    @Override
    public Class<?> getDeserializedType() {
        return Date.class;
    }

    @Override
    public Class<?> getSerializedType() {
        return long.class;
    }

    @Override
    public Long serialize(Object data) {
        if (data == null) {
            return null;
        }
        return ((Date) data).getTime();
    }

    @Override
    public Date deserialize(Object data) {
        if (data == null) {
            return null;
        }
        // The stored value is read back as a Long millisecond count.
        return new Date((Long) data);
    }
}
