package com.garbenix.gaming;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric from its launcher activity, as a user would: the splash, the first
 * level loading, the splash button, the main screen with the first page. Prints what each screen
 * shows and writes target/screens/*.png. Run with: mvn -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestApp.reset();
        SplashActivity splash = TestApp.startSplash();
        show(splash, "1-splash");
        splash.findViewById(R.id.btn).performClick();
        MainActivity main = (MainActivity) TestApp.started(splash).setup().visible().get();
        TestApp.idleUntil(() -> true);
        show(main, "2-main");
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + TestApp.screenText(activity));
        System.out.println("   picture: " + TestApp.screenshot(activity, name).getAbsolutePath());
    }
}
