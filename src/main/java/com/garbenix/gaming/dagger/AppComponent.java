/*
 * Dagger component built from AppModule and DataModule that exposes Pref, NetworkChecker and
 * DataCacheManager. The @Singleton scope makes each provision method return one shared instance
 * per component.
 */
package com.garbenix.gaming.dagger;

import com.garbenix.gaming.api.NetworkChecker;
import com.garbenix.gaming.managers.DataCacheManager;
import com.garbenix.gaming.managers.Pref;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(
        modules = {
                AppModule.class,
                DataModule.class
        }
)
public interface AppComponent {

    Pref prefs();

    NetworkChecker networkChecker();

    DataCacheManager dataCacheManager();
}
