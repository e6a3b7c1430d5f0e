// Stand-in for the Firebase Realtime Database SDK (not served here): the working copy a
// transaction edits before it is committed to the in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MutableData {
    private final Object[] root;
    private final String rootKey;
    private final List<String> path;

    MutableData(String rootKey, Object value) {
        this(new Object[]{value}, rootKey, Collections.emptyList());
    }

    private MutableData(Object[] root, String rootKey, List<String> path) {
        this.root = root;
        this.rootKey = rootKey;
        this.path = path;
    }

    Object getRootNode() {
        return root[0];
    }

    public String getKey() {
        return path.isEmpty() ? rootKey : path.get(path.size() - 1);
    }

    public MutableData child(String pathString) {
        return new MutableData(root, rootKey, MemoryTree.join(path, pathString));
    }

    public Iterable<MutableData> getChildren() {
        List<MutableData> children = new ArrayList<>();
        Object node = MemoryTree.get(root[0], path);
        if (node instanceof Map) {
            for (Object key : ((Map<?, ?>) node).keySet()) {
                children.add(child((String) key));
            }
        }
        return children;
    }

    public Object getValue() {
        return MemoryTree.toJava(MemoryTree.get(root[0], path));
    }

    public void setValue(Object value) {
        // Values go through Gson as in MemoryTree.toNode, so a class the Realtime Database's
        // mapper rejects, such as one with no public properties, is still stored.
        root[0] = MemoryTree.set(root[0], path, 0, MemoryTree.toNode(value));
    }
}
