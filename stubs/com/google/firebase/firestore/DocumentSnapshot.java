// Stand-in for Cloud Firestore (not served by any registry here): a copy of one document's fields.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data; // null when the document does not exist

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    Object field(String field) {
        return data == null ? null : data.get(field);
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    public String getString(String field) {
        Object v = field(field);
        if (v != null && !(v instanceof String))
            throw new RuntimeException("Field '" + field + "' is not a java.lang.String");
        return (String) v;
    }

    public Long getLong(String field) {
        Object v = field(field);
        if (v != null && !(v instanceof Number))
            throw new RuntimeException("Field '" + field + "' is not a java.lang.Number");
        return v == null ? null : ((Number) v).longValue();
    }
}
