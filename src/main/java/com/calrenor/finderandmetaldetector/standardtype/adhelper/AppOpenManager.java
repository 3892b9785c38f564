/*
 * Loads and shows an AdMob app-open ad each time the whole process comes back to the foreground.
 * The constructor registers the manager for per-activity callbacks, which keep currentActivity
 * pointing at the last started or resumed activity. It also observes ProcessLifecycleOwner, whose
 * ON_START calls showAdIfAvailable. One loaded ad is held in appOpenAd: loadAd fills it
 * asynchronously, and dismissal or a failed show clears it and starts the next load. The static
 * isShowingAd flag blocks a second show while an ad is on screen.
 */
package com.calrenor.finderandmetaldetector.standardtype.adhelper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.calrenor.finderandmetaldetector.R;
import com.calrenor.finderandmetaldetector.standardtype.MainActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import timber.log.Timber;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private final Pasa_N_Ac application;
    private AppOpenAd appOpenAd = null;
    private Activity currentActivity;
    /**
     * Static, so the flag is shared by every AppOpenManager instance in the process.
     */
    private static boolean isShowingAd = false;

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Returns early while an ad is held, so repeated calls never stack requests. A failed load is
     * ignored and leaves appOpenAd null, so the next showAdIfAvailable call requests again.
     */
    public void loadAd() {
        if (isAdAvailable()) {
            return;
        }
        AppOpenAd.AppOpenAdLoadCallback callback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError e) {
            }

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
            }
        };
        AdRequest request = createAdRequest();
        // 1 = portrait orientation
        AppOpenAd.load(application, application.getString(R.string.app_open_id), request, 1, callback);
    }

    /**
     * Only checks that an ad object is held; the ad's age is not tracked.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference when any activity is destroyed, so the next start or resume must
        // set it again before an ad can target it.
        currentActivity = null;
    }

    /**
     * Needs both a loaded ad and no ad on screen. If either is missing, it logs and calls loadAd,
     * which does nothing if an ad is already held.
     */
    public void showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable()) {
            Timber.tag("AppOpenManager").d("Will show ad.");
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // An app-open ad object is shown once, so the used one is dropped, the
                            // flag is released and a replacement is requested for the next
                            // foreground start.
                            appOpenAd = null;
                            isShowingAd = false;
                            loadAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            appOpenAd = null;
                            loadAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // When the current activity is MainActivity the callback is attached but nothing is
            // shown, and appOpenAd is kept for the next start.
            if (!(currentActivity instanceof MainActivity)) {
                appOpenAd.show(currentActivity);
            }
        } else {
            Timber.tag("AppOpenManager").d("Can not show ad.");
            loadAd();
        }
    }

    /**
     * Takes the Application because activity callbacks can only be registered there. The
     * process-wide observer makes onStart fire without any activity wiring it up.
     */
    public AppOpenManager(Pasa_N_Ac application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * ProcessLifecycleOwner emits ON_START when the app as a whole moves to the foreground, not on
     * every switch between its own activities.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Timber.tag("AppOpenManager").d("onStart");
    }
}
