// Stand-in for the Google ads consent library (not served here): no network. The stored status
// (UNKNOWN until setConsentStatus) is posted back on the main looper, and the user's location
// counts as unknown, so isRequestLocationInEeaOrUnknown() is true.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static final ConsentInformation INSTANCE = new ConsentInformation();
    private ConsentStatus status = ConsentStatus.UNKNOWN;

    private ConsentInformation() {
    }

    public static ConsentInformation getInstance(Context context) {
        return INSTANCE;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        ConsentStatus current = getConsentStatus();
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(current));
    }

    public synchronized void setConsentStatus(ConsentStatus consentStatus) {
        status = consentStatus;
    }

    public synchronized ConsentStatus getConsentStatus() {
        return status;
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
