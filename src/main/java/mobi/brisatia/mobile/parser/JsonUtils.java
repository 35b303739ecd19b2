/*
 * Reads JSON for the mobile core: formatJSONObject turns a response body into a JSONObject, and
 * the get helpers read one key, giving null or a default for a missing object, key or value.
 * parserToObject and parserToList fill new instances by reflection. parserToObject walks the class
 * and its superclasses, picks a key for each field and hands the value to convert, which coerces
 * scalars, recurses into JSONArrays for List fields and calls back into parserToObject for nested
 * objects. The useFieldName flag is passed through every recursive call, so nested classes are
 * read with the same key rule as the outer one.
 */
package mobi.brisatia.mobile.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON helpers of the mobile core: null-safe getters and a reflective mapper that fills the fields of
 * a class from a JSONObject. A field is read from the key named by its {@link Element} annotation;
 * with useFieldName, fields without one are read from the key equal to the field name.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    /**
     * Parses a response body as a JSONObject (a leading byte-order mark and blanks are skipped).
     */
    public static JSONObject formatJSONObject(String json) throws JSONException {
        if (json == null) {
            throw new JSONException("null response");
        }
        // trim runs before the byte-order mark check because it only removes characters up to a
        // space, not the mark; the second trim drops blanks that followed the mark.
        String s = json.trim();
        if (s.startsWith("\ufeff")) {
            s = s.substring(1).trim();
        }
        return new JSONObject(s);
    }

    public static Object getObject(JSONObject object, String key) {
        return object == null || key == null ? null : object.opt(key);
    }

    public static JSONObject getJSONObject(JSONObject object, String key) {
        return object == null || key == null ? null : object.optJSONObject(key);
    }

    public static JSONArray getJSONArray(JSONObject object, String key) {
        return object == null || key == null ? null : object.optJSONArray(key);
    }

    public static int getInt(JSONObject object, String key, int defValue) {
        // Numbers are truncated, and numeric strings are parsed as doubles first, so 7.9 and "7.9"
        // both give 7; booleans, objects and unparsable text give defValue.
        Object value = getObject(object, key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return (int) Double.parseDouble((String) value);
            } catch (NumberFormatException ignored) {
                return defValue;
            }
        }
        return defValue;
    }

    public static String getString(JSONObject object, String key) {
        return getString(object, key, null);
    }

    public static String getString(JSONObject object, String key, String defValue) {
        Object value = getObject(object, key);
        // JSONObject.NULL is a real value stored in the object, so it is checked besides null to
        // yield defValue; other values use toString, e.g. 12 gives "12".
        return value == null || value == JSONObject.NULL ? defValue : value.toString();
    }

    public static <T> T parserToObject(Class<T> clss, JSONObject object, boolean useFieldName) throws JSONParserException {
        if (clss == null || object == null) {
            return null;
        }
        T target;
        try {
            // The class needs an accessible no-argument constructor; any failure to create the
            // instance is wrapped in JSONParserException.
            target = clss.newInstance();
        } catch (Exception e) {
            throw new JSONParserException("cannot create " + clss.getName(), e);
        }
        // Subclass fields are read first, then each superclass in turn, stopping before Object.
        for (Class<?> c = clss; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                Element element = field.getAnnotation(Element.class);
                String key = element != null ? element.value() : (useFieldName ? field.getName() : null);
                // Keys that are absent or hold JSON null leave the field at whatever the
                // constructor set.
                if (key == null || !object.has(key) || object.isNull(key)) {
                    continue;
                }
                try {
                    Object value = convert(field.getType(), field.getGenericType(), object.opt(key), useFieldName);
                    // A primitive field never receives null: when convert gives null, e.g. for
                    // "abc" in an int field, the field keeps its default.
                    if (value != null || !field.getType().isPrimitive()) {
                        field.setAccessible(true);
                        field.set(target, value);
                    }
                } catch (IllegalAccessException e) {
                    throw new JSONParserException("cannot set " + field.getName(), e);
                }
            }
        }
        return target;
    }

    public static <T> List<T> parserToList(Class<T> clss, JSONArray array, boolean useFieldName) throws JSONParserException {
        List<T> list = new ArrayList<>();
        if (clss == null || array == null) {
            return list;
        }
        // JSON nulls stay as null entries, so the list keeps the array's length and positions.
        for (int i = 0; i < array.length(); i++) {
            Object item = array.opt(i);
            if (item == null || item == JSONObject.NULL) {
                list.add(null);
            } else {
                list.add(clss.cast(convert(clss, clss, item, useFieldName)));
            }
        }
        return list;
    }

    private static Object convert(Class<?> type, Type generic, Object value, boolean useFieldName) throws JSONParserException {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        // isInstance is false for every primitive class, so an int or boolean field always goes
        // through the coercion below, e.g. an Integer 5 for int.class becomes 5 via intValue.
        if (type.isInstance(value)) {
            return value;
        }
        try {
            if (type == String.class) {
                return value.toString();
            }
            if (type == int.class || type == Integer.class) {
                return value instanceof Number ? ((Number) value).intValue() : (int) Double.parseDouble(value.toString());
            }
            if (type == long.class || type == Long.class) {
                return value instanceof Number ? ((Number) value).longValue() : (long) Double.parseDouble(value.toString());
            }
            if (type == double.class || type == Double.class) {
                return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString());
            }
            if (type == float.class || type == Float.class) {
                return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(value.toString());
            }
            if (type == boolean.class || type == Boolean.class) {
                String s = value.toString();
                // Only the text "true" in any case or exactly "1" is true; the number 1 becomes
                // "1" and counts, while 1.0 becomes "1.0" and does not.
                return "true".equalsIgnoreCase(s) || "1".equals(s);
            }
        } catch (NumberFormatException e) {
            // Unparsable numeric text gives null rather than an error.
            return null;
        }
        if (List.class.isAssignableFrom(type) && value instanceof JSONArray) {
            Class<?> itemClass = Object.class;
            // The item class comes from the field's declared type argument; a raw List or a
            // parameterized argument leaves Object, for which isInstance keeps each raw JSON value
            // as it is.
            if (generic instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) generic).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    itemClass = (Class<?>) arg;
                }
            }
            List<Object> list = new ArrayList<>();
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(itemClass, itemClass, array.opt(i), useFieldName));
            }
            return list;
        }
        if (value instanceof JSONObject && !type.isPrimitive() && !type.isInterface()) {
            return parserToObject(type, (JSONObject) value, useFieldName);
        }
        // Anything else, e.g. a JSON string for a field of a nested class, fails the whole parse.
        throw new JSONParserException("cannot map " + value.getClass().getSimpleName() + " to " + type.getName());
    }
}
