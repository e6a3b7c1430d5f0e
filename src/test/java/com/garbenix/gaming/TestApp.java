package com.garbenix.gaming;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenix.gaming.activities.GameActivity;
import com.garbenix.gaming.utls.Constants;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.garbenix.gaming.managers.DataCacheManager;
import com.garbenix.gaming.models.Config;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.ironsource.mediationsdk.IronSource;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Test helper: resets the stand-ins, tells Robolectric about the sounds, starts the app as a user does. */
public final class TestApp {

    private TestApp() {
    }

    public static void reset() {
        FirebaseDatabase.reset();
        FirebaseAuth.reset();
        IronSource.setRewardedVideoAvailable(false);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Robolectric installs no content provider of the manifest: Picasso gets its context here.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Runs the main looper (and lets background tasks work) until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The splash unpacks the first level; its button opens the main screen. */
    public static SplashActivity startSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TBApplication app = (TBApplication) splash.getApplication();
        idleUntil(() -> app.getDataCacheManager().getCurrentLevel() != null);
        return splash;
    }

    public static MainActivity startMain() {
        return (MainActivity) mainScreen().get();
    }

    /** The main screen as the splash's button opens it, for tests that take it through its life. */
    public static ActivityController<? extends Activity> mainScreen() {
        SplashActivity splash = startSplash();
        splash.findViewById(R.id.btn).performClick();
        return started(splash).setup();
    }

    /** Opens a built-in game as the games screen does: GameActivity with its "game_position". */
    public static GameActivity startGame(Constants.GAME game) {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("game_position", game.type);
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        idleUntil(() -> true);
        return activity;
    }

    /** Builds the activity that the given one started last. */
    public static ActivityController<? extends Activity> started(Activity from) {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the shown TextViews (buttons included), in layout order. */
    public static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The database's value at path (Map, List, Long, String... or null), read through a listener as the app does. */
    public static Object dbValue(String path) {
        Object[] value = new Object[1];
        boolean[] done = new boolean[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
                done[0] = true;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idleUntil(() -> done[0]);
        return value[0];
    }

    /** A billing result with that response code, as billing reports it. */
    public static BillingResult billingResult(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /** A purchase of sku as billing delivers it; state 0 is purchased, 4 pending. */
    public static Purchase purchase(String sku, int state) throws Exception {
        return new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"com.garbenix.gaming\","
                + "\"productId\":\"" + sku + "\",\"purchaseTime\":1,\"purchaseState\":" + state
                + ",\"purchaseToken\":\"token-" + sku + "\",\"acknowledged\":false}", "signature");
    }

    /** Writes settings/config and has the app read it again, as it does at start. */
    public static void serverConfig(DataCacheManager data, String price, int free) {
        Config config = new Config();
        config.price = price;
        config.free = free;
        FirebaseDatabase.getInstance().getReference("settings/config").setValue(config);
        data.initVideoCounter();
        idleUntil(() -> true);
    }

    /** The first view of the given type under root (depth first), e.g. the EditText of a dialog. */
    public static <T extends View> T firstView(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = firstView(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the activity's window into target/screens/NAME.png (needs native graphics). */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
