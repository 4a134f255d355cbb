// Stand-in for the ad SDK base (com.adsdk.core, the maker's, not served): banner callback.
package com.adsdk.core;

import com.adsdk.core.event.AdEvent;

public interface AdBannerCallback {
    /**
     * Asked with the banner's tag and request id before a loaded banner is shown.
     */
    boolean canShow(String tag, String requestId);

    void onShowSuccess(int width, int height, AdPlatform platform);

    void onShowFail(int code, String msg, AdPlatform platform);

    void onAdEvent(AdEvent event, AdPlatform platform, String adId, int code, String msg);

    default void onAdMessage(AdPlatform platform, String msg) {
    }

    default void onAdRequest(AdPlatform platform, String adId, int count) {
    }

    default void onAdClick(AdPlatform platform, String adId) {
    }

    default void onAdClose(AdPlatform platform, String adId, int index) {
    }
}
