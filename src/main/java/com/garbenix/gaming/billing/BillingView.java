/*
 * Billing view that keeps an OnFinishLoadNextLevelListener callback. Its state hooks keep nothing:
 * hasSavedDataInternal always answers false and saveStateInternal hands back the given bundle
 * unchanged.
 */
package com.garbenix.gaming.billing;

import android.content.Context;
import android.os.Bundle;

import com.garbenix.gaming.callbacks.OnFinishLoadNextLevelListener;

public class BillingView extends BillingPresenter.View {

    OnFinishLoadNextLevelListener mCallback;


    public BillingView(Context context, OnFinishLoadNextLevelListener callBack) {
        super(context);
        mCallback = callBack;
    }


    @Override
    public boolean hasSavedDataInternal(Bundle data) {
        getLastResultKey();
        return false;
    }

    @Override
    public void restoreStateInternal(Bundle data) {
        getLastResultKey();
    }

    @Override
    public Bundle saveStateInternal(Bundle data) {
        return data;
    }


}
