// Stand-in for the Google Mobile Ads SDK: a load error type of the callbacks; no network, no real ads.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
