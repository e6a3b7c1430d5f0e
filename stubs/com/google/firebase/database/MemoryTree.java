// Stand-in for the Firebase Realtime Database SDK (not served here): the in-memory tree that plays
// the server. Nodes are TreeMaps (children sorted like Firebase: integer keys first, numerically),
// leaves are Long, Double, String or Boolean. One tree serves every database URL.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

final class MemoryTree {
    static final Gson GSON = new Gson();

    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = intKey(a), y = intKey(b);
        if (x != null && y != null) return Integer.compare(x, y);
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    };

    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;
        final boolean once;

        Registration(List<String> path, ValueEventListener listener, boolean once) {
            this.path = path;
            this.listener = listener;
            this.once = once;
        }
    }

    private static Object root;
    private static final List<Registration> registrations = new ArrayList<>();

    private MemoryTree() {
    }

    static synchronized void reset() {
        root = null;
        registrations.clear();
    }

    // ---- paths ----

    static List<String> split(String path) {
        List<String> out = new ArrayList<>();
        if (path != null) {
            // Any characters are accepted in a key here, whereas the Realtime Database rejects
            // paths containing ".", "#", "$", "[" or "]" with a DatabaseException.
            for (String s : path.split("/")) {
                if (!s.isEmpty()) out.add(s);
            }
        }
        return out;
    }

    static List<String> join(List<String> base, String path) {
        List<String> out = new ArrayList<>(base);
        out.addAll(split(path));
        return out;
    }

    private static boolean isPrefix(List<String> prefix, List<String> path) {
        return prefix.size() <= path.size() && prefix.equals(path.subList(0, prefix.size()));
    }

    // ---- tree access ----

    static Object get(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** Puts value (null deletes) at path under node, in place where possible; returns the new node. */
    @SuppressWarnings("unchecked")
    static Object set(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        TreeMap<String, Object> map = node instanceof TreeMap
                ? (TreeMap<String, Object>) node : new TreeMap<>(KEY_ORDER);
        Object child = set(map.get(path.get(i)), path, i + 1, value);
        if (child == null) map.remove(path.get(i));
        else map.put(path.get(i), child);
        return map.isEmpty() ? null : map;
    }

    static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        TreeMap<String, Object> out = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            out.put((String) e.getKey(), copy(e.getValue()));
        }
        return out;
    }

    static synchronized Object read(List<String> path) {
        return copy(get(root, path));
    }

    /** Writes a tree node at path and schedules events for repeated listeners whose data changed. */
    static void write(List<String> path, Object node) {
        List<Registration> changed = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        synchronized (MemoryTree.class) {
            List<Registration> affected = new ArrayList<>();
            List<Object> before = new ArrayList<>();
            for (Registration r : registrations) {
                if (!r.once && (isPrefix(r.path, path) || isPrefix(path, r.path))) {
                    affected.add(r);
                    before.add(copy(get(root, r.path)));
                }
            }
            root = set(root, path, 0, copy(node));
            for (int i = 0; i < affected.size(); i++) {
                Object after = get(root, affected.get(i).path);
                if (!Objects.equals(before.get(i), after)) {
                    changed.add(affected.get(i));
                    values.add(copy(after));
                }
            }
        }
        for (int i = 0; i < changed.size(); i++) {
            deliver(changed.get(i), values.get(i));
        }
    }

    // ---- listeners ----

    static void addListener(List<String> path, ValueEventListener listener, boolean once) {
        Registration r = new Registration(path, listener, once);
        synchronized (MemoryTree.class) {
            registrations.add(r);
        }
        // No code here ever calls onCancelled, whereas the Realtime Database calls it when a
        // listener is refused, for example by security rules.
        deliver(r, read(path));
    }

    static synchronized void removeListener(List<String> path, ValueEventListener listener) {
        registrations.removeIf(r -> r.listener == listener && r.path.equals(path));
    }

    private static void deliver(Registration r, Object value) {
        String key = r.path.isEmpty() ? null : r.path.get(r.path.size() - 1);
        post(() -> {
            synchronized (MemoryTree.class) {
                if (!registrations.contains(r)) return;
                if (r.once) registrations.remove(r);
            }
            r.listener.onDataChange(new DataSnapshot(key, value));
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    // ---- conversion ----

    /** Converts a POJO, Map, List or plain value to a tree node (null when it holds nothing). */
    static Object toNode(Object value) {
        // Gson builds the node from the object's fields, private ones included, and ignores
        // getters and @PropertyName, unlike the Realtime Database's class mapper, which uses
        // public fields and getters.
        return value == null ? null : fromJson(GSON.toJsonTree(value));
    }

    private static Object fromJson(JsonElement element) {
        if (element == null || element.isJsonNull()) return null;
        if (element.isJsonPrimitive()) {
            JsonPrimitive p = element.getAsJsonPrimitive();
            if (p.isBoolean()) return p.getAsBoolean();
            if (p.isString()) return p.getAsString();
            Number n = p.getAsNumber();
            if (n instanceof Integer || n instanceof Long || n instanceof Short || n instanceof Byte) {
                return n.longValue();
            }
            double d = n.doubleValue();
            if (d == Math.rint(d) && Math.abs(d) < 9.0e15) return (long) d;
            return d;
        }
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                Object child = fromJson(array.get(i));
                if (child != null) map.put(String.valueOf(i), child);
            }
        } else {
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                Object child = fromJson(e.getValue());
                if (child != null) map.put(e.getKey(), child);
            }
        }
        return map.isEmpty() ? null : map;
    }

    /** A node whose keys are all small non-negative integers reads as a list, like Firebase. */
    private static int listSize(Map<?, ?> map) {
        int max = -1;
        for (Object k : map.keySet()) {
            Integer i = intKey((String) k);
            if (i == null || i < 0) return -1;
            max = Math.max(max, i);
        }
        return 2 * map.size() > max + 1 ? max + 1 : -1;
    }

    /** Plain Java value: HashMap, ArrayList, Long, Double, String or Boolean. */
    static Object toJava(Object node) {
        if (!(node instanceof Map)) return node;
        Map<?, ?> map = (Map<?, ?>) node;
        int size = listSize(map);
        if (size >= 0) {
            List<Object> list = new ArrayList<>(Arrays.asList(new Object[size]));
            for (Map.Entry<?, ?> e : map.entrySet()) {
                list.set(Integer.parseInt((String) e.getKey()), toJava(e.getValue()));
            }
            return list;
        }
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            out.put((String) e.getKey(), toJava(e.getValue()));
        }
        return out;
    }

    private static JsonElement toJson(Object node) {
        if (node == null) return JsonNull.INSTANCE;
        if (node instanceof String) return new JsonPrimitive((String) node);
        if (node instanceof Boolean) return new JsonPrimitive((Boolean) node);
        if (node instanceof Number) return new JsonPrimitive((Number) node);
        Map<?, ?> map = (Map<?, ?>) node;
        int size = listSize(map);
        if (size >= 0) {
            JsonArray array = new JsonArray();
            for (int i = 0; i < size; i++) array.add(toJson(map.get(String.valueOf(i))));
            return array;
        }
        JsonObject object = new JsonObject();
        for (Map.Entry<?, ?> e : map.entrySet()) object.add((String) e.getKey(), toJson(e.getValue()));
        return object;
    }

    static <T> T convert(Object node, Class<T> type) {
        Object plain = toJava(node);
        if (plain == null || type.isInstance(plain)) return type.cast(plain);
        // Gson needs no no-argument constructor and reports a mismatch as a Gson exception such as
        // JsonSyntaxException, whereas the Realtime Database requires that constructor and throws
        // DatabaseException.
        return GSON.fromJson(toJson(node), type);
    }

    @SuppressWarnings("unchecked")
    static <T> T convert(Object node, Type type) {
        if (type instanceof Class) return convert(node, (Class<T>) type);
        return GSON.fromJson(toJson(node), type);
    }

    private static Integer intKey(String key) {
        if (!key.matches("0|-?[1-9][0-9]{0,9}")) return null;
        long v = Long.parseLong(key);
        return v == (int) v ? (int) v : null;
    }
}
