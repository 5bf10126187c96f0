// Stand-in for Firebase Realtime Database (not served by any registry here): an in-memory tree per
// process (per FirebaseApp). Events are posted to the main looper, in order, as the real SDK does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private static FirebaseApp owner;

    /** Whole-number keys first, in numeric order; then the other keys as strings. */
    static final Comparator<String> KEYS = (a, b) -> {
        Integer x = intKey(a), y = intKey(b);
        if (x != null && y != null && !x.equals(y)) return x.compareTo(y);
        if (x != null && y == null) return -1;
        if (x == null && y != null) return 1;
        return a.compareTo(b);
    };
    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    /**
     * /.info is fixed here as always connected with no server time offset, whereas the real SDK
     * reports the live connection and clock skew.
     */
    private static final Object INFO = normalize(
            Map.of(".info", Map.of("connected", true, "serverTimeOffset", 0.0)), false);

    final Handler main = new Handler(Looper.getMainLooper());
    private Object root; // null, a leaf (Long, Double, String, Boolean) or a TreeMap; never mutated once stored
    private final List<Registration> registrations = new ArrayList<>();
    private long lastPushTime;
    private long pushCount;

    private FirebaseDatabase() {}

    public static synchronized FirebaseDatabase getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (owner != app) {
            instance = new FirebaseDatabase();
            owner = app;
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, parse(new String[0], path));
    }

    // ---- paths and values ----

    static Integer intKey(String k) {
        if (!k.matches("-?\\d{1,10}")) return null;
        long v = Long.parseLong(k);
        return v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE ? (int) v : null;
    }

    static String[] parse(String[] base, String path) {
        List<String> segs = new ArrayList<>(List.of(base));
        for (String s : path.split("/")) {
            if (s.isEmpty()) continue;
            if (!(segs.isEmpty() && s.equals(".info"))) checkKey(s);
            segs.add(s);
        }
        return segs.toArray(new String[0]);
    }

    static void checkKey(String key) {
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (c < 32 || c == 127 || ".#$[]/".indexOf(c) >= 0)
                throw new DatabaseException("Invalid key: " + key + ". Keys must not contain '/', '.', '#', '$', '[', or ']'");
        }
    }

    /** Stored form: whole numbers as Long, other numbers as Double; maps and lists as TreeMaps; empty is null. */
    static Object normalize(Object v, boolean check) {
        if (v == null || v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte)
            return ((Number) v).longValue();
        if (v instanceof Double || v instanceof Float) return ((Number) v).doubleValue();
        TreeMap<String, Object> m = new TreeMap<>(KEYS);
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                String key = String.valueOf(e.getKey());
                if (check) checkKey(key);
                Object c = normalize(e.getValue(), check);
                if (c != null) m.put(key, c);
            }
        } else if (v instanceof List) {
            List<?> list = (List<?>) v;
            for (int i = 0; i < list.size(); i++) {
                Object c = normalize(list.get(i), check);
                if (c != null) m.put(Integer.toString(i), c);
            }
        } else {
            // Bean objects are rejected here, unlike the real SDK, which writes their public
            // fields and getters as children.
            throw new DatabaseException("Unsupported value type: " + v.getClass().getName());
        }
        return m.isEmpty() ? null : m;
    }

    /** Read form: HashMap for children, or ArrayList when keys are whole numbers >= 0 and max < 2 * count. */
    static Object toJava(Object node) {
        if (!(node instanceof TreeMap)) return node;
        Map<?, ?> m = (Map<?, ?>) node;
        HashMap<String, Object> out = new HashMap<>();
        boolean list = true;
        int max = -1;
        for (Map.Entry<?, ?> e : m.entrySet()) {
            String k = (String) e.getKey();
            out.put(k, toJava(e.getValue()));
            Integer i = list ? intKey(k) : null;
            if (i == null || i < 0 || (k.length() > 1 && k.charAt(0) == '0')) list = false;
            else max = Math.max(max, i);
        }
        if (!list || max >= 2 * m.size()) return out;
        ArrayList<Object> a = new ArrayList<>(Collections.nCopies(max + 1, null));
        for (Map.Entry<String, Object> e : out.entrySet()) a.set(Integer.parseInt(e.getKey()), e.getValue());
        return a;
    }

    static Object walk(Object node, String[] segs) {
        for (String s : segs) {
            if (!(node instanceof TreeMap)) return null;
            node = ((TreeMap<?, ?>) node).get(s);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    static TreeMap<String, Object> children(Object node) {
        return node instanceof TreeMap ? (TreeMap<String, Object>) node : new TreeMap<>(KEYS);
    }

    /** Copy-on-write: returns a new tree with value at segs[i..]; empty maps vanish. */
    private static Object put(Object node, String[] segs, int i, Object value) {
        if (i == segs.length) return value;
        TreeMap<String, Object> m = new TreeMap<>(children(node));
        Object c = put(m.get(segs[i]), segs, i + 1, value);
        if (c == null) m.remove(segs[i]);
        else m.put(segs[i], c);
        return m.isEmpty() ? null : m;
    }

    // ---- reads and writes ----

    synchronized Object node(String[] segs) {
        return walk(segs.length > 0 && segs[0].equals(".info") ? INFO : root, segs);
    }

    /** Applies every update (relative path -> value) at once, then queues the events. */
    synchronized void write(String[] base, Map<String, ?> updates) {
        Object tree = root;
        for (Map.Entry<String, ?> e : updates.entrySet()) {
            String[] segs = parse(base, e.getKey());
            if (segs.length > 0 && segs[0].equals(".info"))
                throw new DatabaseException("Invalid write location: /.info");
            tree = put(tree, segs, 0, normalize(e.getValue(), true));
        }
        Object old = root;
        root = tree;
        // Events go out in registration order, so a value listener added first hears of a change
        // before a child listener at the same place, whereas the real SDK raises all child events
        // before value events.
        for (Registration r : new ArrayList<>(registrations)) {
            Object was = walk(old, r.segs), now = walk(tree, r.segs);
            if (!Objects.equals(was, now)) queue(r, was, now);
        }
    }

    synchronized String pushKey() {
        lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime);
        char[] c = new char[20];
        long t = lastPushTime, n = ++pushCount;
        for (int i = 7; i >= 0; i--, t >>>= 6) c[i] = PUSH_CHARS.charAt((int) (t & 63));
        // The last twelve characters count pushes on this instance, so they start over with each
        // new instance, whereas the real SDK fills them with random characters.
        for (int i = 19; i >= 8; i--, n >>>= 6) c[i] = PUSH_CHARS.charAt((int) (n & 63));
        return new String(c);
    }

    // ---- listeners ----

    static final class Registration {
        final String[] segs;
        final Object listener;
        volatile boolean active = true;

        Registration(String[] segs, Object listener) {
            this.segs = segs;
            this.listener = listener;
        }
    }

    synchronized void addListener(String[] segs, Object listener) {
        Registration r = new Registration(segs, listener);
        registrations.add(r);
        Object node = node(segs);
        // onCancelled is never called here, whereas the real SDK calls it when a listener is
        // refused, for example by security rules.
        if (listener instanceof ValueEventListener) {
            DataSnapshot s = new DataSnapshot(last(segs), node);
            post(r, () -> ((ValueEventListener) listener).onDataChange(s));
        } else {
            queue(r, null, node);
        }
    }

    synchronized void removeListener(String[] segs, Object listener) {
        for (Registration r : new ArrayList<>(registrations)) {
            if (r.listener == listener && Arrays.equals(r.segs, segs)) {
                r.active = false;
                registrations.remove(r);
            }
        }
    }

    static String last(String[] segs) {
        return segs.length == 0 ? null : segs[segs.length - 1];
    }

    private void post(Registration r, Runnable event) {
        main.post(() -> {
            if (r.active) event.run();
        });
    }

    /** Queues what a listener sees when its location goes from was to now. */
    private void queue(Registration r, Object was, Object now) {
        if (r.listener instanceof ValueEventListener) {
            if (Objects.equals(was, now)) return;
            ValueEventListener l = (ValueEventListener) r.listener;
            DataSnapshot s = new DataSnapshot(last(r.segs), now);
            post(r, () -> l.onDataChange(s));
            return;
        }
        ChildEventListener l = (ChildEventListener) r.listener;
        TreeMap<String, Object> before = children(was), after = children(now);
        for (Map.Entry<String, Object> e : before.entrySet()) {
            if (after.containsKey(e.getKey())) continue;
            DataSnapshot s = new DataSnapshot(e.getKey(), e.getValue());
            post(r, () -> l.onChildRemoved(s));
        }
        for (int pass = 0; pass < 2; pass++) { // added, then changed, each in key order
            String prev = null;
            for (Map.Entry<String, Object> e : after.entrySet()) {
                Object old = before.get(e.getKey());
                DataSnapshot s = new DataSnapshot(e.getKey(), e.getValue());
                String p = prev;
                if (pass == 0 && old == null) post(r, () -> l.onChildAdded(s, p));
                if (pass == 1 && old != null && !old.equals(e.getValue())) post(r, () -> l.onChildChanged(s, p));
                prev = e.getKey();
            }
        }
    }
}
