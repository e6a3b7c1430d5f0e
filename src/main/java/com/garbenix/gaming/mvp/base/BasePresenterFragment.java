/*
 * Base Fragment that ties a list of presenters to the fragment lifecycle. onCreate fetches the
 * application, its DataCacheManager and the Pref instance. Save and restore hand the state Bundle
 * to every non-null view of every presenter, and onDestroy stops each presenter's requests and
 * unbinds its views. Only presenters in mPresenters take part, and logEvent reports a Flurry
 * event.
 */
package com.garbenix.gaming.mvp.base;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.flurry.android.FlurryAgent;
import com.garbenix.gaming.TBApplication;
import com.garbenix.gaming.managers.DataCacheManager;
import com.garbenix.gaming.managers.Pref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasePresenterFragment extends Fragment {

    /**
     * Nothing in this class adds to the list. Every lifecycle loop walks it, so a presenter left
     * out never saves state or stops its requests.
     */
    protected final List<AbstractPresenter> mPresenters = new ArrayList<>();
    protected DataCacheManager mDataCacheManager;
    protected TBApplication mApp;
    protected Pref mPref;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is non-null here because onCreate runs after attach. The cast works only
        // when the application class is TBApplication.
        mApp = (TBApplication) getActivity().getApplicationContext();
        mDataCacheManager = mApp.getDataCacheManager();
        mPref = TBApplication.getAppComponent().prefs();

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A null bundle means a fresh start with nothing to restore, so no view is asked to
        // restore.
        if (savedInstanceState == null) {
            return;
        }
        for (AbstractPresenter presenter : mPresenters) {
            List<BaseView> views = presenter.getViews();
            if (views != null) {
                for (BaseView view : views) {
                    if (view != null) {
                        view.restoreState(savedInstanceState);
                    }
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (AbstractPresenter presenter : mPresenters) {
            List<BaseView> views = presenter.getViews();
            if (views != null) {
                for (BaseView view : views) {
                    if (view != null) {
                        // Each view receives the bundle the previous view returned. The framework
                        // keeps only the object it passed in, so a view must add to that bundle
                        // rather than return a new one.
                        outState = view.saveState(outState);
                    }
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        for (AbstractPresenter presenter : mPresenters) {
            // This unsubscribes the presenter's CompositeSubscription. After that, RxJava
            // unsubscribes anything later added to it at once, so a presenter cannot be reused
            // after onDestroy.
            presenter.stopAllRequests();
            presenter.unBindViews();
        }
    }

    /**
     * Sends the event to Flurry with two parameters: the file name under tb_name and the event
     * name again under tag.
     */
    protected void logEvent(String eventName, String fileName) {
        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("tb_name", fileName);
        articleParams.put("tag", eventName);
        FlurryAgent.logEvent(eventName, articleParams);
    }
}
