/*
 * Base interactor whose no-argument constructor fetches the application component and passes it to
 * a protected constructor that ignores it.
 */
package com.garbenix.gaming.mvp.interactors;

import com.garbenix.gaming.TBApplication;
import com.garbenix.gaming.dagger.AppComponent;

public class GenericInteractor {

    protected GenericInteractor(AppComponent appComponent){

    }

    public GenericInteractor(){
        this(TBApplication.getAppComponent());
    }
}
