/*
 * Launches the games that run in their own activities and checks what each gives the player. Web
 * games opened from GameCategoryActivity's grid load a bundled asset page titled with the game's
 * name, and log started and finished events that name the same activity. The Unlucky launcher's
 * gold shop pays gold for a rewarded video or a completed purchase, and nothing otherwise. The
 * words game is given a working DateUtilImpl, and the asteroid game starts and survives its
 * lifecycle. cell scrolls a RecyclerView and lays it out at a fixed 480×800, so the view holder
 * exists before it is clicked. lastEvent reads events back from the FlurryAgent tag in
 * Robolectric's log.
 */
package com.garbenix.gaming.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.asteroid.AsteroidGame;
import com.garbenix.gaming.R;
import com.garbenix.gaming.TBApplication;
import com.garbenix.gaming.TestApp;
import com.garbenix.gaming.activities.GameCategoryActivity;
import com.garbenix.gaming.games.utils.word.DateUtilImpl;
import com.garbenix.gaming.utls.Constants.GAME;
import com.garbenix.gaming.utls.Constants.GOLD;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.ironsource.mediationsdk.IronSource;
import com.unlucky.main.Unlucky;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

import word.game.WordGame;
import word.game.ui.calendar.Date;

@RunWith(RobolectricTestRunner.class)
public class HostedGamesTest {

    /**
     * Each game is tapped at its enum ordinal, so the grid is expected to list games in GAME's
     * declared order.
     */
    private static final GAME[] WEB_GAMES = {GAME.LUDO, GAME.BEE_PUZZLE, GAME.RUMBLE, GAME.MAGIC,
            GAME.KNIFE, GAME.BLOCK_PUZZLE, GAME.ZUMBLA, GAME.YOGA, GAME.POKER, GAME.BLACK_JACK};

    @Before
    public void setUp() {
        TestApp.reset();
    }

