// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdListener): only the members the app calls.
package com.google.android.gms.ads;

/** Callbacks of an ad view. */
public abstract class AdListener {
    public void onAdClicked() {}
    public void onAdClosed() {}
    public void onAdFailedToLoad(LoadAdError error) {}
    public void onAdImpression() {}
    public void onAdLoaded() {}
    public void onAdOpened() {}
    public void onAdSwipeGestureClicked() {}
}
