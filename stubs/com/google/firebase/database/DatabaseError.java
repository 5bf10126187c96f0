// Stand-in for Firebase Realtime Database (not served by any registry here): the error a
// transaction reports when its handler throws.
package com.google.firebase.database;

/**
 * This class has no getCode or getMessage, unlike the real one.
 */
public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
