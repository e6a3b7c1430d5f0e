/*
 * Robolectric tests of the rules the quiz flow keeps: verdicts and their sounds, reward points,
 * pages with parts missing, parcelling, release of players and speech, a cancelled camera request,
 * failed level downloads, zip handling, the video page, the screen around the pages and loading
 * the next level. Each test first runs QuizFlowTest's setUp and then drives MainActivity through
 * that class's static helpers. The main looper clock moves only through advance, so every delay in
 * the flow has to be stepped through by hand. The static sounds list records the data source of
 * every MediaPlayer, and the players list keeps each MediaPlayer created, in creation order.
 */
package com.garbenix.gaming;

import static com.garbenix.gaming.QuizFlowTest.advance;
import static com.garbenix.gaming.QuizFlowTest.loaded;
import static com.garbenix.gaming.QuizFlowTest.next;
import static com.garbenix.gaming.QuizFlowTest.page;
import static com.garbenix.gaming.QuizFlowTest.sounds;
import static com.garbenix.gaming.QuizFlowTest.tap;
import static com.garbenix.gaming.QuizFlowTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Parcel;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import com.garbenix.gaming.activities.GameCategoryActivity;
import com.garbenix.gaming.activities.ProfileActivity;
import com.garbenix.gaming.fragments.CameraQuestionFragment;
import com.garbenix.gaming.fragments.ImageTransformFragment;
import com.garbenix.gaming.fragments.SongQuestionFragment;
import com.garbenix.gaming.fragments.ImageAnswerFragment;
import com.garbenix.gaming.fragments.ImageQuestionFragment;
import com.garbenix.gaming.fragments.NoTypeFragment;
import com.garbenix.gaming.fragments.QuestionFragment;
import com.garbenix.gaming.fragments.VideoFragment;
import com.garbenix.gaming.games.Game2048Fragment;
import com.garbenix.gaming.games.GameSnakeFragment;
import com.garbenix.gaming.games.TicTacToeFragment;
import com.garbenix.gaming.managers.Pref;
import com.garbenix.gaming.models.Level;
import com.garbenix.gaming.models.Page;
import com.garbenix.gaming.models.Reward;
import com.garbenix.gaming.utls.Utils;
import com.garbenix.gaming.utls.ZipManager;
import com.garbenix.gaming.views.PointsRewardDialog;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonParser;
import com.ironsource.mediationsdk.IronSource;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The rules the quiz flow rests on. */
@RunWith(RobolectricTestRunner.class)
public class FlowRulesTest {

    /**
     * Taken from the app component only after the reset, so it reads the preferences of this test
     * run.
     */
    private Pref pref;
    /**
     * Filled in creation order by the create listener; tests count back from the end to reach the
     * latest players.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // Resets the app and the sounds list and installs the media info provider that records
        // each source.
        new QuizFlowTest().setUp();
        pref = TBApplication.getAppComponent().prefs();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    private static ShadowMediaPlayer.State state(MediaPlayer player) {
        return shadowOf(player).getState();
    }

    /**
     * Built-in sounds are played from android.resource URIs ending in the raw id, so level files
     * never match here.
     */
    private static boolean played(int raw) {
        return sounds.contains("android.resource://com.garbenix.gaming/" + raw);
    }

    @Test
    public void answerVerdictComesFromTheTappedAnswersScore() throws Exception {
        MainActivity main = TestApp.startMain();
        advance(500);
        tap(main, R.id.btnButton1); // no score: shares only, no verdict, no sound
        assertEquals(View.GONE, QuizFlowTest.view(main, R.id.textViewCorrect).getVisibility());
        assertFalse(played(R.raw.correct) || played(R.raw.wrong));
        // Lets the flow leave the first page before the next tap.
        advance(1000);

        tap(main, R.id.btnButton1); // "Five", score 0
        assertEquals("Wrong!", text(main, R.id.textViewCorrect));
        assertTrue(played(R.raw.wrong));
        // Covers the verdict display and the reward dialog's wait before the next page.
        advance(7000);

        assertTrue(page(main) instanceof ImageAnswerFragment);
        // The answer images load through Picasso on its own thread; tapping before they arrive
        // would not test this page.
        loaded(main, R.id.btnButton1);
        // Cleared so only the sounds of the next tap are checked.
        sounds.clear();
        tap(main, R.id.btnButton2); // red.png, score 1
        assertEquals("Correct!", text(main, R.id.textViewCorrect));
        assertTrue(played(R.raw.correct));
    }

