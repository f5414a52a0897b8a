// Stand-in for Firebase Realtime Database: one in-memory tree per process, with listeners called on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    // In ASCII order, so fixed-width keys built from it sort like the numbers they encode.
    private static final String KEY_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    private static final class Registration {
        final List<String> path;
        final Object listener;

        Registration(List<String> path, Object listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    // The whole tree (see Values); each write installs a new tree and never changes an old one.
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private long lastStamp;

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    // Current data first; kept listeners also hear about later writes.
    synchronized void addListener(List<String> path, Object listener, boolean keep) {
        dispatch(path, listener, null, Values.get(root, path), true);
        if (keep) {
            registrations.add(new Registration(path, listener));
        }
    }

    // A removed listener hears of no later write.
    synchronized void removeListener(List<String> path, Object listener) {
        registrations.removeIf(r -> r.path.equals(path) && r.listener == listener);
    }

    // Runs the handler on the node as it is now and stores what it returns in the same step, so
    // no other write comes between the two.
    synchronized void transaction(List<String> path, Transaction.Handler handler) {
        Transaction.Result result = handler.doTransaction(new MutableData(new Object[] {Values.get(root, path)}, Collections.emptyList()));
        write(Collections.singletonMap(path, result.data.node()));
        DataSnapshot after = new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), Values.get(root, path));
        post(() -> handler.onComplete(null, true, after));
    }

    // Applies all changes (path -> node, null removes) as one write.
    synchronized void write(Map<List<String>, Object> changes) {
        Object before = root;
        for (Map.Entry<List<String>, Object> e : changes.entrySet()) {
            root = Values.set(root, e.getKey(), 0, e.getValue());
        }
        for (Registration r : registrations) {
            dispatch(r.path, r.listener, Values.get(before, r.path), Values.get(root, r.path), false);
        }
    }

    // Later push keys sort after earlier ones: a millisecond clock times 1024, bumped when needed.
    synchronized String pushKey() {
        lastStamp = Math.max(System.currentTimeMillis() << 10, lastStamp + 1);
        char[] key = new char[12];
        long stamp = lastStamp;
        for (int i = key.length - 1; i >= 0; i--) {
            key[i] = KEY_CHARS.charAt((int) (stamp & 63));
            stamp >>>= 6;
        }
        return new String(key);
    }

    private void dispatch(List<String> path, Object listener, Object before, Object after, boolean initial) {
        if (!initial && Objects.equals(before, after)) {
            return;
        }
        String key = path.isEmpty() ? null : path.get(path.size() - 1);
        if (listener instanceof ValueEventListener) {
            ValueEventListener l = (ValueEventListener) listener;
            post(() -> l.onDataChange(new DataSnapshot(key, after)));
            return;
        }
        ChildEventListener l = (ChildEventListener) listener;
        Map<String, Object> old = Values.children(before);
        Map<String, Object> now = Values.children(after);
        for (Map.Entry<String, Object> e : old.entrySet()) {
            if (!now.containsKey(e.getKey())) {
                post(() -> l.onChildRemoved(new DataSnapshot(e.getKey(), e.getValue())));
            }
        }
        String previous = null;
        for (Map.Entry<String, Object> e : now.entrySet()) {
            Object was = old.get(e.getKey());
            String prev = previous;
            if (was == null) {
                post(() -> l.onChildAdded(new DataSnapshot(e.getKey(), e.getValue()), prev));
            } else if (!was.equals(e.getValue())) {
                post(() -> l.onChildChanged(new DataSnapshot(e.getKey(), e.getValue()), prev));
            }
            previous = e.getKey();
        }
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
