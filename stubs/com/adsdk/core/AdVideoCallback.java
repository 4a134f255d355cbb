// Stand-in for the ad SDK base (com.adsdk.core, the maker's, not served): rewarded video callback.
package com.adsdk.core;

public interface AdVideoCallback extends AdCallback {
    boolean canShow();

    /**
     * videoEnded is true when the video played to its end (reward earned).
     */
    void onShowSuccess(boolean videoEnded);

    void onShowFail(int code, String msg);
}
