/*
 * Sets up the app's shared services in onCreate: Firebase, the dependency component, the data
 * cache, analytics with the device id as user id, the ad network and Flurry. The component is
 * built before anything reads prefs or the data cache, and it is stored statically so activities
 * can reach prefs, the cache and premium state. logEvent sends each event to both Flurry and
 * Firebase, so it and isPremium rely on onCreate having run.
 */
package com.garbenix.gaming;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.facebook.ads.AudienceNetworkAds;
import com.flurry.android.FlurryAgent;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garbenix.gaming.dagger.AppComponent;
import com.garbenix.gaming.dagger.AppModule;
import com.garbenix.gaming.dagger.AppVisibilityState;
import com.garbenix.gaming.dagger.DaggerAppComponent;
import com.garbenix.gaming.managers.DataCacheManager;
import com.garbenix.gaming.managers.Pref;

import java.util.HashMap;
import java.util.Map;

import rx.subjects.BehaviorSubject;

public class TBApplication extends Application {

	protected Context mContext;
	/**
	 * Set once in onCreate; every static accessor here reads it.
	 */
	public static AppComponent mAppComponent;

	public static final String IRON_SOURCE_APP_KEY = "YOUR_IRONSOURCE_APP_KEY";

	private static FirebaseAnalytics mFirebaseAnalytics;

	/**
	 * Starts in FOREGROUND so a subscriber always gets a state at once, even before any visibility
	 * change is pushed.
	 */
	public BehaviorSubject<AppVisibilityState> mAppVisibilityStateBus =
			BehaviorSubject.create(AppVisibilityState.FOREGROUND);

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		mContext = this;

		FirebaseApp.initializeApp(mContext);
		mAppComponent = makeAppComponent().build();
		// The cache manager is given the component itself, so it must be built first.
		mAppComponent.dataCacheManager().init(this, mAppComponent);
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// Firebase events are keyed by the stored device id, not the account id.
		mFirebaseAnalytics.setUserId(mAppComponent.prefs().getDeviceId());
		AudienceNetworkAds.initialize(this);

		new FlurryAgent.Builder()
				.withLogEnabled(true)
				.build(this, "YOUR_FLURRY_API_KEY");

	}

	/**
	 * Flurry records the event under eventName, while Firebase records every event under "tb_name"
	 * with the name carried in the tag parameter; both get action as tb_name.
	 */
	public static void logEvent(String eventName,String action){
		Bundle params = new Bundle();

		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("tb_name", action);
		articleParams.put("tag", eventName);
		params.putString("tb_name", action);
		params.putString("tag", eventName);
		FlurryAgent.logEvent(eventName,articleParams);
		mFirebaseAnalytics.logEvent("tb_name", params);
	}

	protected DaggerAppComponent.Builder makeAppComponent() {
		return DaggerAppComponent.builder()
				.appModule(new AppModule(this));
	}

	public DataCacheManager getDataCacheManager() {
		return mAppComponent.dataCacheManager();
	}

	public static AppComponent getAppComponent() {
		return mAppComponent;
	}

	public Pref getPrefs() {
		return mAppComponent.prefs();
	}

	public static boolean isPremium(){
		// Delegates to the cache manager, so the answer reflects whatever purchase state it holds
		// at call time.
		return mAppComponent.dataCacheManager().isPremium();
	}

	public Context getContext() {
		return mContext;
	}
}
