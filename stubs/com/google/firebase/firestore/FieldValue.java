// Stand-in for Cloud Firestore (not served by any registry here): field transforms applied on write.
package com.google.firebase.firestore;

import java.util.Date;

public abstract class FieldValue {
    FieldValue() {}

    /** The value to store, given the field's value before this write (or null). */
    abstract Object apply(Object previous);

    public static FieldValue serverTimestamp() {
        return new FieldValue() {
            Object apply(Object previous) {
                // This stores the device time as a Date, whereas Firestore stores server time and
                // reads it back as a Timestamp.
                return new Date();
            }
        };
    }

    public static FieldValue increment(long l) {
        return new FieldValue() {
            Object apply(Object previous) {
                if (previous instanceof Long) return (Long) previous + l;
                if (previous instanceof Number) return ((Number) previous).doubleValue() + l;
                return l;
            }
        };
    }
}
