// Stand-in for com.google.firebase.database.DataSnapshot (firebase-database, not served on Maven Central):
// a child's value as plain maps and primitives; getValue(Class) fills the public fields of a class with a no-arg constructor.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    public DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() { return key; }

    public Object getValue() { return value; }

    public DataSnapshot child(String path) {
        // One key only, so "a/b" finds nothing here, while the real child follows slash-separated
        // paths.
        Object child = value instanceof Map ? ((Map<?, ?>) value).get(path) : null;
        return new DataSnapshot(path, child);
    }

    public <T> T getValue(Class<T> valueType) {
        if (!(value instanceof Map)) {
            // A Long read as Integer.class gives null here; the real mapper converts such numbers.
            return valueType.isInstance(value) ? valueType.cast(value) : null;
        }
        try {
            T target = valueType.getDeclaredConstructor().newInstance();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Field field;
                try {
                    field = valueType.getField(String.valueOf(entry.getKey()));
                } catch (NoSuchFieldException e) {
                    continue;
                }
                Object v = entry.getValue();
                Class<?> t = field.getType();
                if (v instanceof Number && (t == int.class || t == Integer.class)) v = ((Number) v).intValue();
                else if (v instanceof Number && (t == long.class || t == Long.class)) v = ((Number) v).longValue();
                else if (v instanceof Map && t == HashMap.class) v = new HashMap<>((Map<?, ?>) v);
                field.set(target, v);
            }
            return target;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
