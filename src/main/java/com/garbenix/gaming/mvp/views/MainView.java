/*
 * View for level loading that relays presenter events to an IGetDataCallback: a downloaded level,
 * the first level being ready, and loading turning on or off. Each relay is skipped when the
 * callback is null. It saves no state: hasSavedDataInternal reports false and saveStateInternal
 * returns null rather than the bundle.
 */
package com.garbenix.gaming.mvp.views;

import android.content.Context;
import android.os.Bundle;

import com.garbenix.gaming.callbacks.IGetDataCallback;
import com.garbenix.gaming.models.Level;
import com.garbenix.gaming.mvp.presenters.GetAllDataPresenter;

public class MainView extends GetAllDataPresenter.View {

    private final IGetDataCallback mCallback;

    public MainView(Context context, IGetDataCallback callback) {
        super(context);
        mCallback = callback;
    }

    @Override
    public void onLevelResponse(Level level) {
        if (mCallback != null) {
            mCallback.onLevelDownload(level);
        }
    }

    public void onFirstLevelResponse() {
        if (mCallback != null) {
            mCallback.onFirstLevelResponse();
        }

    }

    public void showLoading(boolean show) {
        if (mCallback != null) {
            mCallback.showLoading(show);
        }
    }


    @Override
    protected boolean hasSavedDataInternal(Bundle state) {
        return false;
    }

    @Override
    protected void restoreStateInternal(Bundle outState) {
    }

    @Override
    protected Bundle saveStateInternal(Bundle outState) {
        return null;
    }
}
