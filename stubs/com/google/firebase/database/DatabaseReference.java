// Stand-in for Firebase Realtime Database's DatabaseReference: a small in-memory replacement, see FirebaseDatabase.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(database, append(path));
    }

    public DatabaseReference push() {
        return child(database.pushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * Unlike Firebase, whose setValue returns a Task, this returns nothing.
     */
    public void setValue(Object value) {
        Map<List<String>, Object> changes = new LinkedHashMap<>();
        changes.put(path, Values.toNode(value));
        database.write(changes);
    }

    public void updateChildren(Map<String, Object> children) {
        Map<List<String>, Object> changes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : children.entrySet()) {
            changes.put(append(e.getKey()), Values.toNode(e.getValue()));
        }
        database.write(changes);
    }

    public void removeValue() {
        setValue(null);
    }

    public void runTransaction(Transaction.Handler handler) {
        database.transaction(path, handler);
    }

    // This path followed by the non-empty segments of a relative path.
    private List<String> append(String relative) {
        List<String> result = new ArrayList<>(path);
        // No key is checked here, whereas Firebase throws on paths holding '.', '#', '$', '[' or
        // ']'.
        for (String segment : relative.split("/")) {
            if (!segment.isEmpty()) {
                result.add(segment);
            }
        }
        return Collections.unmodifiableList(result);
    }
}
