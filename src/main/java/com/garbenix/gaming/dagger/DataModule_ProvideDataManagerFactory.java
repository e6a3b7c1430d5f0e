/*
 * Factory for the DataCacheManager binding: each get() calls DataModule.provideDataManager, which
 * creates a new manager every time. The component's DoubleCheck wrapper makes that happen only
 * once.
 */
package com.garbenix.gaming.dagger;

import com.garbenix.gaming.managers.DataCacheManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideDataManagerFactory implements Factory<DataCacheManager> {
  private final DataModule module;

  public DataModule_ProvideDataManagerFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public DataCacheManager get() {
    return provideDataManager(module);
  }

  public static DataModule_ProvideDataManagerFactory create(DataModule module) {
    return new DataModule_ProvideDataManagerFactory(module);
  }

  /**
   * Static form callable without a factory instance; it throws NullPointerException with the
   * message if the module ever returns null.
   */
  public static DataCacheManager provideDataManager(DataModule instance) {
    return Preconditions.checkNotNull(instance.provideDataManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
