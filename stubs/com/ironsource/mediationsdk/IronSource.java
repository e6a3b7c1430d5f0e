// Stand-in for the IronSource mediation SDK (not served here): no ad network. No rewarded video is
// available unless a test calls setRewardedVideoAvailable(true). Showing one posts opened, started,
// ended, rewarded and closed to the listener on the main looper, and uses it up (no longer
// available afterwards). Showing when none is available posts onRewardedVideoAdShowFailed.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {

    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL }

    private static RewardedVideoListener listener;
    private static boolean available;

    private IronSource() {
    }

    /** Test hook: makes a rewarded video available (or not) and tells the listener if it changed. */
    public static synchronized void setRewardedVideoAvailable(boolean isAvailable) {
        if (available == isAvailable) return;
        available = isAvailable;
        RewardedVideoListener l = listener;
        if (l != null) post(() -> l.onRewardedVideoAvailabilityChanged(isAvailable));
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static void setUserId(String userId) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static synchronized void setRewardedVideoListener(RewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static synchronized boolean isRewardedVideoAvailable() {
        return available;
    }

    public static synchronized void showRewardedVideo(String placementName) {
        RewardedVideoListener l = listener;
        if (!available) {
            if (l != null) post(() -> l.onRewardedVideoAdShowFailed(new IronSourceError(509, "No ads to show")));
            return;
        }
        available = false;
        if (l == null) return;
        Placement placement = new Placement(placementName == null ? "DefaultRewardedVideo" : placementName);
        post(() -> {
            l.onRewardedVideoAdOpened();
            l.onRewardedVideoAvailabilityChanged(false);
            l.onRewardedVideoAdStarted();
            l.onRewardedVideoAdEnded();
            l.onRewardedVideoAdRewarded(placement);
            l.onRewardedVideoAdClosed();
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
