package com.garbenix.gaming.mvp.base;

import android.content.Context;
import android.os.Bundle;

/**
 * Base class for all views.
 */
public abstract class BaseView {

    /**
     * This flag is only stored and returned here. The base class never reads it when saving or
     * restoring.
     */
    private boolean mClearSaveState;

    protected Context mContext;

    public BaseView(Context context) {
        mContext = context;
    }

    /**
     * Indicates whether Save state bundle has data for this view
     *
     * @param savedInstanceState Save state bundle
     * @return true if bundle contains saved data for this view, else false
     */
    public final boolean hasSavedData(Bundle savedInstanceState) {
        return hasSavedDataInternal(savedInstanceState);
    }

    /**
     * Save state of this view into destination bundle
     *
     * @param outState bundle to save state
     * @return destination bundle with view's state included
     */
    public final Bundle saveState(Bundle outState) {
        // The public entry points are final and only delegate, so subclasses change behaviour
        // through the Internal hooks.
        return saveStateInternal(outState);
    }

    /**
     * Restore state of this view from saved bundle
     *
     * @param savedInstanceState bundle with view's state
     */
    public final void restoreState(Bundle savedInstanceState) {
        restoreStateInternal(savedInstanceState);
    }

    /**
     * The key comes from the runtime class: a subclass QuizView yields "QuizView.LastResult". Two
     * views of the same class saving into one bundle share this key.
     */
    protected String getLastResultKey() {
        return getClass().getSimpleName() + ".LastResult";
    }

    /**
     * Internal indicates if bundle contains necessary data
     *
     * @param savedInstanceState bundle used to restore state
     * @return true if contains necessary data for this view, else false
     */
    protected abstract boolean hasSavedDataInternal(Bundle savedInstanceState);

    /**
     * Internal save state.
     *
     * @param outState bundle to save state into
     * @return destination bundle with view's state included
     */
    protected abstract Bundle saveStateInternal(Bundle outState);

    /**
     * Internal restore state
     *
     * @param savedInstanceState bundle with saved state contains view's saved data
     */
    protected abstract void restoreStateInternal(Bundle savedInstanceState);

    public boolean isClearSaveState() {
        return mClearSaveState;
    }

    public void setClearSaveState(boolean clearSaveState) {
        mClearSaveState = clearSaveState;
    }
}
