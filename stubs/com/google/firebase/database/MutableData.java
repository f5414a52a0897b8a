// Stand-in for Firebase Realtime Database's MutableData: the node a transaction reads and changes, see FirebaseDatabase.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MutableData {
    // The transaction's node, in a one-element array shared with the MutableData of its children.
    private final Object[] root;
    private final List<String> path;

    MutableData(Object[] root, List<String> path) {
        this.root = root;
        this.path = path;
    }

    public MutableData child(String key) {
        List<String> childPath = new ArrayList<>(path);
        childPath.add(key);
        return new MutableData(root, Collections.unmodifiableList(childPath));
    }

    public long getChildrenCount() {
        return Values.children(node()).size();
    }

    public <T> T getValue(Class<T> type) {
        return type.cast(Values.convert(node(), type));
    }

    public void setValue(Object value) {
        root[0] = Values.set(root[0], path, 0, Values.toNode(value));
    }

    Object node() {
        return Values.get(root[0], path);
    }
}
