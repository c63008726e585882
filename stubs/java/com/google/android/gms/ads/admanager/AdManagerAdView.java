// Stand-in for Google Mobile Ads (com.google.android.gms.ads.admanager.AdManagerAdView): only the members the app
// calls. It serves no ad: every request (kept as lastRequest) ends in onAdFailedToLoad with "no fill" (code 3).
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

/** Ad Manager banner view. */
public class AdManagerAdView extends FrameLayout {
    private String adUnitId;
    private AdSize[] adSizes = new AdSize[0];
    private AdListener adListener;
    private boolean loading;
    public AdManagerAdRequest lastRequest;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public String getAdUnitId() { return adUnitId; }
    public void setAdSizes(AdSize... sizes) { this.adSizes = sizes; }
    public AdSize getAdSize() { return adSizes.length > 0 ? adSizes[0] : null; }
    public void setAdListener(AdListener listener) { this.adListener = listener; }
    public boolean isLoading() { return loading; }

    public void loadAd(AdManagerAdRequest request) {
        loading = true;
        lastRequest = request;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (adListener != null) adListener.onAdFailedToLoad(new LoadAdError(3, "No fill."));
        });
    }

    public void destroy() {
        // Only drops the listener, so a failure already posted reaches no one; the real destroy
        // also releases the view's ad resources.
        adListener = null;
    }
}
