/*
 * Component that turns the AppModule and DataModule factories into providers once, in initialize,
 * and serves prefs(), networkChecker() and dataCacheManager() from them. Each factory is wrapped
 * by DoubleCheck.provider, which memoises the first result with double-checked locking, so each
 * binding is built at most once per component and shared across threads. Providers are lazy: for
 * example, the first prefs() call builds the TBApplication binding and then the Pref. Instances
 * come only from builder(), which requires an AppModule and supplies a default DataModule.
 */
package com.garbenix.gaming.dagger;

import android.net.ConnectivityManager;

import com.garbenix.gaming.TBApplication;
import com.garbenix.gaming.api.NetworkChecker;
import com.garbenix.gaming.managers.DataCacheManager;
import com.garbenix.gaming.managers.Pref;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  private Provider<TBApplication> provideTrollApplicationProvider;

  private Provider<Pref> provideHawkPrefsProvider;

  private Provider<ConnectivityManager> provideConnectivityManagerProvider;

  private Provider<NetworkChecker> provideNetworkCheckerProvider;

  private Provider<DataCacheManager> provideDataManagerProvider;

  private DaggerAppComponent(
      AppModule appModuleParam,
      DataModule dataModuleParam) {
    initialize(appModuleParam, dataModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: a provider field must be assigned before a factory that takes it is created.
   * That is why the application and ConnectivityManager providers come before Pref and
   * NetworkChecker; swapping them would pass null into those factories.
   */
  private void initialize(final AppModule appModuleParam, final DataModule dataModuleParam) {
    this.provideTrollApplicationProvider = DoubleCheck.provider(AppModule_ProvideTrollApplicationFactory.create(appModuleParam));
    this.provideHawkPrefsProvider = DoubleCheck.provider(AppModule_ProvideHawkPrefsFactory.create(appModuleParam, provideTrollApplicationProvider));
    this.provideConnectivityManagerProvider = DoubleCheck.provider(AppModule_ProvideConnectivityManagerFactory.create(appModuleParam));
    this.provideNetworkCheckerProvider = DoubleCheck.provider(AppModule_ProvideNetworkCheckerFactory.create(appModuleParam, provideConnectivityManagerProvider));
    this.provideDataManagerProvider = DoubleCheck.provider(DataModule_ProvideDataManagerFactory.create(dataModuleParam));
  }

  @Override
  public Pref prefs() {
    // Repeated calls return the same Pref instance because the provider is memoised.
    return provideHawkPrefsProvider.get();
  }

  @Override
  public NetworkChecker networkChecker() {
    return provideNetworkCheckerProvider.get();
  }

  @Override
  public DataCacheManager dataCacheManager() {
    return provideDataManagerProvider.get();
  }

  /**
   * Fluent builder whose setters reject null at once, while build() checks the required module.
   */
  public static final class Builder {
    private AppModule appModule;

    private DataModule dataModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder dataModule(DataModule dataModule) {
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }

    public AppComponent build() {
      // Throws IllegalStateException if appModule() was never called; no default exists because
      // AppModule's only constructor needs a TBApplication.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // DataModule has a no-argument constructor, so an unset module is simply replaced by a new
      // instance.
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      return new DaggerAppComponent(appModule, dataModule);
    }
  }
}
