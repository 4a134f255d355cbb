// Stand-in for the ad SDK base (com.adsdk.core, the maker's, not served): one ad platform's adapter.
package com.adsdk.core;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;

public interface AdAdapter {
    void init(Context context, AdConfigBuilder.AdConfig config);

    void showBannerAd(Activity activity, String adId, int width, int height, ViewGroup container, String tag, String requestId, AdBannerCallback callback);

    void closeBanner(String tag);

    void showInteractionAd(Activity activity, String adId, String scene, int width, int height, RelativeLayout container, AdInteractionCallback callback);

    void showVideoAd(Activity activity, String adId, String scene, AdVideoCallback callback);

    /**
     * The platform's own activities; may be null.
     */
    List<Class<?>> getAdActivities();

    void onResume(Activity activity);

    void onPause(Activity activity);
}
