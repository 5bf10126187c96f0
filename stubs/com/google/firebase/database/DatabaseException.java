// Stand-in for Firebase Realtime Database (not served by any registry here): thrown for invalid keys,
// paths and value types.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
