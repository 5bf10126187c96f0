// Stand-in for Cloud Firestore (not served by any registry here): in-memory collections of
// documents per process (per FirebaseApp).
package com.google.firebase.firestore;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    private static FirebaseApp owner;

    private final Map<String, TreeMap<String, Map<String, Object>>> collections = new HashMap<>();

    private FirebaseFirestore() {}

    public static synchronized FirebaseFirestore getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (owner != app) {
            instance = new FirebaseFirestore();
            owner = app;
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    private TreeMap<String, Map<String, Object>> docs(String collection) {
        return collections.computeIfAbsent(collection, k -> new TreeMap<>());
    }

    synchronized void write(String collection, String id, Object data, boolean merge) {
        // Plain objects are rejected here, unlike Firestore, which maps bean fields and getters to
        // document fields.
        if (!(data instanceof Map)) throw new IllegalArgumentException("Only maps are supported as document data");
        Map<String, Object> old = docs(collection).get(id);
        // A merge here replaces nested maps whole, whereas Firestore's merge updates the fields
        // inside them.
        Map<String, Object> doc = merge && old != null ? new HashMap<>(old) : new HashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) {
            String field = (String) e.getKey();
            Object v = e.getValue();
            if (v instanceof FieldValue) v = ((FieldValue) v).apply(doc.get(field));
            else if (v instanceof Integer || v instanceof Short || v instanceof Byte) v = ((Number) v).longValue();
            else if (v instanceof Float) v = ((Float) v).doubleValue();
            doc.put(field, v);
        }
        docs(collection).put(id, doc);
    }

    synchronized DocumentSnapshot read(String collection, String id) {
        Map<String, Object> doc = docs(collection).get(id);
        return new DocumentSnapshot(id, doc == null ? null : new HashMap<>(doc));
    }

    /** Firestore's order of values: null, booleans, numbers, dates, strings, anything else. */
    private static int typeRank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Date) return 3;
        if (v instanceof String) return 4;
        return 5;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        int ra = typeRank(a), rb = typeRank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
        // Double.compare puts NaN after every number, whereas Firestore sorts NaN before all other
        // numbers.
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        // Maps, lists and other values that are not Comparable tie here, whereas Firestore gives
        // arrays and maps a defined order.
        return a instanceof Comparable ? ((Comparable) a).compareTo(b) : 0;
    }

    synchronized List<QueryDocumentSnapshot> run(Query q) {
        List<QueryDocumentSnapshot> out = new ArrayList<>();
        List<Object[]> orders = new ArrayList<>(q.orders);
        if (orders.isEmpty() && !q.filters.isEmpty()) orders.add(new Object[] {q.filters.get(0)[0], Query.Direction.ASCENDING});
        next:
        for (Map.Entry<String, Map<String, Object>> e : docs(q.collection).entrySet()) {
            Map<String, Object> doc = e.getValue();
            for (Object[] f : q.filters) {
                Object v = doc.get((String) f[0]);
                if (v == null || typeRank(v) != typeRank(f[1]) || compare(v, f[1]) >= 0) continue next;
            }
            for (Object[] o : orders)
                if (!doc.containsKey((String) o[0])) continue next;
            out.add(new QueryDocumentSnapshot(e.getKey(), new HashMap<>(doc)));
        }
        Comparator<QueryDocumentSnapshot> byId = Comparator.comparing(DocumentSnapshot::getId);
        Comparator<QueryDocumentSnapshot> cmp = null;
        for (Object[] o : orders) {
            String field = (String) o[0];
            Comparator<QueryDocumentSnapshot> c = (x, y) -> compare(x.field(field), y.field(field));
            if (o[1] == Query.Direction.DESCENDING) c = c.reversed();
            cmp = cmp == null ? c : cmp.thenComparing(c);
        }
        // Ties go by document id, in the direction of the last ordering.
        boolean desc = !orders.isEmpty() && orders.get(orders.size() - 1)[1] == Query.Direction.DESCENDING;
        cmp = cmp == null ? byId : cmp.thenComparing(desc ? byId.reversed() : byId);
        out.sort(cmp);
        return q.limit > 0 && out.size() > q.limit ? new ArrayList<>(out.subList(0, (int) q.limit)) : out;
    }
}
