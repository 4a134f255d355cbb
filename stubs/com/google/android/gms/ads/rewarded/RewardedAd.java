// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served): a rewarded ad for an ad unit; once shown it plays to its end (reward earned, then closed).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class RewardedAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * An empty ad unit id is an invalid request, an id ending "_error" gets no fill.
     */
    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        handler.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                callback.onRewardedAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid request: missing ad unit id"));
            } else if (adUnitId.endsWith("_error")) {
                callback.onRewardedAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill"));
            } else {
                loaded = true;
                callback.onRewardedAdLoaded();
            }
        });
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        boolean ready = loaded;
        loaded = false;
        handler.post(() -> {
            if (!ready) {
                callback.onRewardedAdFailedToShow(new AdError(2, "The ad is not ready"));
                return;
            }
            callback.onRewardedAdOpened();
            // The reward is always type "reward" with amount 1, and arrives without anything being
            // watched; the real ad grants the reward set on the ad unit.
            callback.onUserEarnedReward(new RewardItem("reward", 1));
            callback.onRewardedAdClosed();
        });
    }
}
