/*
 * Presenter for the billing screen that owns one BillingView and a Billingnteractor. getViews
 * wraps the single view in a new one-element list on each call. getSubscriber builds an
 * AppSubscriber for JsonObject responses that only logs results and errors under the "Event" tag.
 */
package com.garbenix.gaming.billing;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.garbenix.gaming.api.requests.AppSubscriber;
import com.garbenix.gaming.mvp.base.AbstractPresenter;
import com.garbenix.gaming.mvp.base.BaseView;

import java.util.ArrayList;
import java.util.List;

public class BillingPresenterImpl extends AbstractPresenter<BillingView> implements BillingPresenter {
    private static final String TAG = "Event";


    private final BillingView mView;
    private final Billingnteractor mInteractor;


    public BillingPresenterImpl(Context context, BillingView view) {
        // The default interactor reads prefs from the global app component; the protected
        // constructor accepts another one.
        this(context, view, new Billingnteractor());
    }

    protected BillingPresenterImpl(Context context, BillingView view, Billingnteractor interactor) {
        super(context);
        mView = view;
        mInteractor = interactor;
    }


    @Override
    public List<BaseView> getViews() {
        final ArrayList<BaseView> navigationListing = new ArrayList<>(1);
        navigationListing.add(mView);
        return navigationListing;
    }


    AppSubscriber<? super JsonObject> getSubscriber() {
        return new AppSubscriber<JsonObject>() {

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onError: " + e.getMessage());
            }

            // Overriding onNext skips AppSubscriber's Level handling.
            @Override
            public void onNext(JsonObject item) {
                Log.e(TAG, "success " + item.toString());
            }
        };
    }


    @Override
    public void saveEvent() {


    }

}
