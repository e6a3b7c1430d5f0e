/*
 * Stores the game's persistent state in Hawk key-value storage: progress (level and page), points,
 * the video-ad counter and per-page ad flags, premium and subscription flags, cached level
 * objects, permission flags and the saved user. The constructor initializes Hawk, and every other
 * method depends on that having run. Several keys are built by appending a level, page or
 * permission name to a fixed prefix, so each value of that suffix gets its own entry.
 * DataCacheManager reads and writes most of this state through `prefs()`.
 */
package com.garbenix.gaming.managers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.hawk.Hawk;
import com.garbenix.gaming.models.Level;
import com.garbenix.gaming.models.User;

import java.util.UUID;

public class Pref {


    private static final String KEY_USER_LEVEL = "user_level";
    private static final String KEY_USER_POINTS = "user_points";
    private static final String KEY_USER_PAGE = "user_page";
    private static final String KEY_USER_LAST_GAME = "key_user_last_game";
    private static final String KEY_USER_PAGE_VIDEO = "user_page_video";
    public static final String KEY_ADD_WATCHED_FOR_LEVEL = "KEY_ADD_WATCHED_FOR_LEVEL";
    private static final String KEY_SCREEN_WIDTH = "KEY_SCREEN_WIDTH";
    private static final String KEY_SCREEN_HEIGHT = "KEY_SCREEN_HEIGHT";
    private static final String KEY_NO_ADS = "key_no_ads";
    private static final String KEY_USER_LEVEL_DOWNLOADED_COMPLETED = "user_level_download_completed";
    public static final String KEY_ACCESS_TOKEN = "ACCESS_TOKEN";
    public static final String KEY_TOKEN_SECRET = "TOKEN_SECRET";
    private static final String NEVER_AGAIN = "NEVER_AGAIN";
    private static final String DEVICE_ID = "device_ic";
    private static final String KEY_IS_USER_CREATED = "KEY_IS_USER_CREATED";

    public Pref(Context context) {
        // Hawk must be built before any get or put, so a Pref has to be constructed before first
        // use.
        Hawk.init(context).build();
    }

    /**
     * Creates a random UUID on first call and stores it, so later calls return the same id.
     */
    public String getDeviceId() {
        String uniqueID = getString(DEVICE_ID, null);
        if (TextUtils.isEmpty(uniqueID)) {
            uniqueID = UUID.randomUUID().toString();
            putString(DEVICE_ID, uniqueID);
        }
        return uniqueID;
    }

    public void setCurrentLevelValue(int level) {
        Hawk.put(KEY_USER_LEVEL, level);
    }

    public void setLevelDownloadedCompleted(int level) {
        // One flag per level, stored under the prefix followed by the level number.
        Hawk.put(KEY_USER_LEVEL_DOWNLOADED_COMPLETED + level, true);
        Log.e("dev", "level" + level);
    }
    public boolean isLevelDownloadedCompleted(int level) {
        // The lookup uses the level plus one. For example, a call with 3 reads the flag written by
        // `setLevelDownloadedCompleted(4)`.
        level = level + 1;
        boolean value = Hawk.get(KEY_USER_LEVEL_DOWNLOADED_COMPLETED + level, false);
        Log.e("dev", "isLevelDownloadedCompleted " + level + " " + value);
        return value;
    }
    public int getCurrentLevel() {
        return Hawk.get(KEY_USER_LEVEL, 0);
    }

    /**
     * Adds to the stored total but returns the amount passed in. For example, stored 5 and
     * `setUserPoints(3)` stores 8 and returns 3.
     */
    public int setUserPoints(int userPoint) {
        Hawk.put(KEY_USER_POINTS, userPoint + getUserPoints());
        return userPoint;
    }

    public int getUserPoints() {
        // A new player starts with 5 points.
        return Hawk.get(KEY_USER_POINTS, 5);
    }

    public void setCurrentPageValue(int page) {
        // Every saved page also moves the ad counter one step closer to the next video.
        incremeantVideoPageValue();
        Hawk.put(KEY_USER_PAGE, page);
    }


    public void setAddWatchedForPage(int page) {
        // The flag is keyed by page index alone, and recording it restarts the ad counter at 1.
        Hawk.put(KEY_ADD_WATCHED_FOR_LEVEL + page, true);
        resetVideoPageValue();
    }

    public void setNoAdsVersion() {
        Hawk.put(KEY_NO_ADS, true);

    }

    public boolean isPremium() {
        // Either an active subscription or the no-ads purchase counts as premium.
        return isSubscribeEnabled() || Hawk.get(KEY_NO_ADS, false);
    }

    public boolean isWatchedAddForPage(int page) {
        return Hawk.get(KEY_ADD_WATCHED_FOR_LEVEL + page, false);
    }

