/*
 * Keeps one interstitial ad ready. The constructor starts a load, and a successful load stores the
 * ad and attaches a dismissal callback. When the user closes the shown ad, the callback clears it
 * and loads the next one. getInterstitialAd returns null until the first load completes, and again
 * after each dismissal until the next load completes.
 */
package ads;

import android.content.Context;

import com.calrenor.finderandmetaldetector.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Keeps one interstitial loaded: starts loading at once, and drops and reloads it after each
 * showing.
 */
public class InterstitialManager {

    private final Context context;
    private InterstitialAd interstitialAd;

    public InterstitialManager(Context context) {
        this.context = context;
        loadAd();
    }

    public void loadAd() {
        InterstitialAd.load(context, context.getString(R.string.interstitial_id), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Clearing the field before reloading stops an ad that has already
                                // been shown from being handed out again while the next one loads.
                                interstitialAd = null;
                                loadAd();
                            }
                        });
                    }
                });
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }
}
