/*
 * Serves as the Application: onCreate stores the singleton, builds the billing client and starts
 * the Mobile Ads SDK. It then creates the shared InterstitialManager, reads the saved premium flag
 * and, only for non-premium users, creates the AppOpenManager. Static helpers let activities put
 * navigation behind an interstitial: each either starts the next Intent at once, or shows a
 * loading dialog, waits one second, starts the Intent and shows the loaded ad. premiumPurchased
 * skips interstitials entirely, and interstitialCounter spaces the ads of
 * showInterstitialEveryFourth. The helpers use instance and interstitialManager, so they need
 * onCreate to have run.
 */
package com.calrenor.finderandmetaldetector.standardtype.adhelper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;

import ads.InterstitialManager;
import ads.LoadingDialog;

import c8.m0_2;
import c8.n0_2;

import com.calrenor.finderandmetaldetector.AdManager;
import com.calrenor.finderandmetaldetector.PremiumRewarded;
import com.calrenor.finderandmetaldetector.roundshape.MainActivity;
import com.calrenor.finderandmetaldetector.roundshape.loading;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import e8.f_2;

import java.util.ArrayList;
import java.util.List;

public class Pasa_N_Ac extends Application implements Application.ActivityLifecycleCallbacks {
    private static Pasa_N_Ac instance;
    public static boolean adsEnabled;
    /**
     * Set only by loadPremiumState. The billing callback writes the preference but not this field,
     * so a purchase affects ads from the next loadPremiumState call, which onCreate makes.
     */
    private static boolean premiumPurchased = false;
    private static AppOpenManager appOpenManager;
    private static m0_2 billingClient;
    public static String packageName = "com.calrenor.finderandmetaldetector";
    public static InterstitialManager interstitialManager;
    /**
     * Counts calls to showInterstitialEveryFourth that skipped the ad. From 0, calls one to four
     * raise it to 4 and navigate directly, and the fifth shows the ad and resets it to 0.
     * showInterstitialAndStart sets it to -1 when it is exactly 4, which delays the next
     * every-fourth ad by one more call.
     */
    private static int interstitialCounter = 0;
    private static boolean appInForeground = false;
    public static String[] pendingArgs = new String[1];

    static Pasa_N_Ac getInstance() {
        return instance;
    }

    static int getInterstitialCounter() {
        return interstitialCounter;
    }

    static void setInterstitialCounter(int value) {
        interstitialCounter = value;
    }

    public static void loadPremiumState() {
        // Private preferences file "HayYaNahe", key "value"; a missing key reads as false, so a
        // fresh install is treated as non-premium.
        SharedPreferences prefs = getInstance().getSharedPreferences("HayYaNahe", Context.MODE_PRIVATE);
        premiumPurchased = prefs.getBoolean("value", false);
    }

    public static void initAppOpen() {
        if (!premiumPurchased) {
            // Premium users never get an AppOpenManager, so no app-open ad is loaded or shown for
            // them; this depends on loadPremiumState having run first.
            appOpenManager = new AppOpenManager(getInstance());
        }
    }

    public static void loadInterstitial() {
        interstitialManager.loadAd();
    }

    public static void showPurchaseScreen(Activity activity) {
        // Passes packageName, the same string that setupBilling registers as the only entry of its
        // product list.
        billingClient.K0(activity, packageName);
    }

    public static void attachBanner(FrameLayout bannerContainer) {
        // Intentionally does nothing.
    }

