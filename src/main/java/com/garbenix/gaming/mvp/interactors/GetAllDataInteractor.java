/*
 * Supplies level data as an RxJava Observable and holds string constants for request keys and like
 * and follow action codes. The constructor reads the preferences object from the application
 * component, and getLevelResponse emits one newly built Level without any network call.
 */
package com.garbenix.gaming.mvp.interactors;

import android.app.Activity;

import com.garbenix.gaming.TBApplication;
import com.garbenix.gaming.api.ServerAPI;
import com.garbenix.gaming.api.ServerNonOauthApi;
import com.garbenix.gaming.managers.Pref;
import com.garbenix.gaming.models.Level;

import rx.Observable;

public class GetAllDataInteractor {
    /**
     * Action codes are strings, with "1" for like or follow and "2" for unlike or unfollow, so the
     * two pairs share values.
     */
    public static final String LIKE = "1";
    public static final String UNLIKE = "2";

    public static final String FOLLOW = "1";
    public static final String UNFOLLOW = "2";

    public static final String TRACK_ID = "track_id";
    private static final String TRACK_OWNER = "track_owner";
    private static final String ID = "id";
    public static final String TYPE = "typeNew";
    public static final String EMAIL = "email";
    public static final String REASON = "reason";
    public static final String ACTION = "action";


    Activity activity;
    private ServerAPI mServerAPI;
    private ServerNonOauthApi mServerNonOauthApi;
    private Pref mPref;

    public GetAllDataInteractor() {
        mPref = TBApplication.getAppComponent().prefs();
    }

    /**
     * Emits a single fresh Level and completes; the caller chooses the threads.
     */
    public Observable<Level> getLevelResponse() {
        return Observable.just(new Level());
    }



}
