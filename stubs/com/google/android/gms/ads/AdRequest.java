// Stand-in for the Google Mobile Ads SDK: an empty ad request; no network, no real ads.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
