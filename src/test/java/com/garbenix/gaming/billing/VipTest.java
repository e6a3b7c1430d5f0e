/*
 * Covers the VIP subscription flow. It opens VIPDialog from the profile and from MainActivity's
 * no-ads icon, and checks the price it shows, its sound and confetti. It checks what billing does
 * with no store and with a store that consumes purchases, and the rules behind
 * TBApplication.isPremium and the server's free-mode flag. setUp registers a ShadowMediaPlayer
 * create listener that collects each MediaPlayer made during a test. shownDialog waits for the
 * fragment tagged with VIPDialog's class name, because the dialog is shown through the fragment
 * manager and appears only after queued work runs. ConsumingStore replaces the activity's billing
 * client when a consume has to succeed.
 */
package com.garbenix.gaming.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.garbenix.gaming.MainActivity;
import com.garbenix.gaming.R;
import com.garbenix.gaming.TBApplication;
import com.garbenix.gaming.TestApp;
import com.garbenix.gaming.activities.ProfileActivity;
import com.garbenix.gaming.managers.DataCacheManager;
import com.garbenix.gaming.models.User;
import com.garbenix.gaming.views.VIPDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;

@RunWith(RobolectricTestRunner.class)
public class VipTest {

    /**
     * JUnit makes a new test instance per test method, so this list only holds players created
     * during the current test.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        TestApp.reset();
        // Every MediaPlayer created from now on is added, so the last entry is the most recently
        // made sound.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @Test
    public void vipDialogFromProfileShowsPriceCelebratesAndBuyAsksBillingForPremium() {
        TestApp.startSplash();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.imageViewVIP).performClick();
        View dialog = shownDialog(profile).requireView();

        // With no server price configured the dialog shows the default 19.99.
        assertEquals("Only $19.99/Month \n 3 days FREE Trial!", ((TextView) dialog.findViewById(R.id.textViewPrice)).getText().toString());
        assertTrue(((KonfettiView) dialog.findViewById(R.id.viewKonfetti)).isActive());
        // The dialog's sound is the latest player created after the tap.
        MediaPlayer sound = players.get(players.size() - 1);
        assertEquals(R.raw.champions, shadowOf(sound).getSourceResId());
        assertTrue(sound.isPlaying());

        dialog.findViewById(R.id.btnBuy).performClick();
        // The product id is set to "premium" before billing is asked, even though the purchase
        // then fails.
        assertEquals("premium", ((BaseBillingActivity) profile).mProduct_id);
        // No store here: billing has no product to offer, the app says so and stays unpaid.
        assertEquals("Network error, please restart game and try again", ShadowToast.getTextOfLatestToast());
        // Without a store the purchase never starts, so the user stays unpaid.
        assertFalse(TBApplication.isPremium());

        // Back dismisses the dialog through the fragment manager; the idle lets that happen before
        // the fragment is looked up.
        dialog.findViewById(R.id.imageViewBack).performClick();
        TestApp.idleUntil(() -> true);
        assertNull(profile.getSupportFragmentManager().findFragmentByTag(VIPDialog.class.getName()));
        // Closing the dialog stops its sound.
        assertFalse(sound.isPlaying());
        // For a user who is not premium, the VIP row opens the dialog again.
        profile.findViewById(R.id.linVIP).performClick();
        assertNotNull(shownDialog(profile));
    }

    @Test
    public void vipDialogRecreatedWithItsScreenStillCloses() {
        TestApp.startSplash();
        ActivityController<ProfileActivity> screen = Robolectric.buildActivity(ProfileActivity.class).setup();
        screen.get().findViewById(R.id.imageViewVIP).performClick();
        shownDialog(screen.get());
        // Recreation destroys and rebuilds the activity, and the fragment manager brings the
        // dialog back. The dialog is fetched again from the new activity because the earlier one
        // belongs to the destroyed screen.
        screen.recreate();
        shownDialog(screen.get()).requireView().findViewById(R.id.imageViewBack).performClick();
        TestApp.idleUntil(() -> true);
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag(VIPDialog.class.getName()));
    }

    @Test
    public void vipIconOnMainOpensProfileWithTheDialogAtOnce() {
        MainActivity main = TestApp.startMain();
        // The no-ads icon starts ProfileActivity with the vipFLOW extra set to true.
        main.findViewById(R.id.imageViewNoAds).performClick();
        Intent intent = shadowOf(main).peekNextStartedActivity();
        assertTrue(intent.getBooleanExtra("vipFLOW", false));
        ProfileActivity profile = (ProfileActivity) TestApp.started(main).setup().get();
        // The extra alone makes the profile show the dialog, with no tap on the screen.
        assertNotNull(shownDialog(profile));
    }

    @Test
    public void priceComesFromTheServerConfigElse1999() {
        TestApp.startSplash();
        DataCacheManager data = ((TBApplication) RuntimeEnvironment.getApplication()).getDataCacheManager();
        // Before any server config the price is 19.99; an empty server price keeps that default,
        // and "4.99" replaces it.
        assertEquals("19.99", data.getPrice());
        TestApp.serverConfig(data, "", 0);
        assertEquals("19.99", data.getPrice());
        TestApp.serverConfig(data, "4.99", 0);
        // The profile is built directly with the vipFLOW extra, so the dialog reads the price set
        // just above.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("vipFLOW", true)).setup().get();
        TextView price = shownDialog(profile).requireView().findViewById(R.id.textViewPrice);
        assertEquals("Only $4.99/Month \n 3 days FREE Trial!", price.getText().toString());
    }

    @Test
    public void reportedPurchaseIsConsumedBeforePremiumAndACancelSaysSo() throws Exception {
        TestApp.startSplash();
        TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        Purchase purchase = TestApp.purchase("premium", 0);

        // An OK result with a premium purchase leads to a consume; with no store it never
        // completes, so neither the subscription flag nor premium is set.
        profile.onPurchasesUpdated(TestApp.billingResult(BillingClient.BillingResponseCode.OK), Collections.singletonList(purchase));
        TestApp.idleUntil(() -> true);
        // Billing reaches no store to consume it, so the purchase check stays in force.
        assertFalse(app.getPrefs().isSubscribeEnabled());
        assertFalse(TBApplication.isPremium());

        // A cancel comes with a null purchase list and only shows the cancel toast.
        profile.onPurchasesUpdated(TestApp.billingResult(BillingClient.BillingResponseCode.USER_CANCELED), null);
        assertEquals("בוטל", ShadowToast.getTextOfLatestToast());

        // A store that consumes the purchase: it makes the user premium.
        ((BaseBillingActivity) profile).mBillingClient = new ConsumingStore();
        profile.onPurchasesUpdated(TestApp.billingResult(BillingClient.BillingResponseCode.OK), Collections.singletonList(purchase));
        TestApp.idleUntil(() -> true);
        // Premium is granted only after the consume answers OK.
        assertTrue(TBApplication.isPremium());
    }

    @Test
    public void premiumFromSubscriptionNoAdsOrUserAndFreeModeForAUserWithTheServerFlag() {
        // No splash is started here; the application's Pref and DataCacheManager are used
        // directly.
        TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();
        DataCacheManager data = app.getDataCacheManager();
        assertFalse(TBApplication.isPremium());
        User vip = new User();
        vip.key = 4;
        vip.isPremium = 1;
        // A user with a key and isPremium set to 1 makes the app premium, and a plain new User
        // takes that away again.
        data.setCurrentUser(vip);
        assertTrue(TBApplication.isPremium());
        data.setCurrentUser(new User());
        assertFalse(TBApplication.isPremium());
        // The stored subscription alone turns premium on and off.
        app.getPrefs().saveSubscribe(true);
        assertTrue(TBApplication.isPremium());
        app.getPrefs().saveSubscribe(false);
        assertFalse(TBApplication.isPremium());
        // The no-ads version also counts as premium.
        app.getPrefs().setNoAdsVersion();
        assertTrue(TBApplication.isPremium());

        // Free mode needs both the server flag set to 1 and a signed-in user with a key: the flag
        // alone with the plain user gives false, and member with key 2 gives true.
        assertFalse(data.isFreeModeEnabledByServer());
        TestApp.serverConfig(data, null, 1);
        assertFalse(data.isFreeModeEnabledByServer());
        User member = new User();
        member.key = 2;
        data.setCurrentUser(member);
        assertTrue(data.isFreeModeEnabledByServer());
        // Turning the server flag back to 0 ends free mode even for the signed-in member.
        TestApp.serverConfig(data, null, 0);
        assertFalse(data.isFreeModeEnabledByServer());
    }

    /**
     * Waits until the dialog fragment is attached, then returns it; it fails by timing out inside
     * idleUntil if the dialog never appears.
     */
    private static VIPDialog shownDialog(ProfileActivity profile) {
        TestApp.idleUntil(() -> profile.getSupportFragmentManager().findFragmentByTag(VIPDialog.class.getName()) != null);
        return (VIPDialog) profile.getSupportFragmentManager().findFragmentByTag(VIPDialog.class.getName());
    }

    /** The test's own store: it consumes every purchase; nothing else is asked of it here. */
    private static class ConsumingStore extends BillingClient {
        /**
         * Answers at once with OK and the purchase's own token, before consumeAsync returns.
         */
        @Override public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
            listener.onConsumeResponse(TestApp.billingResult(BillingResponseCode.OK), params.getPurchaseToken());
        }
        /**
         * Reporting ready and connected lets the code go ahead and call consumeAsync.
         */
        @Override public boolean isReady() { return true; }
        @Override public int getConnectionState() { return ConnectionState.CONNECTED; }
        @Override public BillingResult isFeatureSupported(String feature) { return TestApp.billingResult(BillingResponseCode.OK); }
        @Override public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) { return TestApp.billingResult(BillingResponseCode.OK); }
        @Override public Purchase.PurchasesResult queryPurchases(String skuType) { return null; }
        @Override public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) { }
        @Override public void endConnection() { }
        @Override public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params, PriceChangeConfirmationListener listener) { }
        @Override public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) { }
        @Override public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) { }
        @Override public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) { }
        @Override public void startConnection(BillingClientStateListener listener) { }
    }
}
