package com.garbenix.gaming.mvp.base;

import android.content.Context;

import com.garbenix.gaming.TBApplication;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base for presenters. It owns every subscription it starts so they can all be cancelled together.
 */
public abstract class AbstractPresenter<T> {

    protected final Context mContext;
    protected final CompositeSubscription mSubscriptions;
    protected TBApplication mApp;

    public AbstractPresenter(Context context) {
        mContext = context;
        mSubscriptions = new CompositeSubscription();
        // Throws ClassCastException unless the application class is TBApplication.
        mApp = (TBApplication) mContext.getApplicationContext();
    }

    /**
     * May return null, and the callers in this package check for that.
     */
    public abstract List<BaseView> getViews();

    protected void addSubscription(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    /**
     * Stops all requests by unsubscribing every added subscription.
     */
    public void stopAllRequests() {
        // A CompositeSubscription cannot be reused after this. Any later addSubscription is
        // unsubscribed immediately.
        mSubscriptions.unsubscribe();
    }

    public void unBindViews() {
        if (getViews() == null) {
            return;
        }

        for (BaseView view : getViews()) {
        }
    }

    /**
     * Checks if the first view is attached
     *
     * @return true if the views list exists and its first view is not null, else false
     */
    public boolean isViewAttached() {
        return getViews() != null && !getViews().isEmpty() && getViews().get(0) != null;
    }

}
