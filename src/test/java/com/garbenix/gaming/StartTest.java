/*
 * Checks that the package's launcher intent resolves first to SplashActivity, then starts the app
 * as a user does (splash, first level unpacked, splash button) and checks the main screen. The
 * title must equal the first page's title of the level the splash loaded, and the path built for
 * an empty media name must be an existing directory.
 */
package com.garbenix.gaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Each test begins from a reset state, so data written by another test cannot reach this
        // one.
        TestApp.reset();
    }

    @Test
    public void launcherSplashLeadsToMainScreenWithFirstPage() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.garbenix.gaming");
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        // Only the first match is checked, so a second launcher activity would not fail this test.
        assertEquals(SplashActivity.class.getName(), found.get(0).activityInfo.name);

        MainActivity main = TestApp.startMain();
        TBApplication app = (TBApplication) main.getApplication();
        String firstTitle = app.getDataCacheManager().getCurrentLevel().pages.get(0).title;
        TextView title = main.findViewById(R.id.textViewTitle);
        assertEquals(firstTitle, title.getText().toString());
        assertTrue(app.getDataCacheManager().getMediaFilePath("").isDirectory());
    }
}
