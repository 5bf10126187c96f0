// Stand-in for Firebase Realtime Database (not served by any registry here): a location in the
// in-memory tree. Writes complete at once; events and transaction results arrive on the main looper.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Map;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase db, String[] segs) {
        super(db, segs, 0);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(db, FirebaseDatabase.parse(segs, pathString));
    }

    public String getKey() {
        return FirebaseDatabase.last(segs);
    }

    public DatabaseReference push() {
        return child(db.pushKey());
    }

    public Task<Void> setValue(Object value) {
        db.write(segs, Collections.singletonMap("", value));
        return Tasks.forResult(null);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        db.write(segs, update);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public void runTransaction(Transaction.Handler handler) {
        // The handler runs exactly once, on the main looper, against the in-memory tree, whereas
        // the real SDK may call doTransaction several times, off the main thread, until its result
        // matches the server.
        db.main.post(() -> {
            DatabaseError error = null;
            boolean committed = false;
            DataSnapshot current;
            synchronized (db) {
                try {
                    Transaction.Result result = handler.doTransaction(new MutableData(db.node(segs)));
                    if (result.isSuccess()) {
                        db.write(segs, Collections.singletonMap("", result.data.node));
                        committed = true;
                    }
                } catch (RuntimeException e) {
                    error = new DatabaseError("User code called from the Firebase Database runloop threw an exception:\n" + e);
                }
                current = error == null ? new DataSnapshot(getKey(), db.node(segs)) : null;
            }
            DatabaseError e = error;
            boolean c = committed;
            db.main.post(() -> handler.onComplete(e, c, current));
        });
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.addListener(segs, listener);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.addListener(segs, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        db.removeListener(segs, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        db.removeListener(segs, listener);
    }
}
