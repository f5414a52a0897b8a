// Stand-in for Firebase Realtime Database's DatabaseError: just a message (the in-memory database never fails).
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
