/*
 * Reports connectivity by asking the given ConnectivityManager for the active network: true when
 * one is reported, false when there is none.
 */
package com.garbenix.gaming.api;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

    private final ConnectivityManager connectivityManager;

    public NetworkChecker(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    public boolean isConnected() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        return true;
    }
}
