// Stand-in for Audience Network (com.facebook.ads, not served): a full-screen ad for a placement; a loaded
// ad is invalidated an hour after loading, and show plays it once.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

abstract class FullScreenAd<L extends AdListener> implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    L listener;
    private boolean loaded;
    private long loadTime;

    FullScreenAd(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        handler.post(() -> {
            AdError error = AdError.errorFor(placementId);
            loaded = error == null;
            loadTime = System.currentTimeMillis();
            if (listener != null) {
                if (loaded) {
                    listener.onAdLoaded(this);
                } else {
                    listener.onError(this, error);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return loaded && System.currentTimeMillis() - loadTime > DateUtils.HOUR_IN_MILLIS;
    }

    /**
     * Nothing is drawn: play's callbacks are posted straight away, whereas the real SDK opens a
     * full-screen activity and waits for the user.
     */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        handler.post(() -> {
            if (listener != null) {
                play();
            }
        });
        return true;
    }

    /** Reports the showing to the listener. */
    abstract void play();
}
