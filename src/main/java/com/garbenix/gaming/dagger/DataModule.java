/*
 * Supplies one DataCacheManager per component, created with its no-argument constructor on first
 * request and reused after that through the @Singleton scope.
 */
package com.garbenix.gaming.dagger;

import com.garbenix.gaming.managers.DataCacheManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Module class for Data encapsulation layer
 *
 */
@Module
public class DataModule {

    @Provides
    @Singleton
    public DataCacheManager provideDataManager() {
        return new DataCacheManager();
    }
}
