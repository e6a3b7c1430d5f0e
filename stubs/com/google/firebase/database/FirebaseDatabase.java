// Stand-in for the Firebase Realtime Database SDK (not served here): every instance, whatever its
// URL, reads and writes the same process-wide in-memory tree, which starts empty.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public static FirebaseDatabase getInstance(String url) {
        return INSTANCE;
    }

    /** Test hook: empties the tree and drops every listener. */
    public static void reset() {
        MemoryTree.reset();
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(MemoryTree.split(path));
    }
}
