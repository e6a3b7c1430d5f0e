/*
 * Factory for the NetworkChecker binding. Each get() obtains a ConnectivityManager from its
 * provider and passes it to AppModule.provideNetworkChecker, then rejects a null result. The
 * factory does no caching itself; the component wraps it so that one checker is shared.
 */
package com.garbenix.gaming.dagger;

import android.net.ConnectivityManager;

import com.garbenix.gaming.api.NetworkChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideNetworkCheckerFactory implements Factory<NetworkChecker> {
  private final AppModule module;

  /**
   * In the component this is the memoised ConnectivityManager provider, so every NetworkChecker
   * built through it receives the same manager instance.
   */
  private final Provider<ConnectivityManager> cmProvider;

  public AppModule_ProvideNetworkCheckerFactory(AppModule module,
      Provider<ConnectivityManager> cmProvider) {
    this.module = module;
    this.cmProvider = cmProvider;
  }

  @Override
  public NetworkChecker get() {
    return provideNetworkChecker(module, cmProvider.get());
  }

  public static AppModule_ProvideNetworkCheckerFactory create(AppModule module,
      Provider<ConnectivityManager> cmProvider) {
    return new AppModule_ProvideNetworkCheckerFactory(module, cmProvider);
  }

  /**
   * Static form taking the manager directly; only the returned NetworkChecker is null-checked, not
   * the cm argument.
   */
  public static NetworkChecker provideNetworkChecker(AppModule instance, ConnectivityManager cm) {
    return Preconditions.checkNotNull(instance.provideNetworkChecker(cm), "Cannot return null from a non-@Nullable @Provides method");
  }
}
