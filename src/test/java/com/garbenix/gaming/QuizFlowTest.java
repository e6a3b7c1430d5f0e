package com.garbenix.gaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garbenix.gaming.fragments.CameraQuestionFragment;
import com.garbenix.gaming.fragments.DonationFragment;
import com.garbenix.gaming.fragments.DrawConnectTheDotsFragment;
import com.garbenix.gaming.fragments.DrawFragment;
import com.garbenix.gaming.fragments.ImageAnswerFragment;
import com.garbenix.gaming.fragments.ImageQuestionFragment;
import com.garbenix.gaming.fragments.ImageTransformFragment;
import com.garbenix.gaming.fragments.NoTypeFragment;
import com.garbenix.gaming.fragments.VideoFragment;
import com.garbenix.gaming.games.GameSnakeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/** The first level from the app's start, page type by page type, as a player goes through it. */
@RunWith(RobolectricTestRunner.class)
public class QuizFlowTest {

    /** The data source of every sound played. */
    static final List<String> sounds = new ArrayList<>();

    @Before
    public void setUp() {
        TestApp.reset();
        sounds.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(ReflectionHelpers.getField(source, "dataSource"));
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    static Fragment page(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static <T extends View> T view(MainActivity main, int id) {
        return page(main).requireView().findViewById(id);
    }

    static String text(MainActivity main, int id) {
        return ((TextView) view(main, id)).getText().toString();
    }

    static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void tap(MainActivity main, int id) {
        view(main, id).performClick();
        advance(10);
    }

    static void next(MainActivity main) {
        main.findViewById(R.id.imageViewNext).performClick();
        advance(1000);
    }

    static void stroke(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 40, 40, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 40, 40, 0));
    }

    /** Waits for Picasso (its own thread, then batches delayed on the looper clock) to fill the view. */
    static void loaded(MainActivity main, int id) throws InterruptedException {
        for (int i = 0; i < 200 && ((ImageView) view(main, id)).getDrawable() == null; i++) {
            Thread.sleep(20);
            advance(50);
        }
        assertNotNull(((ImageView) view(main, id)).getDrawable());
    }

    @Test
    public void firstLevelPlaysEachPageType() throws Exception {
        MainActivity main = TestApp.startMain();
        advance(500);

        // 1 (type 1) and 2 (type 2): up to three answers; a tap shows the overlay, then the next page
        assertEquals("Which season do you like best?", text(main, R.id.textViewTitle));
        tap(main, R.id.btnButton3);
        assertEquals("25%", text(main, R.id.textViewOverlayScore3));
        advance(1000);
        assertEquals("How many days are in a week?", text(main, R.id.textViewTitle));
        tap(main, R.id.btnButton2);
        advance(7000); // the verdict, then the reward dialog (FlowRulesTest)

        // 3 (type 5) and 4 (type 14): answer images from the level's media
        assertTrue(page(main) instanceof ImageAnswerFragment);
        loaded(main, R.id.btnButton3);
        tap(main, R.id.btnButton1);
        advance(1000);
        assertTrue(page(main) instanceof ImageQuestionFragment);
        loaded(main, R.id.btnButton3);
        tap(main, R.id.btnButton3);
        advance(1000);

        // 5 (type 6): a tap swaps the image, plays the page audio, the button shows a second later
        assertTrue(page(main) instanceof ImageTransformFragment);
        loaded(main, R.id.imageViewGif);
        Drawable first = ((ImageView) view(main, R.id.imageViewGif)).getDrawable();
        sounds.clear();
        tap(main, R.id.imageViewGif);
        loaded(main, R.id.imageViewGif);
        assertNotSame(first, ((ImageView) view(main, R.id.imageViewGif)).getDrawable());
        assertEquals(1, sounds.size());
        assertFalse(sounds.get(0).startsWith("android.resource")); // the level's file, not a built-in sound
        assertEquals(View.GONE, view(main, R.id.btn).getVisibility());
        advance(1000);
        tap(main, R.id.btn);
        advance(1000);

        // 6 (type 15): the page's GIF plays
        assertTrue(((GifDrawable) ((ImageView) view(main, R.id.imageViewGif)).getDrawable()).isRunning());
        tap(main, R.id.btn);
        advance(1000);

        // 7 (type 11) and 8 (type 3, sub type 1): the drawing view, Done after the first stroke
        assertTrue(page(main) instanceof DrawConnectTheDotsFragment);
        loaded(main, R.id.drawView);
        assertEquals(View.GONE, view(main, R.id.btn).getVisibility());
        stroke(view(main, R.id.drawView));
        tap(main, R.id.btn);
        advance(1000);
        assertTrue(page(main) instanceof DrawFragment);
        stroke(view(main, R.id.drawView));
        tap(main, R.id.btn);
        advance(1000);

        // 9 (type 9) and 10 (type 26): Play and Pause the page audio, answers as for questions
        tap(main, R.id.btnPlay);
        assertEquals("Pause", text(main, R.id.btnPlay));
        tap(main, R.id.btnPlay);
        assertEquals("Play", text(main, R.id.btnPlay));
        tap(main, R.id.button1);
        assertEquals("Correct!", text(main, R.id.textViewCorrect));
        advance(1000);
        tap(main, R.id.button2);
        assertEquals("20%", text(main, R.id.textViewOverlayScore2));
        advance(1000);

        // 11 (type 24): camera permission, capture intent, the photo shows
        assertTrue(page(main) instanceof CameraQuestionFragment);
        tap(main, R.id.imageViewCamera);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertEquals(View.GONE, view(main, R.id.textViewPicture).getVisibility());
        // the last screen started is still the camera: a photo opens no VIP screen
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(main).getNextStartedActivity().getAction());
        tap(main, R.id.btn);
        advance(1000);

        // 12 (type 7): share chooser; 13 (type 18) and 14 (type 27): no store or Instagram app, the web pages
        tap(main, R.id.btnInvite);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        tap(main, R.id.btn);
        advance(1000);
        shadowOf(main.getApplication()).checkActivities(true);
        String[] webPages = {"http://play.google.com/store/apps/details?id=com.garbenix.gaming", "https://www.instagram.com/example_studio/"};
        for (String web : webPages) {
            shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        }
        for (String web : webPages) {
            tap(main, R.id.btnInvite);
            assertEquals(web, shadowOf(main).getNextStartedActivity().getDataString());
            tap(main, R.id.btn);
            advance(1000);
        }

        // 15 (type 29): a button starts the premium purchase through billing (no store here); skip goes on
        assertTrue(page(main) instanceof DonationFragment);
        tap(main, R.id.btn1);
        assertTrue(ShadowToast.showedToast("Network error, please restart game and try again"));
        tap(main, R.id.btnNext);
        advance(1000);

        // the video page after 15 pages; with no video available it counts as watched
        assertTrue(page(main) instanceof VideoFragment);
        tap(main, R.id.btn);
        advance(1000);

        // 16 (type 3): a mini game, without the VIP button; 17 (unknown type) ends at once: the level ends
        assertTrue(page(main) instanceof GameSnakeFragment);
        assertEquals(View.GONE, main.findViewById(R.id.imageViewNoAds).getVisibility());
        next(main);
        assertTrue(page(main) instanceof NoTypeFragment);
        assertEquals(0, ((TBApplication) main.getApplication()).getDataCacheManager().getCurrentPage());
    }
}
