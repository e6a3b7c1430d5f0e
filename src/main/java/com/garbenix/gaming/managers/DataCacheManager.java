/*
 * Tracks the player's place in the game (level number and page index) and the remote data that
 * drives it. It restores the saved position from Pref, then pulls a config node, level
 * definitions, high-score lists and user records from a Firebase Realtime Database. `getNextPage`
 * hands out pages one at a time, inserts a video-ad page when the ad counter is due, and moves to
 * the next level at the end of the page list. The shared fields `mCurrentLevel`,
 * `mCurrentLevelNumber`, `mCurrentPage`, `mConfig` and `mUser` are filled partly by asynchronous
 * Firebase callbacks. `init` must run before any other method, because it sets `mAppComponent` and
 * `zipManager`.
 */
package com.garbenix.gaming.managers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.garbenix.gaming.TBApplication;
import com.garbenix.gaming.activities.ProfileActivity;
import com.garbenix.gaming.activities.UserActivity;
import com.garbenix.gaming.callbacks.ActivityFragmentListener;
import com.garbenix.gaming.callbacks.OnFinishLoadUserListener;
import com.garbenix.gaming.dagger.AppComponent;
import com.garbenix.gaming.models.Config;
import com.garbenix.gaming.models.Level;
import com.garbenix.gaming.models.Page;
import com.garbenix.gaming.models.User;
import com.garbenix.gaming.utls.Constants;
import com.garbenix.gaming.utls.Utils;
import com.garbenix.gaming.utls.ZipManager;

import java.io.File;
import java.util.List;

public class DataCacheManager {

    /**
     * Database instance that every read and write in this class is sent to.
     */
    public static final String FIREBASE_URL = "https://game-db.example";

    private static final boolean DEBUG_PAGES = false;
    private static final int DEBUG_LEVEL_PAGE = 0;

    /**
     * Price returned by `getPrice` until a config with a non-empty price has arrived.
     */
    private static final String DEFAULT_PRICE = "19.99";

    protected FirebaseUser currentUser;
    protected FirebaseAuth mAuth;

    /**
     * Pages between video ads when the config has no positive `video_counter`.
     */
    public static int PAGES_BEFORE_VIDEO = 16;
    /**
     * Level number that `init` treats as the tutorial, for which no saved level details are
     * loaded.
     */
    public static final int TUTORIAL_LEVEL = 0;

    private ActivityFragmentListener mActivityListener;
    private OnFinishLoadUserListener mUserLoadingListener;

    private Level mCurrentLevel;
    private Config mConfig;
    private User mUser;

    /**
     * -1 means the level has not yet been read from prefs; `getMediaFilePath` reloads it in that
     * case.
     */
    private int mCurrentLevelNumber = -1;
    /**
     * Index of the next page `getNextPage` will serve.
     */
    private int mCurrentPage = 0;
    ZipManager zipManager;
    private AppComponent mAppComponent;

    public Level getCurrentLevel() {
        return mCurrentLevel;
    }

    /**
     * `mAppComponent` is assigned first because `initUser` already reads prefs through it, while
     * `zipManager` is created only after `initUser`. The page index comes back as the one saved by
     * the last served page, so after a restart that page is served again. For the tutorial level
     * `mCurrentLevel` stays null unless `initFirstLevel` or `setLevelResponse` fills it.
     */
    public void init(Context context, AppComponent appComponent) {
        mAppComponent = appComponent;
        mAuth = FirebaseAuth.getInstance();
        currentUser = mAuth.getCurrentUser();
        initUser();
        zipManager = new ZipManager(context);
        mCurrentLevelNumber = mAppComponent.prefs().getCurrentLevel();
        mCurrentPage = mAppComponent.prefs().getCurrentPage();
        if (mCurrentLevel == null && !isTutorialLevel()) {
            mCurrentLevel = mAppComponent.prefs().getLevelDetails(mAppComponent.prefs().getCurrentLevel());
            Utils.logLevelPages(mCurrentLevel);
        }
        initVideoCounter();
        initDebugMode();
    }

    /**
     * Reads settings/config once into `mConfig`. Until the callback arrives, `getVideoCounter` and
     * `getPrice` return their defaults.
     */
    public void initVideoCounter() {
        FirebaseDatabase database = FirebaseDatabase.getInstance(DataCacheManager.FIREBASE_URL);
        final String mainKey = "settings";
        final String subKey = "config";

        DatabaseReference myRef = database.getReference(mainKey).child(subKey);
        ValueEventListener eventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                final GenericTypeIndicator<Config> genericTypeIndicator = new GenericTypeIndicator<Config>() {
                };
                // Null when the config node does not exist, which keeps the defaults in use.
                mConfig = dataSnapshot.getValue(genericTypeIndicator);
                myRef.removeEventListener(this);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        myRef.addListenerForSingleValueEvent(eventListener);
    }

