// Stand-in for the Firebase Realtime Database SDK (not served here): a path into the in-memory
// tree. Writes apply at once; listener and transaction callbacks are posted to the main looper.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;

public class DatabaseReference {
    private final List<String> path;

    DatabaseReference(List<String> path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(MemoryTree.join(path, pathString));
    }

    public Task<Void> setValue(Object value) {
        MemoryTree.write(path, MemoryTree.toNode(value));
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        MemoryTree.addListener(path, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        MemoryTree.addListener(path, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        MemoryTree.removeListener(path, listener);
    }

    /** Runs the handler on the main looper against the current value, then commits or aborts. */
    public void runTransaction(Transaction.Handler handler) {
        String key = path.isEmpty() ? null : path.get(path.size() - 1);
        MemoryTree.post(() -> {
            MutableData data = new MutableData(key, MemoryTree.read(path));
            Transaction.Result result;
            try {
                result = handler.doTransaction(data);
            } catch (RuntimeException e) {
                handler.onComplete(new DatabaseError(String.valueOf(e)), false, null);
                return;
            }
            boolean committed = result != null && result.isSuccess();
            if (committed) {
                MemoryTree.write(path, result.getNode());
            }
            handler.onComplete(null, committed, new DataSnapshot(key, MemoryTree.read(path)));
        });
    }
}
