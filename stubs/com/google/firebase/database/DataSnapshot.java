// Stand-in for the Firebase Realtime Database SDK (not served here): an immutable copy of a node
// of the in-memory tree, converted to Java values on read.
package com.google.firebase.database;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class DataSnapshot {
    private final String key;
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    /** Map, List (for integer keys), Long, Double, String, Boolean, or null. */
    public Object getValue() {
        return MemoryTree.toJava(node);
    }

    public <T> T getValue(Class<T> valueType) {
        return MemoryTree.convert(node, valueType);
    }

    public <T> T getValue(GenericTypeIndicator<T> indicator) {
        Class<?> c = indicator.getClass();
        while (c.getSuperclass() != GenericTypeIndicator.class) {
            c = c.getSuperclass();
        }
        Type type = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
        return MemoryTree.convert(node, type);
    }
}