    private void initDebugMode() {
    }

    /**
     * With no config, or `video_counter` 0, the result is `PAGES_BEFORE_VIDEO` (16); with
     * `video_counter` 10 it is 10.
     */
    public int getVideoCounter() {
        int videoCounter = PAGES_BEFORE_VIDEO;
        if (mConfig != null && mConfig.video_counter > 0) {
            videoCounter = mConfig.video_counter;
        }
        return videoCounter;
    }

    public String getPrice() {
        String price = DEFAULT_PRICE;
        // Both null and empty prices fall back to `DEFAULT_PRICE`.
        if (mConfig != null && mConfig.price != null && !TextUtils.isEmpty(mConfig.price)) {
            price = mConfig.price;
        }
        return price;
    }

    private void logAllPageLevels() {
        if (mCurrentLevel != null) {
            for (int i = 0; i < mCurrentLevel.pages.size(); i++) {
                Log.e("page", "page: " + i + " " + mCurrentLevel.pages.get(i).title);
            }
        }
    }

    public void attachListener(ActivityFragmentListener activityListener) {
        mActivityListener = activityListener;
    }

    public void attachHighScoreListener(OnFinishLoadUserListener listener) {
        mUserLoadingListener = listener;
    }

    private boolean isTutorialLevel() {
        return mCurrentLevelNumber == TUTORIAL_LEVEL;
    }

    /**
     * Builds the first level locally from Constants rather than reading it from the database.
     */
    public void initFirstLevel(Context context) {
        mCurrentLevel = Constants.buildFirstLevel(context);

    }

