// Stand-in for Firebase Realtime Database's Query: listens at one path of the in-memory tree, see FirebaseDatabase.
package com.google.firebase.database;

import java.util.List;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addListener(path, listener, true);
        return listener;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener, true);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addListener(path, listener, false);
    }

    /**
     * Only a ChildEventListener can be removed here; the library's Query also removes a
     * ValueEventListener.
     */
    public void removeEventListener(ChildEventListener listener) {
        database.removeListener(path, listener);
    }
}
