/*
 * Robolectric tests for the application class's ad and billing flow: the interstitial counter and
 * the ads it gates, the app-open ad shown on return from the background, the unlock screen's
 * ad-then-loading sequence and the effect of a delivered purchase. Each test zeroes the static
 * counter and builds a PremiumRewarded screen as the host whose next started activity is checked.
 * restart rebuilds the application's static state by calling onCreate again. launch also resets
 * the startup and process-lifecycle singletons so background and foreground events fire as on a
 * fresh process. Ad shows go through a loading dialog and a one second delay, which the tests
 * cover by idling the main looper.
 */
package com.calrenor.finderandmetaldetector.standardtype.adhelper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;

import ads.InterstitialManager;
import ads.LoadingDialog;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import c8.m0_2;
import com.calrenor.finderandmetaldetector.AdManager;
import com.calrenor.finderandmetaldetector.PremiumRewarded;
import com.calrenor.finderandmetaldetector.R;
import com.calrenor.finderandmetaldetector.TestHost;
import com.calrenor.finderandmetaldetector.Thanks;
import com.calrenor.finderandmetaldetector.premiumActivity;
import com.calrenor.finderandmetaldetector.roundshape.loading;
import com.calrenor.finderandmetaldetector.standardtype.MainActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsAndBillingTest {
    /**
     * The Robolectric application, which the test setup makes an instance of Pasa_N_Ac.
     */
    private final Pasa_N_Ac app = (Pasa_N_Ac) RuntimeEnvironment.getApplication();
    private Activity host;
    private Intent next;

    @Before
    public void setUp() {
        // The counter is static and would carry over from earlier tests, so it is zeroed first.
        Pasa_N_Ac.setInterstitialCounter(0);
        host = Robolectric.buildActivity(PremiumRewarded.class).setup().get();
        // Each flow under test should start exactly this intent, which is checked by identity.
        next = new Intent(host, Thanks.class);
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Intent started() {
        return shadowOf(host).getNextStartedActivity();
    }

    /** The host's next launch; a new process has no app-open manager yet. */
    private AppOpenManager restart() throws Exception {
        // Nulling the static field first shows whether onCreate creates a manager again; a premium
        // start leaves it null.
        field(Pasa_N_Ac.class, "appOpenManager").set(null, null);
        app.onCreate();
        // Runs the loads and registrations that onCreate posted.
        idle(0);
        return (AppOpenManager) field(Pasa_N_Ac.class, "appOpenManager").get(null);
    }

    /** As restart, with the startup provider first. Robolectric keeps its singletons between tests: reset them. */
    private AppOpenManager launch() throws Exception {
        // Clearing AppInitializer's instance lets the provider set up in TestHost.start initialise
        // its components again.
        field(AppInitializer.class, "sInstance").set(null, null);
        Object owner = ProcessLifecycleOwner.get();
        // Zero counters with pause and stop marked as sent make ProcessLifecycleOwner treat the
        // process as having no started activity, so the next activity start dispatches a fresh
        // start event.
        for (String f : new String[]{"startedCounter", "resumedCounter"}) field(owner.getClass(), f).setInt(owner, 0);
        for (String f : new String[]{"pauseSent", "stopSent"}) field(owner.getClass(), f).setBoolean(owner, true);
        TestHost.start();
        return restart();
    }

    /** Background for longer than ProcessLifecycleOwner's 700 ms, then back. */
    private static void leaveAndReturn(ActivityController<?> c) {
        c.pause().stop();
        idle(700);
        c.start();
    }

    @Test
    public void startLoadsInterstitialAndRegistersAppOpen() throws Exception {
        // Without a purchase, restart creates the app-open manager and loads an interstitial.
        assertNotNull(restart());
        assertNotNull(Pasa_N_Ac.interstitialManager.getInterstitialAd());
    }

    @Test
    public void appOpenAdLoadsOnStartAndShowsOnReturn() throws Exception {
        AppOpenManager m = launch();
        // No ad is loaded until an activity starts and the main looper runs.
        assertFalse(m.isAdAvailable());
        ActivityController<PremiumRewarded> c = Robolectric.buildActivity(PremiumRewarded.class).setup();
        idle(0);
        assertTrue(m.isAdAvailable());
        leaveAndReturn(c);
        assertFalse(m.isAdAvailable()); // shown and dropped
        idle(0);
        assertTrue(m.isAdAvailable()); // the next one
    }

    @Test
    public void appOpenAdIsNotShownOverStandardDetector() throws Exception {
        AppOpenManager m = launch();
        // The standard detector is the foreground screen here, so returning leaves the loaded ad
        // unused.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle(0);
        leaveAndReturn(c);
        assertTrue(m.isAdAvailable());
        // Reads the loaded ad and its callback by reflection so the test can report a failed show
        // through the ad's own callback.
        Object ad = field(AppOpenManager.class, "appOpenAd").get(m);
        ((FullScreenContentCallback) field(FullScreenAd.class, "callback").get(ad)).onAdFailedToShowFullScreenContent(new AdError());
        assertFalse(m.isAdAvailable()); // the failed ad is dropped
        idle(0);
        // After idling, a different ad object has been loaded.
        assertNotSame(ad, field(AppOpenManager.class, "appOpenAd").get(m));
    }

    @Test
    public void everyFifthCallShowsInterstitial() {
        idle(0);
        InterstitialAd ad = Pasa_N_Ac.interstitialManager.getInterstitialAd();
        // After a zeroed counter, the first four calls start next at once and show no dialog.
        for (int i = 0; i < 4; i++) {
            Pasa_N_Ac.showInterstitialEveryFourth(host, next);
            assertSame(next, started());
        }
        assertNull(ShadowDialog.getLatestDialog());
        // The fifth call shows the loading dialog and starts next only after one second, once the
        // ad has been shown; the counter then reads 0.
        Pasa_N_Ac.showInterstitialEveryFourth(host, next);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof LoadingDialog && d.isShowing());
        idle(1000);
        assertSame(next, started());
        assertFalse(d.isShowing());
        assertNotSame(ad, Pasa_N_Ac.interstitialManager.getInterstitialAd()); // shown, dropped, reloaded
        assertEquals(0, Pasa_N_Ac.getInterstitialCounter());
    }

    @Test
    public void fifthCallWithoutAdGoesOnAndKeepsCount() throws Exception {
        // A counter of 4 sends the next call down the ad path, but the ad is shown beforehand so
        // none is ready.
        Pasa_N_Ac.setInterstitialCounter(4);
        idle(0);
        Pasa_N_Ac.interstitialManager.getInterstitialAd().show(host);
        Pasa_N_Ac.showInterstitialEveryFourth(host, next);
        // With no ad ready, the call goes straight on without a dialog.
        assertSame(next, started());
        assertNull(ShadowDialog.getLatestDialog());
        idle(0);
        // With a reloaded ad the dialog shows, even for a null intent.
        Pasa_N_Ac.showInterstitialEveryFourth(host, null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        field(InterstitialManager.class, "interstitialAd").set(Pasa_N_Ac.interstitialManager, null); // gone during the delay
        // When the ad is gone after the delay the dialog still closes, and the counter stays at 4
        // in both cases.
        idle(1000);
        assertFalse(d.isShowing());
        assertEquals(4, Pasa_N_Ac.getInterstitialCounter());
    }

    @Test
    public void unlockShowsInterstitialThenClosesScreens() {
        idle(0);
        // The screen registered with AdManager is expected to finish along with the unlock screen.
        Activity replaced = Robolectric.buildActivity(premiumActivity.class).setup().get();
        AdManager.getInstance().start(replaced);
        InterstitialAd ad = Pasa_N_Ac.interstitialManager.getInterstitialAd();
        host = Robolectric.buildActivity(PremiumRewarded.class, new Intent().putExtra("detectortype", "digital")
                .putExtra("theamnumber", 2)).setup().get();
        // The unlock click shows the loading dialog and starts nothing until the one second delay
        // has passed; then loading starts, the ad is replaced and both screens finish.
        host.findViewById(R.id.unlock_button).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof LoadingDialog && d.isShowing());
        assertNull(started());
        idle(1000);
        assertEquals(loading.class.getName(), started().getComponent().getClassName());
        assertNotSame(ad, Pasa_N_Ac.interstitialManager.getInterstitialAd());
        assertFalse(d.isShowing());
        assertTrue(host.isFinishing() && replaced.isFinishing());
    }

    @Test
    public void interstitialAndStartWithoutAdOrFromOtherScreen() {
        idle(0);
        // Showing the ad first leaves none ready, so showInterstitialAndStart starts next at once
        // with no dialog.
        Pasa_N_Ac.interstitialManager.getInterstitialAd().show(host);
        Pasa_N_Ac.showInterstitialAndStart(host, next);
        assertSame(next, started());
        assertNull(ShadowDialog.getLatestDialog());
        idle(0);
        // From a premiumActivity registered with AdManager, next starts after the delay but the
        // caller is not finished.
        host = Robolectric.buildActivity(premiumActivity.class).setup().get();
        AdManager.getInstance().start(host);
        Pasa_N_Ac.showInterstitialAndStart(host, next);
        idle(1000);
        assertSame(next, started());
        assertFalse(host.isFinishing());
    }

    @Test
    public void onlyDeliveredPurchaseMakesNextStartPremium() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences("HayYaNahe", 0);
        // Opening the purchase screen writes nothing; only the purchase delivered through the
        // object in the billingClient field sets "value" to true.
        Pasa_N_Ac.showPurchaseScreen(host);
        assertFalse(prefs.contains("value"));
        ((m0_2) field(Pasa_N_Ac.class, "billingClient").get(null)).deliverPurchase(new ArrayList<>());
        assertTrue(prefs.getBoolean("value", false));
        // A restart after the purchase creates no app-open manager, and even with the counter at 4
        // both interstitial calls go straight to next with no dialog.
        assertNull(restart());
        Pasa_N_Ac.setInterstitialCounter(4);
        Pasa_N_Ac.showInterstitialEveryFourth(host, next);
        assertSame(next, started());
        Pasa_N_Ac.showInterstitialAndStart(host, next);
        assertSame(next, started()); // no ad, straight on
        assertNull(ShadowDialog.getLatestDialog());
    }
}