    public void getPages(String url) {
        FirebaseDatabase database = FirebaseDatabase.getInstance(FIREBASE_URL);
        DatabaseReference myRef = database.getReference("levels");
        myRef.child(url).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                final GenericTypeIndicator<List<Level>> genericTypeIndicator = new GenericTypeIndicator<List<Level>>() {
                };
                List<Level> objects = snapshot.getValue(genericTypeIndicator);
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    public void setLevelResponse(Level levelResponse) {
        mCurrentLevel = levelResponse;
    }

    public Level getLevelResponse() {
        return mCurrentLevel;
    }

    /**
     * If the user is not premium, the prefs video counter is due, and no ad is marked as watched
     * for the current page index, it returns a `VIDEO_ADD` page without advancing. The next call
     * then retries the same content page, and serves it only after `setAddWatchedForPage` records
     * the ad and resets the counter. Otherwise the page is returned, its index is saved (which
     * also bumps the video counter), and the index moves on.
     */
    public Page getNextPage() {
        Page page = null;
        if (mCurrentLevel != null && mCurrentLevel.pages != null && mCurrentPage < mCurrentLevel.pages.size()) {
            page = mCurrentLevel.pages.get(mCurrentPage);

            boolean isAddEnabledForCurrentPage = mAppComponent.prefs().isNeedToWatchVideo(getVideoCounter());
            if (!TBApplication.isPremium() && isAddEnabledForCurrentPage && !mAppComponent.prefs().isWatchedAddForPage(getCurrentPage())) {
                page = new Page(Constants.PAGE.VIDEO_ADD.type);
            } else {
                mAppComponent.prefs().setCurrentPageValue(mCurrentPage);
                mCurrentPage++;
            }

        } else {
            // Only at exactly one past the last page does the level advance. The method returns
            // null both then and when no level or page list is loaded.
            if (mCurrentLevel != null && mCurrentLevel.pages != null && mCurrentPage == mCurrentLevel.pages.size()) {
                increaseLevel();
                page = null;

            }
        }
        return page;
    }

    /**
     * Resolves a file inside the unzipped folder of the current level number. If the number is
     * still -1, it is read from prefs first.
     */
    public File getMediaFilePath(String fileName) {
        if (mCurrentLevelNumber < 0) {
            mCurrentLevelNumber = mAppComponent.prefs().getCurrentLevel();
        }
        String levelDir = zipManager.getDir(ZipManager.getZipFolderNameByLevel(mCurrentLevelNumber));
        return new File(levelDir, fileName);
    }

    public void increaseLevel() {
        // Based on the level saved in prefs, not on `mCurrentLevelNumber`. Until that saved level
        // is updated elsewhere, repeated calls give the same number. For example, saved level 2
        // always yields 3.
        mCurrentLevelNumber = mAppComponent.prefs().getCurrentLevel() + 1;
        mCurrentPage = 0;

        downloadLevelIfNeeded();
    }


    /**
     * Loads the cached level details for `mCurrentLevelNumber`. If they exist, the zip folder
     * exists, the download flag is set and a listener is attached, it reports the level as ready
     * and stops. Otherwise it fetches levels/<number> once, caches the result in prefs, and asks
     * the listener to download the zip when the folder is missing.
     */
    public void downloadLevelIfNeeded() {
        mCurrentLevel = mAppComponent.prefs().getLevelDetails(mCurrentLevelNumber);
        if (mCurrentLevel != null && isZipFileDownloaded() && mAppComponent.prefs().isLevelDownloadedCompleted(mCurrentLevel.level)) {
            //level is ready
            if (mActivityListener != null) {
                mActivityListener.onLevelIsReady();
                return;
            }
        }
        FirebaseDatabase database = FirebaseDatabase.getInstance(FIREBASE_URL);

        DatabaseReference myRef = database.getReference("levels");
        myRef.child(String.valueOf(mCurrentLevelNumber)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                final GenericTypeIndicator<Level> genericTypeIndicator = new GenericTypeIndicator<Level>() {
                };
                try {
                    // A missing node gives null, so `setLevel` throws and lands in the catch, just
                    // as a parse failure does.
                    mCurrentLevel = snapshot.getValue(genericTypeIndicator);
                    mAppComponent.prefs().putLevel(mCurrentLevelNumber, mCurrentLevel);
                    // The level number is set after the object is cached, so the copy stored in
                    // prefs holds the parsed value, not the one set here.
                    mCurrentLevel.setLevel(mCurrentLevelNumber);
                    if (!isZipFileDownloaded()) {
                        downloadAndUnzipFile();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    //if error occurred while parsing, delete the level files.
                    zipManager.deleteFolderOnError(ZipManager.getZipFolderNameByLevel(mCurrentLevelNumber));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }


    /**
     * Reads settings/highscore/users once as a list and hands it to `mUserLoadingListener`, if one
     * is attached. The list is null when the node is absent.
     */
    public void getHighScore() {
        FirebaseDatabase database = FirebaseDatabase.getInstance(FIREBASE_URL);
        final String mainKey = "settings";
        final String highScoreSubKey = "highscore";
        final String usersSubKey = "users";

        DatabaseReference myRef = database.getReference(mainKey).child(highScoreSubKey).child(usersSubKey);
        ValueEventListener eventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                final GenericTypeIndicator<List<User>> genericTypeIndicator = new GenericTypeIndicator<List<User>>() {
                };
                List<User> objects = dataSnapshot.getValue(genericTypeIndicator);
                if (mUserLoadingListener != null) {
                    mUserLoadingListener.onFinishLoading(objects);
                }
                myRef.removeEventListener(this);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        myRef.addListenerForSingleValueEvent(eventListener);
    }

    /**
     * Appends a new high-score entry under the next numeric key. The key of the last child is
     * taken as the highest id. For example, children 0 to 4 give "4", so the new id is 5; with no
     * children it starts from "-1", giving 0. Firebase may run `doTransaction` more than once, and
     * each run stores its id in prefs, so the last run's id is the one kept. On success the
     * `ProfileActivity` opens `UserActivity`.
     */
    public void updateScoreFromName(ProfileActivity profileActivity) {
        FirebaseDatabase database = FirebaseDatabase.getInstance(FIREBASE_URL);
        final String mainKey = "settings";
        final String highScoreSubKey = "highscore";
        final String usersSubKey = "users";

        DatabaseReference myRef = database.getReference(mainKey).child(highScoreSubKey).child(usersSubKey);
        myRef.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData currentData) {
                String lastId = "-1";
                for (MutableData data : currentData.getChildren()) {
                    lastId = data.getKey();
                }
                int userId = Integer.parseInt(lastId);
                userId++;
                mAppComponent.prefs().setUserId(userId + "");
                User user = new User();
                user.name = mAppComponent.prefs().getName();
                user.score = mAppComponent.prefs().getUserPoints();
                currentData.child(userId + "").setValue(user);
                return Transaction.success(currentData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot currentData) {
                // Nothing was saved: the user id set in doTransaction is dropped again.
                if (databaseError != null || !committed) {
                    mAppComponent.prefs().setUserId(null);
                } else if (profileActivity != null) {
                    profileActivity.startActivity(new Intent(profileActivity, UserActivity.class));

                }
            }
        });

    }


    /**
     * Overwrites the entry under the id saved in prefs by `updateScoreFromName` with the current
     * name and points. That id must already be set. The attached listener does nothing with the
     * result.
     */
    public void updateScore() {
        FirebaseDatabase database = FirebaseDatabase.getInstance(FIREBASE_URL);
        final String mainKey = "settings";
        final String highScoreSubKey = "highscore";
        final String usersSubKey = "users";

        DatabaseReference myRef = database.getReference(mainKey).child(highScoreSubKey).child(usersSubKey).child(mAppComponent.prefs().getUserId());
        User user = new User();
        user.name = mAppComponent.prefs().getName();
        user.score = mAppComponent.prefs().getUserPoints();

        myRef.setValue(user);
        ValueEventListener eventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

        myRef.addListenerForSingleValueEvent(eventListener);
    }

    /**
     * Checks only that the unzipped folder for `mCurrentLevelNumber` exists, not whether its
     * contents are complete.
     */
    private boolean isZipFileDownloaded() {
        return zipManager.isZipFolderExists(ZipManager.getZipFolderNameByLevel(mCurrentLevelNumber));
    }

    /**
     * Downloading itself is left to the attached listener; with none attached, nothing is
     * downloaded.
     */
    private void downloadAndUnzipFile() {
        if (mActivityListener != null) {
            mActivityListener.downloadZip(mCurrentLevel);
        }
    }

    public ZipManager getZipManager() {
        return zipManager;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    
/*
    USER MANAGEMENT
     */

    private void initUser() {
        // `getCurrentUser` returns key 0 when nothing is saved, so only a user saved with a
        // positive key is restored and refreshed.
        User savedUser = mAppComponent.prefs().getCurrentUser();
        if (savedUser.key > 0) {
            mUser = savedUser;

            loadUserDetails();
        }
    }

    /**
     * Needs `mUser` to be set. It replaces `mUser` with the server copy from users/<key> when that
     * node exists and keeps the local copy otherwise.
     */
    public void loadUserDetails() {
        FirebaseDatabase database = FirebaseDatabase.getInstance(FIREBASE_URL);
        final String mainKey = "users";

        DatabaseReference myRef = database.getReference(mainKey).child("" + mUser.key);
        ValueEventListener eventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                final GenericTypeIndicator<User> genericTypeIndicator = new GenericTypeIndicator<User>() {
                };

                User user = dataSnapshot.getValue(genericTypeIndicator);
                if (user != null) {
                    mUser = user;
                    TBApplication.logEvent("logged_in", "" + user.username);
                    Log.e("dev", "block" + mUser.block);
                }
                myRef.removeEventListener(this);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        myRef.addListenerForSingleValueEvent(eventListener);
    }

    /**
     * Premium if prefs report a subscription or no-ads purchase, or if the loaded user record has
     * `isPremium` equal to 1.
     */
    public boolean isPremium() {
        boolean isPremium = mAppComponent.prefs().isPremium();
        if (!isPremium) {
            isPremium = mUser != null && (mUser.isPremium == 1);
        }
        return isPremium;
    }

    public void setCurrentUser(User user) {
        mAppComponent.prefs().setCurrentUser(user);
        mUser = user;
    }

    /**
     * Never returns null. It creates and keeps an empty User when none is loaded.
     */
    public User getUser() {
        if(mUser == null){
            mUser = new User();
        }
        return mUser;
    }

    /**
     * Copies the prefs points into `mUser` and writes the whole object to users/<key>, replacing
     * that node. `mUser` must not be null.
     */
    public void setUserScore() {
        mUser.score = mAppComponent.prefs().getUserPoints();
        FirebaseDatabase database = FirebaseDatabase.getInstance(FIREBASE_URL);
        final String mainKey = "users";

        DatabaseReference myRef = database.getReference(mainKey).child("" + mUser.key);

        myRef.setValue(mUser);
        ValueEventListener eventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        myRef.addListenerForSingleValueEvent(eventListener);
    }

    public boolean isUserExists() {
        return mUser != null && mUser.key > 0;
    }

    /**
     * Needs both a user with a positive key and a loaded config whose `free` value is above 0.
     */
    public boolean isFreeModeEnabledByServer() {
        if(isUserExists() && mConfig != null && mConfig.free > 0){
            return true;
        }

        return false;
    }
}
