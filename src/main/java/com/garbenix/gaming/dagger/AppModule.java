/*
 * Dagger module supplying app-wide singletons: the TBApplication given to the constructor, a Pref
 * built from it, the system ConnectivityManager, a NetworkChecker wrapping that manager, and a
 * fixed String. Dagger fills the parameters of provide methods from the other bindings here. So
 * Pref depends on the TBApplication binding, and NetworkChecker depends on the ConnectivityManager
 * binding.
 */
package com.garbenix.gaming.dagger;

import android.content.Context;
import android.net.ConnectivityManager;

import com.garbenix.gaming.TBApplication;
import com.garbenix.gaming.api.NetworkChecker;
import com.garbenix.gaming.managers.Pref;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {

    private final TBApplication mApplication;

    /**
     * Fixed, non-null value that provideBaseUrl binds as the singleton String.
     */
    private final String mBaseUrl = "null";

    public AppModule(TBApplication application) {
        mApplication = application;
    }

    @Provides
    @Singleton
    TBApplication provideTrollApplication() {
        return mApplication;
    }

    @Provides
    @Singleton
    Pref provideHawkPrefs(TBApplication application) {
        return new Pref(application);
    }

    @Provides
    @Singleton
    protected NetworkChecker provideNetworkChecker(ConnectivityManager cm) {
        return new NetworkChecker(cm);
    }

    @Provides
    @Singleton
    ConnectivityManager provideConnectivityManager() {
        // A null result from getSystemService is not handled here; the factory's checkNotNull
        // turns it into a NullPointerException.
        return (ConnectivityManager) mApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Provides
    @Singleton
    String provideBaseUrl() {
        return mBaseUrl;
    }
}
