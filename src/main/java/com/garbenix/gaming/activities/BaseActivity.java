/*
 * Shared base for the app's screens: onCreate fetches the application object, its preference store
 * and a subscription container that onDestroy unsubscribes. Sounds play one at a time through a
 * single MediaPlayer gated by soundOn. A permission counts as granted only when the preference
 * flag and the live system check agree. Results from the system prompt and from the settings page
 * are both written back to preferences and passed to onPermissionGranted for subclasses.
 */
package com.garbenix.gaming.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garbenix.gaming.R;
import com.garbenix.gaming.TBApplication;
import com.garbenix.gaming.callbacks.ActivityFragmentListener;
import com.garbenix.gaming.managers.Pref;
import com.garbenix.gaming.models.Page;
import com.garbenix.gaming.utls.UIUtils;

import java.util.ArrayList;

import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends AppCompatActivity implements ActivityFragmentListener {
    private static final String TAG = "BaseActivity";
    protected TBApplication mApp;
    protected Pref mPref;
    /**
     * Subscriptions added here are cancelled together by stopAllRequests; the container exists
     * only after onCreate.
     */
    public CompositeSubscription mSubscriptions;
    protected MediaPlayer mediaPlayer;
    protected boolean soundOn = true;
    /**
     * Zero means not yet looked up; getStatusBarHeight fills it lazily.
     */
    private int mStatusBarHeight;
    private static final int REQUEST_PERMISSION_CODE = 100;
    private static final int REQUEST_PERMISSION_SETTING = 200;
    /**
     * Permission sent to the settings page, kept so onActivityResult knows which one to recheck;
     * null until that dialog's button is pressed.
     */
    private String mSettingsPermission;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = (TBApplication) getApplicationContext();
        mPref = mApp.getPrefs();
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void switchFragment(Page page, String color) {

    }

    @Override
    public void makeSound(int resourceId) {
        if (!soundOn) {
            return;
        }
        // Each call releases the last player and builds a new one, so stopSound only pauses the
        // most recent sound.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(this, resourceId);
        mediaPlayer.setVolume(1, 1);
        mediaPlayer.start();
    }

    @Override
    public void stopSound() {
        if (!soundOn) {
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * Looks up the platform dimension status_bar_height once and caches it in pixels. If the
     * resource is missing the value stays 0, and since 0 also means not cached, the lookup repeats
     * on each call.
     */
    public int getStatusBarHeight() {
        if (mStatusBarHeight == 0) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                mStatusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return mStatusBarHeight;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopAllRequests();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulled so a later makeSound skips releasing and stopSound skips pausing an already
            // released player.
            mediaPlayer = null;
        }
    }


    public void stopAllRequests() {
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }
    }

    /**
     * True on API 23 and up, where runtime permissions apply; LOLLIPOP_MR1 is API 22.
     */
    protected boolean isDeviceSupportM() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Keeps, in input order, only names that neither isPermissionGranted nor the system check
     * reports as granted; e.g. CAMERA granted and RECORD_AUDIO not gives just RECORD_AUDIO. Empty
     * input gives an empty array.
     */
    protected String[] buildPermissionArray(String... permissionNames) {
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < permissionNames.length; i++) {
            if (isPermissionGranted(permissionNames[i])) {
                continue;
            }
            if (ContextCompat.checkSelfPermission(this, permissionNames[i])
                    == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            strings.add(permissionNames[i]);
        }
        return strings.toArray(new String[0]);
    }

    protected boolean isPermissionNeeded(String permission) {
        if (!isDeviceSupportM()) {
            return false;
        }
        if (isPermissionGranted(permission)) {
            return false;
        }
        return true;
    }

    /**
     * A permission granted in system settings but never recorded in preferences reads as not
     * granted here.
     */
    public boolean isPermissionGranted(String permission) {
        if (!TBApplication.getAppComponent().prefs().isPermissionGranted(permission)) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    public boolean isAudioPermissionNeeded() {
        boolean permissionNeeded = false;
        if (isPermissionNeeded(Manifest.permission.RECORD_AUDIO)) {
            permissionNeeded = true;
        }
        return permissionNeeded;
    }

    /**
     * Null or empty input does nothing. A single permission already marked never-ask-again gets a
     * dialog leading to the app details settings page, since the system prompt would no longer
     * appear; otherwise the system prompt is requested with code 100.
     */
    protected void requestPermission(String... permissions) {
        if (permissions == null || permissions.length == 0) {
            return;
        }
        Log.e(TAG, "requestPermission " + permissions.length);
        for (int i = 0; i < permissions.length; i++) {
            Log.e(TAG, "requestPermission " + permissions[i]);
        }
        if (permissions.length == 1) {
            if (mApp.getPrefs().isPermissionNeverAskAgain(permissions[0])) {
                UIUtils.showDialog(this, getString(R.string.storage_denied_page_body),
                        getString(R.string.enable_storage_title),
                        getString(R.string.enable_storage_button), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                // Stored before leaving so onActivityResult can recheck this
                                // permission.
                                mSettingsPermission = permissions[0];
                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                            }
                        }, getString(R.string.cancel), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                return;
            }
        }

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION_CODE);
            return;
        }
        ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION_CODE);


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 100 is handled. An empty grantResults, which the platform returns when the
        // request is interrupted, stores nothing.
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE:
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                        // grantResults[i] answers permissions[i]; the preference is written before
                        // the hook runs, so isPermissionGranted already reflects it inside
                        // onPermissionGranted.
                        mApp.getPrefs().setPermissionGranted(permissions[i], granted);
                        onPermissionGranted(permissions[i], granted);
                        // A denial without a rationale to show means never ask again. A grant
                        // also gives no rationale, so it is not counted.
                        if (!granted && !shouldShowRequestPermissionRationale(permissions[i])) {
                            mApp.getPrefs().setPermissionNeverAskAgain(permissions[i], true);
                        }
                    }
                }
                return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the settings page: store what the user chose there.
        if (requestCode == REQUEST_PERMISSION_SETTING && mSettingsPermission != null) {
            // Read from the system because the user may have switched it either way on that page.
            boolean granted = ContextCompat.checkSelfPermission(this, mSettingsPermission) == PackageManager.PERMISSION_GRANTED;
            mApp.getPrefs().setPermissionGranted(mSettingsPermission, granted);
            onPermissionGranted(mSettingsPermission, granted);
        }
    }

    protected void onPermissionGranted(String permissionName, boolean granted) {

    }

    @Override
    public void onPageFinished() {

    }
}
