// Stand-in for the ad SDK base (com.adsdk.core, the maker's, not served): interstitial callback.
package com.adsdk.core;

public interface AdInteractionCallback extends AdCallback {
    boolean canShow();

    void onShowSuccess(AdPlatform platform);

    void onShowFail(int code, String msg, AdPlatform platform);
}