    @Test
    public void eachWebGameFromTheGridLoadsItsPageAndEndsWithTheEventItStartedWith() throws Exception {
        TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();
        app.getPrefs().setNoAdsVersion(); // every game starts from the grid at once
        GameCategoryActivity grid = Robolectric.buildActivity(GameCategoryActivity.class).setup().get();
        for (GAME game : WEB_GAMES) {
            tapCell(grid.findViewById(R.id.recycler), game.ordinal());
            // The started event is read right after the tap, before the game's activity is built.
            String started = lastEvent("started");
            ActivityController<?> controller = TestApp.started(grid).setup();
            TestApp.idleUntil(() -> true);

            // The page is taken from the first WebView in the game's window.
            String url = shadowOf(TestApp.firstView(controller.get().getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
            assertTrue(url, url.startsWith("file:///android_asset/"));
            String page;
            // Removing the asset URL prefix leaves the path inside the app's assets, and the whole
            // page is read as UTF-8.
            try (InputStream in = app.getAssets().open(url.substring("file:///android_asset/".length()))) {
                page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            assertTrue(page, page.contains("<h1>" + game.game_name + "</h1>"));

            // The activity is torn down fully, and its finished event must name the activity its
            // started event named.
            controller.pause().stop().destroy();
            assertEquals(controller.get().getLocalClassName(), started, lastEvent("finished"));
        }
        // The consent stand-in answers UNKNOWN in the EEA: the form is loaded and then shown.
        TestApp.idleUntil(() -> true);
        // The consent form's opening is confirmed only through its log message.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "onConsentFormOpened".equals(l.msg)));
    }

    @Test
    public void aChoiceOfAdsThatAreNotPersonalizedIsKept() {
        ConsentInformation consent = ConsentInformation.getInstance(RuntimeEnvironment.getApplication());
        // The status is put back to UNKNOWN in finally, so it does not carry into other tests even
        // when the assertion fails.
        consent.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        try {
            Robolectric.buildActivity(PokerActivity.class).setup();
            TestApp.idleUntil(() -> true);
            assertEquals(ConsentStatus.NON_PERSONALIZED, consent.getConsentStatus());
        } finally {
            consent.setConsentStatus(ConsentStatus.UNKNOWN);
        }
    }

    @Test
    public void unluckyGetsGoldForAVideoAndForACompletedPurchase() throws Exception {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        Unlucky game = (Unlucky) launcher.getApplicationListener();
        RecyclerView packs = openShop(launcher);
        GOLD[] gold = GOLD.values();
        // Seven packs are listed, and the cell at position i shows the name, amount, price and
        // best-offer mark of GOLD constant i.
        assertEquals(7, packs.getAdapter().getItemCount());
        for (int i = 0; i < gold.length; i++) {
            View cell = cell(packs, i);
            assertEquals(gold[i].item_name, text(cell, R.id.info_text));
            assertEquals(gold[i].amount, text(cell, R.id.tvAmount));
            assertEquals(gold[i].price, text(cell, R.id.textViewPrice));
            assertEquals(gold[i].hot, cell.findViewById(R.id.imageViewBest).getVisibility() == View.VISIBLE);
        }

        // Only with a rewarded video available does the video pack pay out.
        IronSource.setRewardedVideoAvailable(true);
        cell(packs, GOLD.GOLD_VIDEO.ordinal()).performClick();
        TestApp.idleUntil(() -> true); // the video plays; the gold comes 400 ms after its reward
        // Straight after the reward the gold is still 0; idling 400 ms more delivers the 100.
        assertEquals(0, game.getGold());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(100, game.getGold());
        // The video is used up after one reward.
        assertFalse(IronSource.isRewardedVideoAvailable());

        cell(packs, GOLD.GOLD_20000.ordinal()).performClick();
        // Buying the 20000 pack adds 200000 gold, so the total becomes 100 + 200000 = 200100.
        launcher.onPurchasesUpdated(TestApp.billingResult(BillingResponseCode.OK), Collections.singletonList(TestApp.purchase("gold_20000", 0)));
        TestApp.idleUntil(() -> true);
        assertEquals(100 + 200000, game.getGold());
        // A completed gold purchase also makes the app premium and closes the shop.
        assertTrue(TBApplication.isPremium());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Payment completed! Please check your inventory!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unluckyGivesNoGoldWithoutAVideoOrForAnUnfinishedPurchase() throws Exception {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        Unlucky game = (Unlucky) launcher.getApplicationListener();
        RecyclerView packs = openShop(launcher);
        Dialog shop = ShadowDialog.getLatestDialog();

        // No video was made available here, so the tap ends in the come-back-tomorrow toast.
        cell(packs, GOLD.GOLD_VIDEO.ordinal()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("You have earned all for today, please come back tomorrow", ShadowToast.getTextOfLatestToast());

        cell(packs, GOLD.GOLD_1000.ordinal()).performClick();
        String support = "You can help supporting our great game when you purchase :)";
        // A cancelled purchase with a null list shows the support toast.
        launcher.onPurchasesUpdated(TestApp.billingResult(BillingResponseCode.USER_CANCELED), null);
        assertEquals(support, ShadowToast.getTextOfLatestToast());
        // The toast is cleared so the next assertion proves the pending purchase shows it again.
        ShadowToast.reset();
        launcher.onPurchasesUpdated(TestApp.billingResult(BillingResponseCode.OK), Collections.singletonList(TestApp.purchase("gold_1000", 4))); // pending
        assertEquals(support, ShadowToast.getTextOfLatestToast());
        TestApp.idleUntil(() -> true);

        // Neither the cancel nor the pending purchase pays gold or grants premium, and the shop
        // stays open.
        assertEquals(0, game.getGold());
        assertFalse(TBApplication.isPremium());
        assertTrue(shop.isShowing());
        // A second shop request while one is open adds no new dialog.
        launcher.buyGold(); // the shop is open already
        TestApp.idleUntil(() -> true);
        assertSame(shop, ShadowDialog.getLatestDialog());
    }

    @Test
    public void wordsConnectIsHandedAWorkingDateUtil() {
        AndroidWordLauncher launcher = Robolectric.buildActivity(AndroidWordLauncher.class).setup().get();
        // The words game gets its date helper from the launcher, which it holds as its context.
        DateUtilImpl dates = (DateUtilImpl) ((WordGame) launcher.getApplicationListener()).getDateUtil();
        assertSame(launcher, dates.context);
        Date leapDay = dates.newDate(2024, 1, 29);
        assertEquals(2024, leapDay.getYear());
        assertEquals(1, leapDay.getMonth());
        assertEquals(29, leapDay.getDate());
        // February 2024 is a leap month, with 29 days.
        assertEquals(29, leapDay.getNumDaysInMonth());
        // A date rebuilt from its time value keeps that time.
        assertEquals(leapDay.getTime(), dates.newDate(leapDay.getTime()).getTime());
        // newDate with no arguments is later than that leap day.
        assertTrue(dates.newDate().after(leapDay));
    }

    @Test
    public void asteroidStartsItsGame() {
        ActivityController<MainAsteroidActivity> controller = Robolectric.buildActivity(MainAsteroidActivity.class).setup();
        assertTrue(controller.get().getApplicationListener() instanceof AsteroidGame);
        // Goes through pause and resume once more, then tears down, to run the game's lifecycle
        // hooks.
        controller.pause().resume().pause().stop().destroy();
    }

    /** The game asks for the shop; it opens as a dialog over the launcher. */
    private static RecyclerView openShop(AndroidLauncher launcher) {
        // The shop dialog appears only after queued work, so this waits until a dialog exists
        // before reading its list.
        launcher.buyGold();
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
    }

    /** The Flurry stand-in logs each event with its parameters: the name of the last one with this action. */
    private static String lastEvent(String action) {
        String name = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
            // A message must be the event name, a space, then braces holding tb_name=action as any
            // one entry; "X {a=b, tb_name=started}" yields "X".
            if (item.msg.matches(".* \\{(.*, )?tb_name=" + action + "(, .*)?}")) {
                // Each match replaces the last, so the most recent event with that action wins.
                name = item.msg.substring(0, item.msg.indexOf(' '));
            }
        }
        // Fails with the action as message when no such event was logged.
        assertNotNull(action, name);
        return name;
    }

    /** The grid cell at that position, scrolled into view, laid out and tapped. */
    private static void tapCell(RecyclerView list, int position) {
        cell(list, position).performClick();
        TestApp.idleUntil(() -> true);
    }

    private static View cell(RecyclerView list, int position) {
        // Scrolling alone creates no holder; measuring and laying out at 480×800 binds the cell at
        // that position.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }
}
