/*
 * Presenter tying one GenericView to a GenericInteractor on top of AbstractPresenter. The public
 * constructor builds a default interactor, while the protected one accepts any interactor, so a
 * subclass can supply its own. The network checker comes from the application component, and
 * getViews gives AbstractPresenter a one-element list holding the view.
 */
package com.garbenix.gaming.mvp.presenters;

import android.content.Context;

import com.garbenix.gaming.TBApplication;
import com.garbenix.gaming.api.NetworkChecker;
import com.garbenix.gaming.mvp.base.AbstractPresenter;
import com.garbenix.gaming.mvp.base.BaseView;
import com.garbenix.gaming.mvp.interactors.GenericInteractor;
import com.garbenix.gaming.mvp.views.GenericView;

import java.util.ArrayList;
import java.util.List;

public class GenericPresenterImpl extends AbstractPresenter<GenericView> implements GenericSongPresenter {

    private final GenericInteractor mInteractor;
    private NetworkChecker mNetworkChecker;
    private final GenericView mView;

    public GenericPresenterImpl(Context context, GenericView view){
        this(context, view, new GenericInteractor());
    }

    protected GenericPresenterImpl(Context context, GenericView view, GenericInteractor interactor){
        super(context);
        mView = view;
        mInteractor = interactor;
        mNetworkChecker = TBApplication.getAppComponent().networkChecker();
    }

    @Override
    public List<BaseView> getViews() {
        // Capacity 1 because exactly one view is added; a null view still yields a list of size
        // one.
        ArrayList<BaseView> result = new ArrayList<>(1);
        result.add(mView);
        return result;
    }

}