    @Test
    public void rewardPointsShowInTheDialogAndAddUp() {
        ActivityController<?> screen = TestApp.mainScreen();
        MainActivity main = (MainActivity) screen.get();
        advance(500);
        next(main);
        // Skipping the first page with Next leaves 5 points.
        assertEquals(5, pref.getUserPoints());
        // The right answer on this page carries a 10-point reward: the dialog shows 10 and the
        // total becomes 5 + 10 = 15.
        tap(main, R.id.btnButton2);
        advance(1000);
        PointsRewardDialog dialog = (PointsRewardDialog) main.getSupportFragmentManager()
                .findFragmentByTag(PointsRewardDialog.class.getName());
        assertEquals("10", ((TextView) dialog.requireView().findViewById(R.id.textViewPoints)).getText().toString());
        assertEquals(15, pref.getUserPoints());
        assertTrue(page(main) instanceof QuestionFragment);
        screen.pause().stop(); // the app goes to the background while the dialog shows
        // The dialog's wait passes while the activity is stopped; the checks below require that
        // the dialog is gone and the flow has moved on after resuming.
        advance(6000);
        screen.start().resume();
        assertNull(main.getSupportFragmentManager().findFragmentByTag(PointsRewardDialog.class.getName()));
        assertTrue(page(main) instanceof ImageAnswerFragment);
    }

    @Test
    public void aRecreatedRewardDialogPlaysNoSecondSoundAndTheOldOneDoesNotFire() {
        ActivityController<?> screen = TestApp.mainScreen();
        advance(500);
        next((MainActivity) screen.get());
        tap((MainActivity) screen.get(), R.id.btnButton2);
        advance(1000);
        // The reward dialog plays this sound when it first shows.
        assertTrue(played(R.raw.salsa));
        sounds.clear();
        // Recreating the activity brings the dialog fragment back; it must not play its sound
        // again, and the old dialog's delayed step must not fire.
        screen.recreate();
        advance(7000);
        assertFalse(played(R.raw.salsa));
        assertNull(((MainActivity) screen.get()).getSupportFragmentManager().findFragmentByTag(PointsRewardDialog.class.getName()));
    }

    @Test
    public void pagesWithAPartMissingStillPlayAndEnd() {
        SplashActivity splash = TestApp.startSplash();
        List<Page> pages = TBApplication.getAppComponent().dataCacheManager().getCurrentLevel().pages;
        pages.get(1).answers.get(2).score = null; // "Ten": only the right answer is marked
        pages.get(4).answers = null; // the image to tap has no answer images
        pages.get(5).file = null; // the GIF page has no GIF
        pages.get(8).audio = "missing.wav"; // the song is not among the level's files
        // Starts play through the splash button so the edited pages are the ones MainActivity
        // shows.
        splash.findViewById(R.id.btn).performClick();
        MainActivity main = (MainActivity) TestApp.started(splash).setup().get();
        advance(500);
        next(main);
        // The third answer now has no score while another answer is scored, and it is judged
        // wrong; on page 1, where no answer has a score, a tap gives no verdict.
        tap(main, R.id.btnButton3);
        assertEquals("Wrong!", text(main, R.id.textViewCorrect));
        advance(7000);
        next(main);
        next(main);
        // A page whose answer images are missing must still be passable with Next.
        assertTrue(page(main) instanceof ImageTransformFragment);
        // The transform page still swaps its image and shows its button.
        tap(main, R.id.imageViewGif);
        advance(1000);
        tap(main, R.id.btn);
        advance(1000);
        assertEquals("Next", text(main, R.id.btn)); // the GIF page
        tap(main, R.id.btn);
        advance(1000);
        // Two more pages with Next lead to the song page whose audio file is not among the level's
        // files.
        next(main);
        next(main);
        assertTrue(page(main) instanceof SongQuestionFragment);
        tap(main, R.id.btnPlay); // nothing to play
        assertEquals("Play", text(main, R.id.btnPlay));
        tap(main, R.id.button1);
        assertEquals("Correct!", text(main, R.id.textViewCorrect));
    }

    @Test
    public void pageKeepsItsPartsThroughAParcel() {
        TestApp.startSplash();
        Page page = TBApplication.getAppComponent().dataCacheManager().getCurrentLevel().pages.get(4);
        // Fields this page may not have are filled so each one is shown to survive the round trip.
        page.file = "animation.gif";
        page.reward = new Reward("Well done!", "Collect", 10);
        Parcel parcel = Parcel.obtain();
        page.writeToParcel(parcel, 0);
        // Reading starts where the write ended unless the position is rewound.
        parcel.setDataPosition(0);
        Page copy = Page.CREATOR.createFromParcel(parcel);
        assertEquals("Tap the blue square", copy.title);
        assertEquals("green.png", copy.answers.get(1).file);
        assertEquals("animation.gif", copy.file);
        assertEquals("Next", copy.button);
        assertEquals("sound.wav", copy.audio);
        assertEquals(10, copy.reward.points);
    }

