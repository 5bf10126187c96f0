// Stand-in for Firebase Realtime Database (not served by any registry here): a location read in
// key order, optionally only its last n children.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.TreeMap;

public class Query {
    final FirebaseDatabase db;
    final String[] segs;
    private final int limitToLast; // 0: all children

    Query(FirebaseDatabase db, String[] segs, int limitToLast) {
        this.db = db;
        this.segs = segs;
        this.limitToLast = limitToLast;
    }

    /** Children are always kept in key order, so this only marks the intent. */
    public Query orderByKey() {
        return new Query(db, segs, limitToLast);
    }

    public Query limitToLast(int limit) {
        if (limit <= 0) throw new IllegalArgumentException("Limit must be a positive integer!");
        // A second limit replaces the first here, whereas the real SDK throws when a limit is
        // already set.
        return new Query(db, segs, limit);
    }

    public Task<DataSnapshot> get() {
        Object node = db.node(segs);
        if (limitToLast > 0 && node instanceof TreeMap) {
            TreeMap<String, Object> m = new TreeMap<>(FirebaseDatabase.children(node));
            while (m.size() > limitToLast) m.pollFirstEntry();
            node = m;
        }
        return Tasks.forResult(new DataSnapshot(FirebaseDatabase.last(segs), node));
    }
}
