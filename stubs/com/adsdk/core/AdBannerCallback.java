// Stand-in for the ad SDK base (com.adsdk.core, the maker's, not served): banner callback.
package com.adsdk.core;

public interface AdBannerCallback extends AdCallback {
    /**
     * Asked with the banner's tag and request id before a loaded banner is shown.
     */
    boolean canShow(String tag, String requestId);

    void onShowSuccess(int width, int height, AdPlatform platform);

    void onShowFail(int code, String msg, AdPlatform platform);
}
