// Stand-in for Firebase Realtime Database's DataSnapshot: an unchanging view of one node of the in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Has no child lookup or reference, unlike the library's DataSnapshot with child(), hasChild() and
 * getRef().
 */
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
        return Values.toPlain(node);
    }

    public <T> T getValue(Class<T> type) {
        return type.cast(Values.convert(node, type));
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<String, Object> e : Values.children(node).entrySet()) {
            children.add(new DataSnapshot(e.getKey(), e.getValue()));
        }
        return children;
    }

    public boolean exists() {
        return node != null;
    }
}
