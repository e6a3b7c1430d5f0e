/*
 * Factory for the TBApplication binding: get() returns whatever the AppModule was constructed
 * with, after a null check.
 */
package com.garbenix.gaming.dagger;

import com.garbenix.gaming.TBApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideTrollApplicationFactory implements Factory<TBApplication> {
  private final AppModule module;

  public AppModule_ProvideTrollApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public TBApplication get() {
    return provideTrollApplication(module);
  }

  public static AppModule_ProvideTrollApplicationFactory create(AppModule module) {
    return new AppModule_ProvideTrollApplicationFactory(module);
  }

  /**
   * The AppModule constructor does not check its argument, so a module built with null fails here
   * with NullPointerException on first use.
   */
  public static TBApplication provideTrollApplication(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideTrollApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
