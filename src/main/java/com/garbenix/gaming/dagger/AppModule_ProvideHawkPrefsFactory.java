/*
 * Factory for the Pref binding. Each get() takes the TBApplication from its provider and passes it
 * to AppModule.provideHawkPrefs, then rejects a null result. The factory does no caching itself;
 * the component wraps it so that Pref is built once.
 */
package com.garbenix.gaming.dagger;

import com.garbenix.gaming.TBApplication;
import com.garbenix.gaming.managers.Pref;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideHawkPrefsFactory implements Factory<Pref> {
  private final AppModule module;

  /**
   * Held as a provider so the application is resolved when get() runs, not when the factory is
   * constructed.
   */
  private final Provider<TBApplication> applicationProvider;

  public AppModule_ProvideHawkPrefsFactory(AppModule module,
      Provider<TBApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Pref get() {
    return provideHawkPrefs(module, applicationProvider.get());
  }

  public static AppModule_ProvideHawkPrefsFactory create(AppModule module,
      Provider<TBApplication> applicationProvider) {
    return new AppModule_ProvideHawkPrefsFactory(module, applicationProvider);
  }

  /**
   * Static form taking the application directly; the null check applies to the returned Pref, not
   * to the argument.
   */
  public static Pref provideHawkPrefs(AppModule instance, TBApplication application) {
    return Preconditions.checkNotNull(instance.provideHawkPrefs(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