    public int getCurrentPage() {
        return Hawk.get(KEY_USER_PAGE, 0);
    }

    public int getLastGamePlayed() {
        return Hawk.get(KEY_USER_LAST_GAME, 0);
    }

    public void setLastGamePlayed(int gamePlayed) {
        Hawk.put(KEY_USER_LAST_GAME, gamePlayed);
    }

    public boolean isNeedToWatchVideo(int counter) {
        // The stored value starts at 1 and rises by one per saved page. With a counter of 16, a
        // stored 15 gives false and a stored 16 gives true.
        return (counter - Hawk.get(KEY_USER_PAGE_VIDEO, 1)) <= 0;
    }

    public void incremeantVideoPageValue() {
        Hawk.put(KEY_USER_PAGE_VIDEO, Hawk.get(KEY_USER_PAGE_VIDEO, 1) + 1);
    }
    public void resetVideoPageValue() {
        Hawk.put(KEY_USER_PAGE_VIDEO, 1);
    }

    public int getScreenWidth() {
        return Hawk.get(KEY_SCREEN_WIDTH, 0);
    }

    public int getScreenHeight() {
        return Hawk.get(KEY_SCREEN_HEIGHT, 0);
    }

    public boolean isPermissionGranted(String key) {
        return Hawk.get(key, false);
    }

    public void setPermissionGranted(String key, boolean isGranted) {
        Hawk.put(key, isGranted);
    }

    public void setPermissionNeverAskAgain(String key, boolean neverAskAgain) {
        // Kept under a separate prefix so it does not clash with the granted flag stored under the
        // bare key.
        Hawk.put(NEVER_AGAIN + key, neverAskAgain);
    }

    public boolean isPermissionNeverAskAgain(String key) {
        return Hawk.get(NEVER_AGAIN + key, false);
    }

    /*
    GENERIC Hawk functions
     */
    public String getString(String pref_key, String defaultValue) {
        return Hawk.get(pref_key, defaultValue);
    }

    public Boolean getBoolean(String pref_key, boolean defaultValue) {
        return Hawk.get(pref_key, defaultValue);
    }

    public Long getLong(String pref_key, long defaultValue) {
        return Hawk.get(pref_key, defaultValue);
    }

    public void putString(String pref_key, String data) {
        Hawk.put(pref_key, data);
    }

    public void putLong(String pref_key, long data) {
        Hawk.put(pref_key, data);
    }

    public void putBoolean(String pref_key, boolean data) {
        Hawk.put(pref_key, data);
    }
    public boolean isTutorialLevel() {
        return getCurrentLevel() == DataCacheManager.TUTORIAL_LEVEL;
    }

    public void putLevel(int levelNum, Level data) {
        // Whole Level objects are cached per level number. `getLevelDetails` returns null for a
        // level never stored.
        Hawk.put("level_" + levelNum, data);
    }
    public Level getLevelDetails(int currentLevel) {
        return Hawk.get("level_" + currentLevel, null);
    }

    public String getName() {
        return Hawk.get("user_name", null);
    }

    public void setName(String name) {
        Hawk.put("user_name", name);
    }

    public String getUserId() {
        return Hawk.get("user_id", null);
    }

    public void setUserId(String userId) {
        Hawk.put("user_id", userId);
    }

    public boolean didShowPointsInfo() {
        return Hawk.get("did_show_points_info", false);
    }

    public void setDidShowPointsInfo() {
        Hawk.put("did_show_points_info", true);
    }

    public void setVideoWatchedForGame(boolean enabled){
        Hawk.put("video_watched_for_game", enabled);
    }

    public boolean isVideoWatchedForGame(){
        // Defaults to true when nothing has been saved yet.
        return Hawk.get("video_watched_for_game", true);
    }

    public void setCurrentUser(User user) {
        // The four user fields are stored under separate keys; other User fields are not saved.
        Hawk.put("firebase_username",user.username);
        Hawk.put("firebase_key",user.key);
        Hawk.put("firebase_extra",user.extra);
        Hawk.put("firebase_is_premium",user.isPremium);
    }
    public User getCurrentUser() {
        // Always returns a new User. Missing fields default to "" and 0, so callers tell a saved
        // user apart by a key above 0.
        User user = new User();
        user.username = Hawk.get("firebase_username","");
        user.extra = Hawk.get("firebase_extra","");
        user.isPremium = Hawk.get("firebase_is_premium",0);
        user.key = Hawk.get("firebase_key",0);
        return user;
    }


    public void saveSubscribe(boolean enabled) {
        Hawk.put("subscribed",enabled);
    }

    public boolean isSubscribeEnabled() {
        return Hawk.get("subscribed",false);
    }
}