    @Test
    public void soundPlayersAndSpeechAreReleased() {
        ActivityController<?> screen = TestApp.mainScreen();
        MainActivity main = (MainActivity) screen.get();
        advance(500);
        next(main);
        tap(main, R.id.btnButton1); // the tap sound, then the verdict's sound in its place
        // A tap creates the tap sound's player and then the verdict's, so the second-to-last
        // player is the tap sound, already released.
        MediaPlayer tapSound = players.get(players.size() - 2);
        assertEquals(ShadowMediaPlayer.State.END, state(tapSound));
        advance(7000);
        next(main);
        next(main);
        // Cleared so index 0 is the first player made for this page's audio.
        players.clear();
        tap(main, R.id.imageViewGif); // the page audio, then again
        tap(main, R.id.imageViewGif);
        // The second tap releases the first player before making another.
        assertEquals(ShadowMediaPlayer.State.END, state(players.get(0)));
        advance(1000);
        while (!(page(main) instanceof SongQuestionFragment)) next(main);
        // The fragment's private field is read so its player can be checked after the page leaves.
        MediaPlayer song = ReflectionHelpers.getField(page(main), "mediaPlayer");
        next(main); // a song never played is let go with its page
        assertEquals(ShadowMediaPlayer.State.END, state(song));
        // Next brings up the second song page, with its own player.
        assertTrue(page(main) instanceof SongQuestionFragment);
        song = ReflectionHelpers.getField(page(main), "mediaPlayer");
        tap(main, R.id.btnPlay);
        tap(main, R.id.button1); // the verdict stops the song and lets it go
        assertEquals(ShadowMediaPlayer.State.END, state(song));
        // as on a device, a released player throws when used
        shadowOf(song).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Tapping Play on the released player must not throw.
        tap(main, R.id.btnPlay);

        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        screen.pause().stop().destroy();
        // Destroying the activity releases the last player and shuts down text to speech.
        assertEquals(ShadowMediaPlayer.State.END, state(players.get(players.size() - 1)));
        assertTrue(shadowOf(tts).isShutdown());
    }

    @Test
    public void aCancelledCameraRequestEndsThePage() {
        MainActivity main = TestApp.startMain();
        advance(500);
        // Ten times Next reaches the camera page, the eleventh.
        for (int i = 1; i < 11; i++) next(main);
        assertTrue(page(main) instanceof CameraQuestionFragment);
        tap(main, R.id.imageViewCamera);
        int code = shadowOf(main).getLastRequestedPermission().requestCode;
        // Empty arrays are what a cancelled permission request delivers; the page must end rather
        // than wait.
        main.onRequestPermissionsResult(code, new String[0], new int[0]);
        advance(1000);
        assertFalse(page(main) instanceof CameraQuestionFragment);
    }

