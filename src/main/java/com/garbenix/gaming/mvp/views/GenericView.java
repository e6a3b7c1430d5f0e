/*
 * View for the generic presenter that forwards each received Level to an IGenericDataCallback when
 * one is set. It keeps no saved state: hasSavedDataInternal always returns false and
 * saveStateInternal returns the bundle unchanged, while the check and restore hooks only call
 * getLastResultKey from BaseView.
 */
package com.garbenix.gaming.mvp.views;

import android.content.Context;
import android.os.Bundle;

import com.garbenix.gaming.callbacks.IGenericDataCallback;
import com.garbenix.gaming.models.Level;
import com.garbenix.gaming.mvp.presenters.GenericSongPresenter;

public class GenericView extends GenericSongPresenter.View {

    IGenericDataCallback mCallback;

    public GenericView(Context context, IGenericDataCallback callback) {
        super(context);
        mCallback = callback;
    }

    @Override
    public void onEventsReceivedResponse(Level level) {
        if (mCallback != null) {
            mCallback.onLevelResponse(level);
        }
    }

    @Override
    public boolean hasSavedDataInternal(Bundle bundle) {
        getLastResultKey();
        return false;
    }

    @Override
    public void restoreStateInternal(Bundle bundle) {
        getLastResultKey();
    }

    @Override
    public Bundle saveStateInternal(Bundle outState) {
        return outState;
    }

}
