/*
 * Base RxJava subscriber for API responses that takes the app preferences when it is created and
 * does nothing on completion or error. Its onNext only reacts to Level values, handing their pages
 * to initResponseSongs, which returns the same list it was given.
 */
package com.garbenix.gaming.api.requests;

import com.garbenix.gaming.TBApplication;
import com.garbenix.gaming.managers.Pref;
import com.garbenix.gaming.models.Level;
import com.garbenix.gaming.models.Page;

import java.util.List;

import rx.Subscriber;

public abstract class AppSubscriber<T> extends Subscriber<T> {

    private final Pref mPref;

    public AppSubscriber() {
        // The application component must already exist before any subscriber is constructed.
        mPref = TBApplication.getAppComponent().prefs();
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(T t) {
        if (t instanceof Level) {
            Level item = (Level) t;
            initResponseSongs(item.pages);
        }
    }

    protected List<Page> initResponseSongs(List<Page> result) {
        for (Page item : result) {
        }
        return result;
    }

}
