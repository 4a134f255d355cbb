// Stand-in for the ad SDK base (com.adsdk.core, the maker's, not served): rewarded video callback.
package com.adsdk.core;

import com.adsdk.core.event.AdEvent;

public interface AdVideoCallback {
    boolean canShow();

    /**
     * videoEnded is true when the video played to its end (reward earned).
     */
    void onShowSuccess(boolean videoEnded);

    void onShowFail(int code, String msg);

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
