/*
 * Base activity for HTML games shipped in the app's assets and run in a Cordova web view. A
 * subclass names its game folder through getUrlGamePath; onCreate loads that game's page and then
 * asks the consent SDK for the user's ad consent. It shows a consent form when the status is
 * unknown and the request comes from the EEA or an unknown location, and otherwise records a
 * status. Resume and pause are passed on to IronSource, and destroy logs a finished event named
 * after the game folder.
 */
package com.garbenix.gaming.games;

import android.os.Bundle;
import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.ironsource.mediationsdk.IronSource;
import com.garbenix.gaming.TBApplication;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.cordova.CordovaActivity;

public class GameCordobaActivity extends CordovaActivity {
    public static final int dialog_input_text_color = android.R.color.white;
    public static final int dialog_theme = android.R.style.Theme_Material_Dialog_Alert;

    // Each game's folder under assets/www; the same name follows "game_" in its start and
    // finished events.
    public static final String GAME_LUDO_PATH = "ludo";
    public static final String GAME_BEE_PATH = "bee";
    public static final String GAME_BLOCK_PUZZLE_PATH = "block_puzzle";
    public static final String GAME_BLACK_JACK_PATH = "blackjack";
    public static final String GAME_KNIFE_PATH = "knife";
    public static final String GAME_MAGIC_PATH = "magic_inspector";
    public static final String GAME_YOGA_PATH = "yoga";
    public static final String GAME_ZUMBLA_PATH = "zumbla";
    public static final String GAME_POKER_PATH = "poker";
    public static final String GAME_RUMBLE_PATH = "rumble";

    /**
     * Null until the UNKNOWN branch builds it; showform reads it once the form has loaded.
     */
    ConsentForm form;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // enable Cordova apps to be started in the background
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getBoolean("cdvStartInBackground", false)) {
            moveTaskToBack(true);
        }
        // The game starts loading first, so play does not wait for the consent reply.
        loadUrl(getGameUrl());

        // Provide publisher IDs associated with this app to initialize the SDK.
        String[] publisherIds = {"pub-0000000000000000"};
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // The reply arrives later through this listener, after onCreate has returned.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.d(TAG, "onConsentInfoUpdated");
                switch (consentStatus) {
                    case PERSONALIZED:
                        Log.d(TAG, "PERSONALIZED");
                        // Stores the status that was just reported; the NON_PERSONALIZED case does
                        // the same.
                        ConsentInformation.getInstance(GameCordobaActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                        break;
                    case NON_PERSONALIZED:
                        Log.d(TAG, "NON_PERSONALIZED");
                        ConsentInformation.getInstance(GameCordobaActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        break;
                    case UNKNOWN:
                        Log.d(TAG, "UNKNOWN");
                        // Only EEA or unknown-location requests get the form; other users are
                        // recorded as PERSONALIZED below.
                        if (ConsentInformation.getInstance(GameCordobaActivity.this).
                                isRequestLocationInEeaOrUnknown()) {
                            URL privacyUrl = null;
                            try {
                                privacyUrl = new URL("https://privacy.example/privacy");
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            // The form offers both personalized and non-personalized ads; its
                            // loaded callback shows it through showform.
                            form = new ConsentForm.Builder(GameCordobaActivity.this, privacyUrl)
                                    .withListener(new ConsentFormListener() {
                                        @Override
                                        public void onConsentFormLoaded() {
                                            Log.d(TAG, "onConsentFormLoaded");
                                            showform();
                                        }

                                        @Override
                                        public void onConsentFormOpened() {
                                            Log.d(TAG, "onConsentFormOpened");
                                        }

                                        @Override
                                        public void onConsentFormClosed(
                                                ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                            Log.d(TAG, "onConsentFormClosed");
                                            // Consent form was closed.
                                        }

                                        @Override
                                        public void onConsentFormError(String errorDescription) {
                                            Log.d(TAG, "onConsentFormError");
                                            Log.d(TAG, errorDescription);
                                            // Consent form error.
                                        }
                                    })
                                    .withPersonalizedAdsOption()
                                    .withNonPersonalizedAdsOption()
                                    .build();

                            // Called after form is assigned, so showform finds it non-null when
                            // the loaded callback runs.
                            form.load();
                        }
                        else {
                            Log.d(TAG, "PERSONALIZED else");
                            ConsentInformation.getInstance(GameCordobaActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                        }
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // Nothing is stored on failure; the error text is only logged.
                Log.d(TAG, "onFailedToUpdateConsentInfo");
                Log.d(TAG, errorDescription);
                // User's consent status failed to update.
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with IronSource.onPause below, as the IronSource SDK expects for each activity.
        IronSource.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The event name comes from the game folder, so KnifeActivity logs "game_knife"; a null
        // path concatenates as "game_null".
        TBApplication.logEvent("game_"+getUrlGamePath(),"finished");
    }

    /**
     * The game's folder under assets/www. Every game overrides it; this base has none.
     */
    protected String getUrlGamePath() {
        return null;
    }

    /**
     * The game's page in the app's assets. Without a game path, Cordova's own start page from
     * config.xml is loaded.
     */
    protected String getGameUrl() {
        String path = getUrlGamePath();
        // For the folder "knife" this gives the index.html inside www/knife in the assets.
        return path == null ? launchUrl : "file:///android_asset/www/" + path + "/index.html";
    }

    /**
     * Called from the form's loaded callback; the null check guards against a form that was never
     * built.
     */
    private void showform() {
        // Consent form loaded successfully.
        if (form != null) {
            Log.d(TAG, "show ok");
            form.show();
        }
    }
}
