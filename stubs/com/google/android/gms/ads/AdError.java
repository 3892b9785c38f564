// Stand-in for the Google Mobile Ads SDK: an error type of the callbacks; no network, no real ads.
package com.google.android.gms.ads;

public class AdError {
}