    /**
     * Premium users are navigated at once. With an ad loaded and a live activity, navigation and
     * the ad wait one second behind a loading dialog. If the activity is finishing or destroyed,
     * nothing happens, not even navigation.
     */
    public static void showInterstitialAndStart(final Activity activity, final Intent nextIntent) {
        if (premiumPurchased) {
            if (nextIntent != null) {
                activity.startActivity(nextIntent);
            }
            return;
        }
        if (interstitialManager.getInterstitialAd() != null) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                final LoadingDialog progressDialog = new LoadingDialog(activity);
                progressDialog.show();
                try {
                    // new Handler() binds to the calling thread's Looper, so this must be called
                    // from the main thread. The catch blocks only cover creating and posting the
                    // Runnable, because run() executes later, outside them.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (nextIntent != null) {
                                activity.startActivity(nextIntent);
                            }
                            interstitialManager.getInterstitialAd().show(activity);

                            // Only an exact 4 is changed. For example, after four skipped
                            // every-fourth calls this sets -1, so five more skipped calls are
                            // needed before that helper shows an ad.
                            if (getInterstitialCounter() == 4) {
                                setInterstitialCounter(-1);
                            }
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // Activities of these three types are finished once the ad is shown,
                            // and AdManager is told. Any other activity stays in the back stack
                            // under the started Intent.
                            if (activity instanceof loading || activity instanceof PremiumRewarded || activity instanceof MainActivity) {
                                activity.finish();
                                AdManager.getInstance().onAdShown();
                            }
                        }
                    }, 1000);
                } catch (NullPointerException | IllegalArgumentException e) {
                    Log.e("TAG", "showInterstitialNow: " + e.getMessage());
                } catch (Exception e) {
                    Log.e("TAG", "showInterstitialNow: " + e.getMessage());
                }
            }
        } else {
            // No ad is ready: request one for a later call and navigate right away without the
            // dialog or delay.
            interstitialManager.loadAd();
            if (nextIntent != null) {
                activity.startActivity(nextIntent);
            }
        }
    }

    /**
     * Same gating as showInterstitialAndStart, but an ad is attempted only once
     * interstitialCounter has reached 4. This helper does not check whether the activity is
     * finishing before showing the dialog.
     */
    public static void showInterstitialEveryFourth(final Activity activity, final Intent nextIntent) {
        if (premiumPurchased) {
            if (nextIntent != null) {
                activity.startActivity(nextIntent);
            }
            return;
        }
        // Skip the ad until the counter reaches 4
        if (interstitialCounter < 4) {
            interstitialCounter++;
            if (nextIntent != null) {
                activity.startActivity(nextIntent);
            }
            return;
        }
        if (interstitialManager.getInterstitialAd() != null) {
            final LoadingDialog progressDialog = new LoadingDialog(activity);
            progressDialog.show();
            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (nextIntent != null) {
                            activity.startActivity(nextIntent);
                        }
                        // The ad is checked again after the delay. If none is present, the dialog
                        // is closed and a load requested, and the counter stays at 4, so the very
                        // next call tries to show again.
                        if (interstitialManager.getInterstitialAd() != null) {
                            interstitialManager.getInterstitialAd().show(activity);
                            if (!activity.isFinishing() && (progressDialog != null && progressDialog.isShowing())) {
                                progressDialog.dismiss();
                            }
                            // Reset only after an actual show, starting a new cycle of four
                            // skipped calls.
                            setInterstitialCounter(0);
                        } else {
                            if (!activity.isFinishing() && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            loadInterstitial();
                        }
                    }
                }, 1000);
            } catch (NullPointerException | IllegalArgumentException e) {
                Log.e("TAG", "showInterstitialNow: " + e.getMessage());
            } catch (Exception e) {
                Log.e("TAG", "showInterstitialNow: " + e.getMessage());
            }
        } else {
            interstitialManager.loadAd();
            if (nextIntent != null) {
                activity.startActivity(nextIntent);
            }
        }
    }

    /**
     * Builds the billing client with a product list holding only packageName and registers a
     * listener with six callbacks. Only a writes anything: it sets "value" to true in the same
     * preferences that loadPremiumState reads.
     */
    public void setupBilling() {
        List<String> skuList = new ArrayList<>();
        skuList.add(packageName);
        billingClient = new m0_2(this, "YOUR_BASE64_LICENSE_KEY")
                .P0(skuList)
                .Q()
                .R()
                .V()
                .T();
        billingClient.O0(new n0_2() {
                    @Override
                    public void f(d8.b_2 e, List purchases) {

                    }

                    @Override
                    public void d(m0_2 unused, e8.a_2 purchasesResult) {

                    }

                    @Override
                    public void b(f_2 e) {

                    }

                    @Override
                    public void a(List skuDetailsList) {
                        // Remember that the purchase was made
                        SharedPreferences premiumPrefs = Pasa_N_Ac.getInstance()
                                .getSharedPreferences("HayYaNahe", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = premiumPrefs.edit();
                        editor.putBoolean("value", true);
                        // apply() writes asynchronously and does not touch premiumPurchased, so
                        // ads continue in this process until the flag is reloaded.
                        editor.apply();
                    }

                    @Override
                    public void c(f_2 e) {

                    }

                    @Override
                    public void e(List purchases) {

                    }
                });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: loadPremiumState, initAppOpen and the InterstitialManager construction
        // below all reach the app through getInstance.
        instance = this;
        setupBilling();
        registerActivityLifecycleCallbacks(this);
        // The completion listener is empty, and the interstitial manager is created right after
        // without waiting for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {

            }
        });
        interstitialManager = new InterstitialManager(Pasa_N_Ac.getInstance());
        // Reads the premium flag before initAppOpen so premium users never get an AppOpenManager.
        loadPremiumState();
        initAppOpen();
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // True from any activity's resume until its pause; switching activities briefly sets it
        // false between one pause and the next resume.
        appInForeground = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        appInForeground = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
