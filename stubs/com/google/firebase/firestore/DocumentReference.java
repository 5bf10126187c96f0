// Stand-in for Cloud Firestore (not served by any registry here): one document; writes complete at once.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collection, String id) {
        this.firestore = firestore;
        this.collection = collection;
        this.id = id;
    }

    public Task<Void> set(Object data) {
        firestore.write(collection, id, data, false);
        return Tasks.forResult(null);
    }

    public Task<Void> set(Object data, SetOptions options) {
        firestore.write(collection, id, data, options.merge);
        return Tasks.forResult(null);
    }

    /**
     * This stub returns an already completed task, unlike Firestore, whose get completes later,
     * once the document has been fetched.
     */
    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(firestore.read(collection, id));
    }
}
