/*
 * Tests the high-score screen UserActivity: scores stored under settings/highscore/users are
 * listed by descending score with ranks, a rewarded video adds ten points written back both to the
 * high-score entry and to the signed-in user's record, and a long press on the title accepts the
 * promotion code stored under settings/highscore/premium. Each test first runs the splash so the
 * app's data is loaded, and keeps the screen's controller so tearDown can destroy it.
 */
package com.garbenix.gaming.activities;

import static com.garbenix.gaming.activities.ProfileTest.named;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.garbenix.gaming.R;
import com.garbenix.gaming.TBApplication;
import com.garbenix.gaming.TestApp;
import com.garbenix.gaming.managers.Pref;
import com.garbenix.gaming.models.User;
import com.google.firebase.database.FirebaseDatabase;
import com.ironsource.mediationsdk.IronSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HighScoreTest {

    /**
     * Held so tearDown can destroy the screen that a test built.
     */
    private ActivityController<UserActivity> controller;

    @Before
    public void setUp() {
        TestApp.reset();
    }

    /** The high score list's adapter lives outside the activity; closing the screen empties it. */
    @After
    public void tearDown() {
        // Null when a test failed before building the screen.
        if (controller != null) {
            controller.destroy();
        }
    }

    @Test
    public void highScoresAreListedByScoreAndAVideoGivesTenPoints() {
        TestApp.startSplash();
        TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();
        Pref prefs = app.getPrefs();
        // Stored as a list, so the entries sit under keys 0 to 3 in this unsorted order; Cid is at
        // key 2.
        FirebaseDatabase.getInstance().getReference("settings/highscore/users")
                .setValue(Arrays.asList(named("Ann", 30), named("Bob", 8), named("Cid", 5), named("Dan", 50)));
        prefs.setName("Cid");
        // User id "2" matches Cid's key in the list above, which is where the earned points are
        // written.
        prefs.setUserId("2");
        User signedIn = new User();
        signedIn.username = "cid@mail.com";
        // Key 3 makes the user record users/3 the second place the score is written.
        signedIn.key = 3;
        app.getDataCacheManager().setCurrentUser(signedIn);

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // This row of the profile opens the high-score screen, built from the intent it started.
        profile.findViewById(R.id.linlay1).performClick();
        @SuppressWarnings("unchecked")
        ActivityController<UserActivity> started = (ActivityController<UserActivity>) TestApp.started(profile);
        controller = started.setup();
        UserActivity scores = controller.get();
        // Waits for all four rows to be bound before reading the screen text.
        TestApp.idleUntil(() -> ((RecyclerView) scores.findViewById(R.id.recycler)).getChildCount() == 4);
        // Expected order by score, highest first with 1-based ranks: Dan 50, Ann 30, Bob 8, Cid 5;
        // the full screen text is the failure message.
        assertTrue(TestApp.screenText(scores), TestApp.screenText(scores)
                .contains("1. | Dan | 50 | 2. | Ann | 30 | 3. | Bob | 8 | 4. | Cid | 5 |"));

        scores.findViewById(R.id.freePoints).performClick();
        TestApp.idleUntil(() -> true);
        // With no video available the click adds nothing, so the points stay at 5.
        assertEquals(5, prefs.getUserPoints());
        scores.onRewardedVideoAdClosed(); // a video closed before its reward gives nothing
        assertEquals(5, prefs.getUserPoints());
        IronSource.setRewardedVideoAvailable(true);
        scores.findViewById(R.id.freePoints).performClick();
        // With a video available the reward adds ten: 5 + 10 = 15.
        TestApp.idleUntil(() -> prefs.getUserPoints() == 15);
        assertEquals("You have just earned 10 points!", ShadowToast.getTextOfLatestToast());
        // The high-score entry under the user id "2" now holds name Cid and score 15; the database
        // gives numbers back as Long.
        Map<?, ?> entry = (Map<?, ?>) TestApp.dbValue("settings/highscore/users/2");
        assertEquals("Cid", entry.get("name"));
        assertEquals(15L, entry.get("score"));
        // The signed-in user's record under key 3 gets the same score and keeps its username.
        Map<?, ?> user = (Map<?, ?>) TestApp.dbValue("users/3");
        assertEquals("cid@mail.com", user.get("username"));
        assertEquals(15L, user.get("score"));
    }

    @Test
    public void withNoScoresStoredYetTheListIsEmpty() {
        TestApp.startSplash();
        controller = Robolectric.buildActivity(UserActivity.class).setup();
        TestApp.idleUntil(() -> true);
        // With nothing under settings/highscore/users the list binds no rows.
        assertEquals(0, ((RecyclerView) controller.get().findViewById(R.id.recycler)).getChildCount());
    }

    @Test
    public void longPressOnTitleTakesThePromotionCodeFromTheServer() {
        TestApp.startSplash();
        FirebaseDatabase.getInstance().getReference("settings/highscore/users").setValue(Arrays.asList(named("Ann", 30)));
        // The code the title's long press compares against.
        FirebaseDatabase.getInstance().getReference("settings/highscore/premium").setValue("TEST-CODE-7");
        controller = Robolectric.buildActivity(UserActivity.class).setup();
        UserActivity scores = controller.get();

        enterCode(scores, "WRONG");
        assertFalse(TBApplication.isPremium());
        // The spaces around the code do not stop it from being accepted.
        enterCode(scores, " TEST-CODE-7 ");
        assertTrue(TBApplication.isPremium());
        assertEquals("Success! Please restart game.", ShadowToast.getTextOfLatestToast());
    }

    private static void enterCode(UserActivity scores, String code) {
        // The previous dialog is remembered so the wait ends only on the one the long press opens.
        Dialog before = ShadowDialog.getLatestDialog();
        scores.findViewById(R.id.textView).performLongClick();
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // firstView searches the dialog's window depth first for its EditText.
        TestApp.firstView(dialog.getWindow().getDecorView(), EditText.class).setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's check against the server run before the next
        // assertion.
        TestApp.idleUntil(() -> true);
    }
}
