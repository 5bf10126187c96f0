// Stand-in for Firebase Realtime Database (not served by any registry here): an immutable view of
// one location of the in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return FirebaseDatabase.toJava(node);
    }

    /** The value if it is an instance of the class (a Long is widened for Double), else null. */
    public <T> T getValue(Class<T> valueType) {
        Object v = getValue();
        if (valueType == Double.class && v instanceof Long) v = ((Long) v).doubleValue();
        // A mismatch gives null here, whereas the real SDK throws DatabaseException or maps the
        // value onto a bean class.
        return valueType.isInstance(v) ? valueType.cast(v) : null;
    }

    public DataSnapshot child(String path) {
        String[] segs = FirebaseDatabase.parse(new String[0], path);
        return new DataSnapshot(segs.length == 0 ? key : FirebaseDatabase.last(segs), FirebaseDatabase.walk(node, segs));
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> list = new ArrayList<>();
        for (Map.Entry<String, Object> e : FirebaseDatabase.children(node).entrySet())
            list.add(new DataSnapshot(e.getKey(), e.getValue()));
        return list;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + getValue() + " }";
    }
}
