// Stand-in for the ad SDK base (com.adsdk.core, the maker's, not served): what the three ad callbacks share.
package com.adsdk.core;

import com.adsdk.core.event.AdEvent;

public interface AdCallback {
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
