/*
 * Exercises ProfileActivity on top of the shared TestApp setup. It checks what the profile shows
 * for level, score, VIP state and signed-in user, and the high score name dialog that registers
 * the player in the Firebase database. It also checks what the VIP row does for a premium user.
 * Each test starts from TestApp.reset and then MainActivity or the splash, so the application's
 * Pref and DataCacheManager exist before the screen is built. submitName opens the name dialog,
 * fills its first EditText and presses the positive button; text reads a TextView's text by id.
 */
package com.garbenix.gaming.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garbenix.gaming.MainActivity;
import com.garbenix.gaming.R;
import com.garbenix.gaming.TBApplication;
import com.garbenix.gaming.TestApp;
import com.garbenix.gaming.models.User;
import com.garbenix.gaming.views.VIPDialog;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import nl.dionsegijn.konfetti.KonfettiView;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() {
        TestApp.reset();
    }

    @Test
    public void profileFromMainShowsLevelScoreAndUserNameOrLogin() {
        MainActivity main = TestApp.startMain();
        TBApplication app = (TBApplication) main.getApplication();
        // The score shown is not the raw stored points: 20 points read as "25" below.
        app.getPrefs().setUserPoints(20);
        main.findViewById(R.id.navigation_profile).performClick();
        // TestApp.started builds the activity that the tap on the profile tab started, so this is
        // the screen Main launched.
        ProfileActivity profile = (ProfileActivity) TestApp.started(main).setup().get();

        // The level is read from DataCacheManager's current level, not from a fixed number.
        assertEquals("" + app.getDataCacheManager().getCurrentLevel().level, text(profile, R.id.textViewCompleted));
        assertEquals("25", text(profile, R.id.textViewScore));
        assertEquals(profile.getString(R.string.not_active), text(profile, R.id.textViewVIPStatus));
        // With no current user the hint is hidden and the username row leads to LoginActivity.
        assertEquals(View.INVISIBLE, profile.findViewById(R.id.textViewUserNameHint).getVisibility());
        profile.findViewById(R.id.linUsername).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        // A user with a key counts as signed in here.
        User user = new User();
        user.username = "ann@mail.com";
        user.key = 2;
        app.getDataCacheManager().setCurrentUser(user);
        // A new screen is built after the user is set, so the signed-in state is there when it is
        // created.
        ProfileActivity signedIn = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("ann@mail.com", text(signedIn, R.id.textViewUsername));
        assertEquals(View.VISIBLE, signedIn.findViewById(R.id.textViewUserNameHint).getVisibility());
        signedIn.findViewById(R.id.linUsername).performClick();
        // Signed in, the username row starts no activity.
        assertNull(shadowOf(signedIn).getNextStartedActivity());
    }

    @Test
    public void highScoreNameOfOneToFifteenCharactersIsRegisteredUnderTheNextId() {
        TestApp.startSplash();
        TBApplication app = (TBApplication) org.robolectric.RuntimeEnvironment.getApplication();
        // Two entries at indexes 0 and 1 make 2 the next free id, which the saved user id and the
        // stored path both use below.
        FirebaseDatabase.getInstance().getReference("settings/highscore/users").setValue(Arrays.asList(named("Ann", 30), named("Bob", 8)));
        // The 7 stored points are saved as score 12, the same step of 5 that shows 20 points as 25
        // on the profile.
        app.getPrefs().setUserPoints(7);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();

        // The empty name and the 16-character name are both refused with a toast; no name is
        // stored and nothing is started.
        submitName(profile, "");
        assertEquals("Please add a valid name", ShadowToast.getTextOfLatestToast());
        submitName(profile, "abcdefghijklmnop");
        assertEquals("name cannot exceed 15 characters", ShadowToast.getTextOfLatestToast());
        assertNull(app.getPrefs().getName());
        assertNull(shadowOf(profile).getNextStartedActivity());

        // Exactly 15 characters is the longest name accepted.
        submitName(profile, "abcdefghijklmno");
        // The database write finishes before the next screen starts, so this waits for
        // UserActivity to be started.
        TestApp.idleUntil(() -> shadowOf(profile).peekNextStartedActivity() != null);
        assertEquals(UserActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2", app.getPrefs().getUserId());
        // The entry is stored under the new index; Firebase hands numbers back as Long, hence 12L.
        Map<?, ?> entry = (Map<?, ?>) TestApp.dbValue("settings/highscore/users/2");
        assertEquals("abcdefghijklmno", entry.get("name"));
        assertEquals(12L, entry.get("score"));

        // Once a name is saved, the points row opens the high scores without asking again.
        AlertDialog last = (AlertDialog) ShadowDialog.getLatestDialog();
        // A second tap with a saved name opens no new dialog; the latest dialog is still the one
        // from before.
        profile.findViewById(R.id.linlay1).performClick();
        assertEquals(last, ShadowDialog.getLatestDialog());
        assertEquals(UserActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void premiumUserSeesVipActiveAndTheRowCelebrates() {
        TestApp.startSplash();
        TBApplication app = (TBApplication) org.robolectric.RuntimeEnvironment.getApplication();
        // The subscription flag stored in Pref is all that makes this user premium.
        app.getPrefs().saveSubscribe(true);
        // Billing finds no store here, so the stored subscription stands.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();

        assertEquals(profile.getString(R.string.active), text(profile, R.id.textViewVIPStatus));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.imageViewPremium).getVisibility());
        assertEquals(View.INVISIBLE, profile.findViewById(R.id.imageViewVIP).getVisibility());
        profile.findViewById(R.id.linVIP).performClick();
        TestApp.idleUntil(() -> true);
        // The screen's own mediaPlayer plays the champions sound after the tap on the VIP row.
        assertEquals(R.raw.champions, shadowOf(profile.mediaPlayer).getSourceResId());
        assertTrue(profile.mediaPlayer.isPlaying());
        assertTrue(((KonfettiView) profile.findViewById(R.id.viewKonfetti)).isActive());
        // A premium user's VIP row celebrates and does not open VIPDialog.
        assertNull(profile.getSupportFragmentManager().findFragmentByTag(VIPDialog.class.getName()));
    }

    /**
     * Clicking points row linlay1 opens the name dialog; the idle at the end lets the toast or
     * database work from the button run.
     */
    private static void submitName(ProfileActivity profile, String name) {
        profile.findViewById(R.id.linlay1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TestApp.firstView(dialog.getWindow().getDecorView(), EditText.class).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idleUntil(() -> true);
    }

    /**
     * Builds a high-score entry with only name and score set, as the database list seeded above
     * holds them.
     */
    static User named(String name, int score) {
        User user = new User();
        user.name = name;
        user.score = score;
        return user;
    }

    private static String text(ProfileActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
