// Stand-in for Firebase Auth's FirebaseUser: an in-memory account, see FirebaseAuth.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String uid;
    private final String email;
    private String password;

    FirebaseUser(String uid, String email, String password) {
        this.uid = uid;
        this.email = email;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public synchronized Task<Void> updatePassword(String password) {
        // Any non-empty password is accepted, whereas Firebase rejects ones under six characters.
        if (password == null || password.isEmpty()) {
            return Tasks.forException(new Exception("The new password must not be empty."));
        }
        this.password = password;
        return Tasks.forResult(null);
    }

    synchronized boolean hasPassword(String password) {
        return this.password.equals(password);
    }
}
