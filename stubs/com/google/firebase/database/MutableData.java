// Stand-in for Firebase Realtime Database (not served by any registry here): the value a
// transaction handler reads and replaces.
package com.google.firebase.database;

public class MutableData {
    Object node;

    MutableData(Object node) {
        this.node = node;
    }

    public Object getValue() {
        return FirebaseDatabase.toJava(node);
    }

    public void setValue(Object value) {
        node = FirebaseDatabase.normalize(value, true);
    }
}