    @Test
    public void aScreenshotTheMediaStoreRefusesIsNotShared() {
        MainActivity main = TestApp.startMain();
        // When the screenshot is not stored, no share screen is started.
        Utils.takeScreenShot(main, main.findViewById(R.id.mainRoot));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Level 1's zip: first not found, then cut short. Neither is kept, nor counted as the current level. */
    @Test
    public void aLevelWhoseDownloadFailsIsNotSavedAndLeavesNoFiles() throws Exception {
        MainActivity main = TestApp.startMain();
        // Level 0's files are unpacked into a folder with this name, so the images and sound are
        // read from it.
        File level0 = new File(main.getFilesDir(), "TB/zip0.zip");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int firstEntryEnd = 0;
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (String name : new String[]{"red.png", "sound.wav"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(Files.readAllBytes(new File(level0, name).toPath()));
                out.closeEntry();
                // The size after the first entry closes is kept by the ternary; later passes leave
                // it unchanged.
                firstEntryEnd = firstEntryEnd == 0 ? bytes.size() : firstEntryEnd;
            }
        }
        byte[] cut = Arrays.copyOf(bytes.toByteArray(), firstEntryEnd + 60); // red.png whole, sound.wav begun
        // Port 0 lets the system pick a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/cut.zip");
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? cut.length : -1);
            if (found) exchange.getResponseBody().write(cut);
            exchange.close();
        });
        server.start();
        try {
            for (String name : new String[]{"missing.zip", "cut.zip"}) {
                Level level = new Level();
                level.level = 1;
                level.zip = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
                main.downloadZip(level);
                CountDownLatch done = new CountDownLatch(1);
                // Queued behind the download task on the serial executor, so the countdown runs
                // only after the download finishes.
                AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
                assertTrue(done.await(20, TimeUnit.SECONDS));
                // Lets work posted back to the main looper run before the checks.
                advance(10);
                // The entry name labels the message, so a failure shows which case broke.
                assertEquals(name, 0, pref.getCurrentLevel());
                assertFalse(name, new File(main.getFilesDir(), "TB/zip1.zip").exists());
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void zipFoldersAndDownloadPaths() throws Exception {
        TestApp.startSplash();
        ZipManager zips = TBApplication.getAppComponent().dataCacheManager().getZipManager();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("media/"));
            out.putNextEntry(new ZipEntry("media/pic.png"));
            // Seeded random bytes barely compress, so the first 200 bytes stop inside pic.png's
            // data rather than after it.
            byte[] noise = new byte[4096];
            new Random(1).nextBytes(noise);
            out.write(noise);
        }
        Level level = new Level();
        level.level = 4;
        // A whole stream unpacks into a folder, which keeps the directory entry's path.
        String folder = zips.unzipFromDownload(level, new ByteArrayInputStream(bytes.toByteArray()));
        assertTrue(new File(folder, "media/pic.png").isFile());
        byte[] cut = Arrays.copyOf(bytes.toByteArray(), 200); // inside pic.png
        // A stream cut inside an entry gives null instead of a folder.
        assertNull(zips.unzipFromDownload(level, new ByteArrayInputStream(cut)));

        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "TB");
        // Both path helpers create the file and place it directly under the TB folder.
        File download = new File(zips.getZipFolderNameDownload(4));
        assertTrue(download.isFile());
        assertEquals(root, download.getParentFile());
        File fresh = new File(zips.getNewZipFileDir("fresh.zip"));
        assertTrue(fresh.isFile());
        assertEquals(root, fresh.getParentFile());
    }

    @Test
    public void videoPageComesAfterTheCounterOnlyForUsersWhoAreNotPremium() {
        pref.saveSubscribe(true);
        MainActivity main = TestApp.startMain();
        advance(500);
        // With a subscription no video page appears among 15 pages, and the flow reaches the mini
        // game.
        for (int i = 1; i < 16; i++) { // a premium user gets none
            assertFalse(page(main) instanceof VideoFragment);
            next(main);
        }
        assertTrue(page(main) instanceof GameSnakeFragment);

        pref.saveSubscribe(false); // the counter is due: the next page is the video page
        // Without this, the video page would count as watched with nothing to play.
        IronSource.setRewardedVideoAvailable(true);
        next(main);
        assertTrue(page(main) instanceof VideoFragment);
        next(main); // Next does not skip it
        assertTrue(page(main) instanceof VideoFragment);
        tap(main, R.id.btn); // the video plays and closes: counted as watched, the flow goes on
        advance(1000);
        // Watching uses up the video, and the flow then continues.
        assertFalse(IronSource.isRewardedVideoAvailable());
        assertTrue(page(main) instanceof NoTypeFragment);
    }

    @Test
    public void aroundThePages() {
        // The US language is made available so the speech set up after init can speak.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        MainActivity main = TestApp.startMain();
        advance(500);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow never calls onInit, so the test calls it with SUCCESS.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        View root = main.findViewById(R.id.mainRoot);
        // Each page sets its own background colour on the root, and Next changes it.
        assertEquals(0xff843967, ((ColorDrawable) root.getBackground()).getColor());

        next(main); // a new colour and the page title spoken
        assertEquals(0xff879403, ((ColorDrawable) root.getBackground()).getColor());
        assertEquals("How many days are in a week?", shadowOf(tts).getLastSpokenText());

        View soundButton = main.findViewById(R.id.imageViewSound);
        // The mute icon shows while sound is on; a click switches sound off and shows the sound
        // icon.
        assertEquals(R.drawable.icon_mute, shadowOf(soundButton.getBackground()).getCreatedFromResId());
        soundButton.performClick(); // sound off: its icon changes, no sound and no speech
        assertEquals(R.drawable.icon_sound, shadowOf(soundButton.getBackground()).getCreatedFromResId());
        shadowOf(tts).clearLastSpokenText();
        sounds.clear();
        tap(main, R.id.btnButton1);
        advance(7000);
        assertTrue(page(main) instanceof ImageAnswerFragment);
        // The list is printed if a sound still played.
        assertTrue(sounds.toString(), sounds.isEmpty());
        assertNull(shadowOf(tts).getLastSpokenText());
        soundButton.performClick();
        assertEquals(R.drawable.icon_mute, shadowOf(soundButton.getBackground()).getCreatedFromResId());

        View nav = main.findViewById(R.id.nav_view);
        nav.findViewById(R.id.navigation_games).performClick();
        nav.findViewById(R.id.navigation_profile).performClick();
        main.findViewById(R.id.imageViewNoAds).performClick(); // VIP: the profile screen's VIP dialog
        String[] screens = {ProfileActivity.class.getName(), ProfileActivity.class.getName(), GameCategoryActivity.class.getName()};
        // The shadow returns the latest started activity first, so screens lists the clicks in
        // reverse; only the VIP one carries vipFLOW true.
        for (int i = 0; i < 3; i++) { // latest first
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i], started.getComponent().getClassName());
            assertEquals(i == 0, started.getBooleanExtra("vipFLOW", false));
        }

        main.onBackPressed(); // Back asks first
        assertFalse(main.isFinishing());
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Do you want to exit application?", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's click reach finish.
        advance(10);
        assertTrue(main.isFinishing());
    }

    /** Level 1 in the database, its zip on a server on this machine; the game turn goes on in a new launch. */
    @Test
    public void nextLevelIsDownloadedAndPlayedAndTheGameTurnIsKept() throws Exception {
        // A subscription keeps the video page out of the counted pages.
        pref.saveSubscribe(true);
        SplashActivity splash = TestApp.startSplash();
        // Level 0's folder, used only to take a real image for the zip.
        String level0 = TBApplication.getAppComponent().dataCacheManager().getZipManager().getDir("zip0.zip");
        byte[] image = Files.readAllBytes(new File(level0, "red.png").toPath());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            // The first entry names a path outside the level's folder; it must be skipped, while
            // pic.png unpacks.
            for (String name : new String[]{"../outside.png", "pic.png"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(image);
            }
        }
        byte[] zip = bytes.toByteArray();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, zip.length);
            exchange.getResponseBody().write(zip);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/level1.zip";
            // The JSON parser accepts the single quotes; the level has one image question page
            // with two answers, then two game pages.
            FirebaseDatabase.getInstance().getReference("levels").child("1").setValue(JsonParser.parseString(
                    "{'level':1,'zip':'" + url + "','pages':[{'type':14,'title':'Level one',"
                            + "'answers':[{'file':'pic.png'},{'file':'pic.png'}]},{'type':3},{'type':3}]}"));

            // launch 1: the mini game of the first level is the first in turn
            splash.findViewById(R.id.btn).performClick();
            ActivityController<?> launch1 = TestApp.started(splash).setup();
            MainActivity main = (MainActivity) launch1.get();
            // Fifteen pages with Next reach the first level's mini game.
            for (int i = 1; i < 16; i++) next(main);
            assertTrue(page(main) instanceof GameSnakeFragment);
            // Destroying this launch makes the next start a fresh launch that must read the game
            // turn from storage.
            launch1.pause().stop().destroy();

            // launch 2: the level ends, the next one comes from the database and its zip
            main = TestApp.startMain();
            // The download runs off the main thread, so the loop sleeps and advances the clock for
            // up to 300 rounds until the new level's first page shows.
            for (int i = 0; i < 300 && !(page(main) instanceof ImageQuestionFragment); i++) {
                Thread.sleep(20);
                advance(50);
            }
            assertEquals("Level one", text(main, R.id.textViewTitle));
            assertEquals(1, pref.getCurrentLevel());
            loaded(main, R.id.btnButton1);
            File root = new File(main.getFilesDir(), "TB");
            assertTrue(new File(root, "zip1.zip/pic.png").isFile());
            assertFalse(new File(root, "outside.png").exists()); // the entry outside its folder is skipped
            tap(main, R.id.btnButton1);
            advance(1000);
            // Snake was played in the first launch, so the new level's games go on in turn with
            // 2048 and then tic-tac-toe.
            assertTrue(page(main) instanceof Game2048Fragment);
            next(main);
            assertTrue(page(main) instanceof TicTacToeFragment);
            assertEquals(0, pref.getLastGamePlayed());
        } finally {
            server.stop(0);
        }
    }
}
