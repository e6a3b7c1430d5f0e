// Stand-in for the Google ads consent library (not served here): the user's consent.
package com.google.ads.consent;

public enum ConsentStatus { UNKNOWN, NON_PERSONALIZED, PERSONALIZED }
