/*
 * Tests the games grid of GameCategoryActivity: its cells follow the GAME enum in order, a tap
 * starts GameActivity with "game_position" or a game's own activity, and premium games send a
 * non-VIP user to ProfileActivity in the VIP flow. The private helpers share one path: cell lays
 * out a grid position, tap clicks it and takes the intent started at once, and afterVideo checks
 * that the start waits until a rewarded video has run. The last test traces when a video comes
 * first, using IronSource's video-available flag, which a shown video turns false.
 */
package com.garbenix.gaming.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garbenix.gaming.MainActivity;
import com.garbenix.gaming.R;
import com.garbenix.gaming.TBApplication;
import com.garbenix.gaming.TestApp;
import com.garbenix.gaming.games.KnifeActivity;
import com.garbenix.gaming.games.LudoGameActivity;
import com.garbenix.gaming.models.User;
import com.garbenix.gaming.utls.Constants.GAME;
import com.ironsource.mediationsdk.IronSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameCategoryTest {

    /**
     * The Robolectric application, used for prefs and the data cache before or without opening the
     * main screen.
     */
    private TBApplication app;

    @Before
    public void setUp() {
        TestApp.reset();
        app = (TBApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Builds the grid directly, without the splash, so no level is loaded first.
     */
    private static GameCategoryActivity open() {
        return Robolectric.buildActivity(GameCategoryActivity.class).setup().get();
    }

    /** The grid cell at that position, scrolled into view. */
    private static View cell(GameCategoryActivity screen, int position) {
        RecyclerView grid = screen.findViewById(R.id.recycler);
        // Scrolling only asks for a position; the measure and layout with the grid's current size
        // make RecyclerView bind that cell now, otherwise findViewHolderForAdapterPosition returns
        // null for an off-screen position.
        grid.scrollToPosition(position);
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the game in the grid and gives back the activity it started at once (or null). */
    private static Intent tap(GameCategoryActivity screen, GAME game) {
        // Grid position equals game.ordinal(), which the first test checks cell by cell.
        cell(screen, game.ordinal()).performClick();
        TestApp.idleUntil(() -> true);
        // getNextStartedActivity takes the intent off the queue, so a later call sees only later
        // starts, or null.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Taps the game: nothing starts until the video it shows has closed. */
    private static Intent afterVideo(GameCategoryActivity screen, GAME game) {
        cell(screen, game.ordinal()).performClick();
        // Nothing started yet and the flag now false: the click showed a video instead of starting
        // the game.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(IronSource.isRewardedVideoAvailable());
        // Idling lets the video close, after which the pending game starts.
        TestApp.idleUntil(() -> true);
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void assertStartsGame(GAME game, Intent intent) {
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        // A missing extra reads as -1 and fails the comparison.
        assertEquals(game.type, intent.getIntExtra("game_position", -1));
    }

    private static void assertVipFlow(Intent intent) {
        assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());
        // Defaults to false so a missing flag fails.
        assertTrue(intent.getBooleanExtra("vipFLOW", false));
    }

    @Test
    public void mainScreenOpensTheGridAndATapStartsTheGame() {
        MainActivity main = TestApp.startMain();
        main.findViewById(R.id.navigation_games).performClick();
        // The games tab starts the grid screen; started builds it from that intent.
        GameCategoryActivity screen = (GameCategoryActivity) TestApp.started(main).setup().get();

        GAME[] games = GAME.values();
        // The adapter must hold 17 cells; the loop then checks each GAME value's cell at its
        // ordinal: name, image resource and VIP badge.
        assertEquals(17, ((RecyclerView) screen.findViewById(R.id.recycler)).getAdapter().getItemCount());
        for (int i = 0; i < games.length; i++) {
            View cell = cell(screen, i);
            assertEquals(games[i].game_name, ((TextView) cell.findViewById(R.id.info_text)).getText().toString());
            ImageView image = cell.findViewById(R.id.image);
            assertEquals(games[i].image, shadowOf(image.getDrawable()).getCreatedFromResId());
            // The VIP badge shows exactly for premium games.
            assertEquals(games[i].isPremium, cell.findViewById(R.id.imageViewVIP).getVisibility() == View.VISIBLE);
        }

        Intent intent = tap(screen, GAME.GAME_2048);
        assertStartsGame(GAME.GAME_2048, intent);
        // Building GameActivity from the tapped intent proves the extra selects the game, here
        // titled "2048".
        GameActivity game = (GameActivity) Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        assertEquals("2048", ((TextView) game.findViewById(R.id.textViewTitle)).getText().toString());
    }

    @Test
    public void premiumUserHasNoVipButtonAndStartsEveryGameInItsOwnActivity() {
        // A no-ads user is premium: the grid hides its Premium button and starts every game,
        // premium or not.
        app.getPrefs().setNoAdsVersion();
        // Made available here so that it still being true at the end proves no video was shown.
        IronSource.setRewardedVideoAvailable(true);
        GameCategoryActivity screen = open();
        assertEquals(View.GONE, screen.findViewById(R.id.btnPremium).getVisibility());

        // Pairs of enum name and activity class: for LUDO, indexOf finds the name and at + 1 gives
        // LudoGameActivity under com.garbenix.gaming.games; games not listed start GameActivity.
        List<String> own = Arrays.asList(("UNLUCKY AndroidLauncher WORDS_CONNECT AndroidWordLauncher"
                + " Asteroid MainAsteroidActivity POKER PokerActivity MAGIC MagicInspectorActivity"
                + " BLOCK_PUZZLE BlockPuzzleActivity LUDO LudoGameActivity RUMBLE RumbleGameActivity"
                + " BLACK_JACK BlackJackGameActivity KNIFE KnifeActivity BEE_PUZZLE BeePuzzleActivity"
                + " ZUMBLA ZumblaActivity YOGA YogaActivity").split(" "));
        for (GAME game : GAME.values()) {
            Intent intent = tap(screen, game);
            int at = own.indexOf(game.name());
            if (at >= 0) {
                assertEquals("com.garbenix.gaming.games." + own.get(at + 1), intent.getComponent().getClassName());
            } else {
                assertStartsGame(game, intent);
            }
        }
        assertTrue("no video for premium users", IronSource.isRewardedVideoAvailable());
    }

    @Test
    public void premiumGameAsksForVipUnlessTheServerFreesItForAUser() {
        GameCategoryActivity screen = open();
        screen.findViewById(R.id.btnPremium).performClick();
        // The Premium button opens the profile in the VIP flow.
        assertVipFlow(shadowOf(screen).getNextStartedActivity());

        assertVipFlow(tap(screen, GAME.LUDO));
        // A non-VIP tap on a premium game shows this toast as well as opening the VIP flow.
        assertEquals("This game can be played after becoming a VIP club member", ShadowToast.getTextOfLatestToast());

        User user = new User();
        user.key = 7;
        app.getDataCacheManager().setCurrentUser(user);
        // Signing in with a user record alone does not unlock the game.
        assertVipFlow(tap(screen, GAME.LUDO));

        // Once the server config sets free to 1 and the app reads it again, the same signed-in
        // user starts Ludo directly.
        TestApp.serverConfig(app.getDataCacheManager(), null, 1);
        assertEquals(LudoGameActivity.class.getName(), tap(screen, GAME.LUDO).getComponent().getClassName());
    }

    @Test
    public void aVideoPlaysBeforeAGameUnlessSkippedOrTheGameShowsItsOwnAds() {
        GameCategoryActivity screen = open();
        IronSource.setRewardedVideoAvailable(true);
        // Knife opens its own activity with the video still available: such games show their own
        // ads.
        assertEquals(KnifeActivity.class.getName(), tap(screen, GAME.KNIFE).getComponent().getClassName());
        assertTrue(IronSource.isRewardedVideoAvailable());

        // A fresh install counts as having watched one: the first game skips its video.
        assertStartsGame(GAME.SNAKE, tap(screen, GAME.SNAKE));
        // No video was taken here either.
        assertTrue(IronSource.isRewardedVideoAvailable());

        // The second game waits for a video.
        assertStartsGame(GAME.GAME_2048, afterVideo(screen, GAME.GAME_2048));

        // The watched video lets the next game skip, but never a forced one.
        IronSource.setRewardedVideoAvailable(true);
        assertStartsGame(GAME.MINES, afterVideo(screen, GAME.MINES));
        IronSource.setRewardedVideoAvailable(true);
        // Tic-tac-toe starts at once after Mines' video and leaves the flag true; the next
        // Tic-tac-toe waits for a video again.
        assertStartsGame(GAME.TIC_TAC_TOE, tap(screen, GAME.TIC_TAC_TOE));
        assertTrue(IronSource.isRewardedVideoAvailable());
        assertStartsGame(GAME.TIC_TAC_TOE, afterVideo(screen, GAME.TIC_TAC_TOE));
    }
}
