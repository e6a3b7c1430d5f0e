/*
 * Tests LoginActivity for sign-in and registration against Firebase Auth and the "users" list in
 * the database. Login must sign in, find the stored user whose username matches, make it current
 * in the data cache and prefs, and finish with RESULT_OK and the register-flow extra false.
 * Registration checks the form, creates the account and writes a user under the next numeric key,
 * finishing with the extra true. The form test and the failure test show which inputs disable the
 * login button and which errors keep the screen open.
 */
package com.garbenix.gaming.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.garbenix.gaming.R;
import com.garbenix.gaming.TBApplication;
import com.garbenix.gaming.TestApp;
import com.garbenix.gaming.models.User;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        TestApp.reset();
    }

    @Test
    public void loginFromProfileSignsInAndMakesTheStoredUserCurrent() {
        // The splash loads the app's data before the profile is opened.
        TestApp.startSplash();
        // The account exists but nobody is signed in, so the login button has to sign in.
        account("vip@mail.com", "secret7");
        // Two stored users under keys 0 and 1; only key 1 matches the login and has isPremium 1.
        FirebaseDatabase.getInstance().getReference("users").setValue(Arrays.asList(member(0, "x@mail.com", 0), member(1, "vip@mail.com", 1)));
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // This profile row starts LoginActivity, built from the intent it started.
        profile.findViewById(R.id.linUsername).performClick();
        LoginActivity login = (LoginActivity) TestApp.started(profile).setup().get();

        fill(login, "vip@mail.com", "secret7");
        login.findViewById(R.id.login).performClick();
        // Sign-in and the user lookup run through listeners; the screen finishing marks their end.
        TestApp.idleUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Defaults to true, so only an explicit false passes: this was a login, not a
        // registration.
        assertFalse(shadowOf(login).getResultIntent().getBooleanExtra(LoginActivity.REGISTER_FLOW_EXTRA, true));
        assertEquals("Welcome back!", ShadowToast.getTextOfLatestToast());
        TBApplication app = (TBApplication) login.getApplication();
        assertEquals("vip@mail.com", app.getDataCacheManager().getUser().username);
        assertEquals(1, app.getPrefs().getCurrentUser().key);
        // The matched record's isPremium 1 makes the app premium.
        assertTrue(TBApplication.isPremium());
    }

    @Test
    public void registerRefusesAnInvalidFormThenCreatesAccountAndNextUser() {
        // Users under keys 0 and 1, so the new user must get key 2.
        FirebaseDatabase.getInstance().getReference("users").setValue(Arrays.asList(member(0, "x@mail.com", 0), member(1, "y@mail.com", 0)));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // A three-letter password is refused with the register-inputs toast; the screen stays and
        // users/2 stays empty.
        fill(login, "new@mail.com", "abc");
        login.findViewById(R.id.register).performClick();
        TestApp.idleUntil(() -> true);
        assertEquals(login.getString(R.string.error_register_inputs), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(TestApp.dbValue("users/2"));

        // Six characters pass, so registration goes ahead.
        fill(login, "new@mail.com", "abcdef");
        login.findViewById(R.id.register).performClick();
        TestApp.idleUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(shadowOf(login).getResultIntent().getBooleanExtra(LoginActivity.REGISTER_FLOW_EXTRA, false));
        Map<?, ?> created = (Map<?, ?>) TestApp.dbValue("users/2");
        assertEquals("new@mail.com", created.get("username"));
        // The new record's key is the next free index: two users stored, so 2.
        assertEquals(2L, created.get("key"));
        assertEquals(2, ((TBApplication) login.getApplication()).getDataCacheManager().getUser().key);
        // The account was created in Auth too: signing in with it succeeds.
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword("new@mail.com", "abcdef").isSuccessful());
    }

    @Test
    public void formWantsAnEmailAndAPasswordOverFiveCharacters() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText username = login.findViewById(R.id.username);
        EditText password = login.findViewById(R.id.password);
        String badName = login.getString(R.string.invalid_username);

        // Neither name is accepted as an email: each shows the invalid-username error and keeps
        // login disabled.
        for (String name : new String[]{"player", "player@mail"}) {
            // Cleared first so an error left by the last input cannot make the check pass.
            username.setError(null);
            fill(login, name, "abcdef");
            assertEquals(name, badName, String.valueOf(username.getError()));
            assertFalse(login.findViewById(R.id.login).isEnabled());
        }
        username.setError(null);
        // A five-character password: the email is accepted, the password error shows and login
        // stays disabled.
        fill(login, "player@mail.com", "abcde");
        assertNull(username.getError());
        assertEquals(login.getString(R.string.invalid_password), String.valueOf(password.getError()));
        assertFalse(login.findViewById(R.id.login).isEnabled());
        fill(login, "player@mail.com", "abcdef");
        // Six characters are the first length that enables login.
        assertTrue(login.findViewById(R.id.login).isEnabled());
    }

    @Test
    public void failedLoginOrRegisterShowsItsErrorAndStays() {
        // The account exists in Auth, but no users are stored in the database yet.
        account("known@mail.com", "secret7");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String loginError = login.getString(R.string.error_login);

        fill(login, "known@mail.com", "wrong77");
        login.findViewById(R.id.login).performClick();
        // Each failure is awaited by the toast count, since sign-in and lookups answer through
        // callbacks.
        TestApp.idleUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(loginError, ShadowToast.getTextOfLatestToast());
        // Signed in, but the database holds no users yet, then none by that name.
        fill(login, "known@mail.com", "secret7");
        login.findViewById(R.id.login).performClick();
        TestApp.idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(loginError, ShadowToast.getTextOfLatestToast());
        FirebaseDatabase.getInstance().getReference("users").setValue(Arrays.asList(member(0, "x@mail.com", 0)));
        // Now users exist, but none has this username, so login fails again.
        login.findViewById(R.id.login).performClick();
        TestApp.idleUntil(() -> ShadowToast.shownToastCount() == 3);
        assertEquals(loginError, ShadowToast.getTextOfLatestToast());
        // Registering an email that already has an account fails with the register error.
        login.findViewById(R.id.register).performClick();
        TestApp.idleUntil(() -> ShadowToast.shownToastCount() == 4);
        assertEquals(login.getString(R.string.error_register), ShadowToast.getTextOfLatestToast());
        // A new account whose user record can't be written: users under a key that is no number.
        FirebaseDatabase.getInstance().getReference("users").setValue(Collections.singletonMap("admin", member(0, "x@mail.com", 0)));
        fill(login, "new@mail.com", "secret7");
        login.findViewById(R.id.register).performClick();
        // The sign-up succeeds, but with a non-numeric key under users the user record is not
        // written, so the register error shows and the screen stays.
        TestApp.idleUntil(() -> ShadowToast.shownToastCount() == 5);
        assertEquals(login.getString(R.string.error_register), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    /**
     * Creates the account, then signs out, so each test starts signed out.
     */
    private static void account(String email, String password) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password);
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * A user record as stored under "users"; isPremium 1 marks a VIP.
     */
    private static User member(int key, String username, int isPremium) {
        User user = new User();
        user.key = key;
        user.username = username;
        user.isPremium = isPremium;
        return user;
    }

    /**
     * Setting the text of both fields is enough for the form's checks to run, as the form test
     * shows without clicking anything.
     */
    private static void fill(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
    }
}
