/*
 * Holds the preferences taken from an app component: the public constructor uses the
 * application-wide component and the protected one accepts any. saveScore ignores the level and
 * returns an Observable that emits a single null.
 */
package com.garbenix.gaming.billing;

import com.google.gson.JsonObject;
import com.garbenix.gaming.TBApplication;
import com.garbenix.gaming.dagger.AppComponent;
import com.garbenix.gaming.managers.Pref;
import com.garbenix.gaming.models.Level;

import rx.Observable;

public class Billingnteractor {

    private final Pref mPref;

    public Billingnteractor() {
        this(TBApplication.getAppComponent());
    }

    protected Billingnteractor(AppComponent appComponent) {
        super();
        mPref = appComponent.prefs();
    }

    public Observable<JsonObject> saveScore(final Level item) {

        return Observable.just(null);
    }

    public Pref getPref() {
        return mPref;
    }
}
