/*
 * Drives a ProfileActivity under Robolectric through a camera permission request. A grant reported
 * to the screen shows up in isPermissionGranted. A denial leaves Pref marking the permission as
 * never-ask-again, so the next request shows a dialog whose positive button opens the app details
 * settings page. A grant made while that page is open counts once its result comes back. The
 * ShadowApplication holds the permission state, so each grant or deny is set on it before the
 * matching result reaches the screen.
 */
package com.garbenix.gaming.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.garbenix.gaming.TBApplication;
import com.garbenix.gaming.TestApp;
import com.garbenix.gaming.managers.Pref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

/** Runtime permissions as BaseActivity asks for them and stores the answers. */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    @Before
    public void setUp() {
        TestApp.reset();
    }

    @Test
    public void aGrantIsStoredAndAGrantOnTheSettingsPageToo() {
        TestApp.startSplash();
        ProfileActivity screen = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        Pref prefs = ((TBApplication) screen.getApplication()).getPrefs();
        ShadowApplication app = shadowOf(screen.getApplication());
        String camera = Manifest.permission.CAMERA;

        screen.requestPermission(camera);
        // The request code recorded by the shadow is reused for both results, so the screen can
        // match them to its own request.
        int code = shadowOf(screen).getLastRequestedPermission().requestCode;
        // Takes the request's started intent off the queue, so the later read at the settings step
        // finds the settings intent and not this one.
        shadowOf(screen).getNextStartedActivityForResult(); // the system's prompt
        // The shadow's state is set before the callback, so the reported result and the permission
        // the screen then checks agree.
        app.grantPermissions(camera);
        screen.onRequestPermissionsResult(code, new String[]{camera}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(screen.isPermissionGranted(camera));

        // Refused for good: the next request leads to the settings page, and a grant there counts.
        app.denyPermissions(camera);
        // Reporting a denial while the shadow also denies is what the screen records as refused
        // for good.
        screen.onRequestPermissionsResult(code, new String[]{camera}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(prefs.isPermissionNeverAskAgain(camera));
        screen.requestPermission(camera);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work queued by the click run before the started intent is read.
        TestApp.idleUntil(() -> true);
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        app.grantPermissions(camera);
        // The settings page answers with RESULT_CANCELED, so the grant is seen through the
        // permission state and not through the result code.
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isPermissionGranted(camera));
    }
}
