/*
 * Gathers client details for API calls: optional consumer key and secret, the app version from the
 * package manager, and a user agent from the http.agent system property.
 */
package com.garbenix.gaming.api.OAuth;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class ClientConfiguration {
    private static final String HTTP_AGENT = "http.agent";

    public String versionName;
    public String appName;
    public String userAgent;
    public boolean signRequest;
    public ConsumerData consumerData;

    public ClientConfiguration(Context context, ConsumerData consumerData, String appName) {
        this.consumerData = consumerData;

        versionName = versionName == null ? getAppVersion(context) : versionName;

        this.appName = appName;
        userAgent = userAgent == null ? getUserAgent() : userAgent;
        // Only checks that the object is non-null; hasData separately checks that both strings are
        // non-empty.
        signRequest = consumerData != null;
    }

    private String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Also stores the raw property in userAgent, then returns it from the first space onward,
     * space included; e.g. "A/1 (B; C)" gives " (B; C)". A missing property gives an empty string.
     */
    public String getUserAgent() {
        userAgent = System.getProperty(HTTP_AGENT);
        if (userAgent != null) {
            return userAgent.substring(userAgent.indexOf(" "), userAgent.length());
        } else {
            return "";
        }
    }

    public static class ConsumerData {
        public final String consumerKey;
        public final String consumerSecret;

        public ConsumerData(String consumerKey, String consumerSecret) {
            this.consumerKey = consumerKey;
            this.consumerSecret = consumerSecret;
        }

        public boolean hasData() {
            return !TextUtils.isEmpty(consumerKey) && !TextUtils.isEmpty(consumerSecret);
        }
    }
}
