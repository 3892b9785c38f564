// Stand-in for the Google Mobile Ads SDK: shared show logic; the "ad" is shown and closed at once; no network, no real ads.
package com.google.android.gms.ads;

import android.app.Activity;

public abstract class FullScreenAd {

    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        }
    }
}
