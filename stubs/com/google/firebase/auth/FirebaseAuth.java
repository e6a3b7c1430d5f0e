// Stand-in for Firebase Auth (not served here): email/password accounts kept in memory for the
// whole process. Results come back as completed Tasks from play-services-tasks.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, FirebaseUser> users = new HashMap<>();
    private static FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Test hook: forgets all accounts and signs out. */
    public static synchronized void reset() {
        passwords.clear();
        users.clear();
        currentUser = null;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        String key = normalize(email);
        if (key.isEmpty() || password == null || password.isEmpty()) {
            return failed("Email and password must not be empty");
        }
        if (password.length() < 6) {
            return failed("The password must be at least 6 characters long");
        }
        if (users.containsKey(key)) {
            return failed("The email address is already in use by another account");
        }
        // Uids here are "uid" plus a running count (uid1, uid2, ...) that restarts after reset,
        // unlike Firebase Auth, which assigns random server-made ids.
        FirebaseUser user = new FirebaseUser("uid" + (users.size() + 1), email.trim());
        passwords.put(key, password);
        users.put(key, user);
        currentUser = user;
        return succeeded(user);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String key = normalize(email);
        if (!users.containsKey(key)) {
            return failed("There is no user record corresponding to this identifier");
        }
        if (!passwords.get(key).equals(password)) {
            return failed("The password is invalid");
        }
        currentUser = users.get(key);
        return succeeded(currentUser);
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    private static String normalize(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    private static Task<AuthResult> succeeded(FirebaseUser user) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        source.setResult(new AuthResult(user));
        return source.getTask();
    }

    private static Task<AuthResult> failed(String message) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        // Failures here carry a plain Exception, unlike Firebase Auth, which fails with
        // FirebaseAuthException subclasses such as FirebaseAuthUserCollisionException.
        source.setException(new Exception(message));
        return source.getTask();
    }
}
