// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served): a loaded native ad.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
    private boolean destroyed;

    public void destroy() {
        destroyed = true;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
