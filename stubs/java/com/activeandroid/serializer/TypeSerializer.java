// Stand-in for ActiveAndroid 3.1 (com.michaelpardo:activeandroid, not served): stores a field type
// the database has no column type for, as another type.
package com.activeandroid.serializer;

public abstract class TypeSerializer {
    public abstract Class<?> getDeserializedType();

    public abstract Class<?> getSerializedType();

    public abstract Object serialize(Object data);

    public abstract Object deserialize(Object data);
}
