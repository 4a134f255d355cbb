/*
 * Lazily created singleton over a private SharedPreferences file that stores boolean flags and a
 * create time per device id. It also asks the game activity to show a screen ad. Preferences are
 * fetched from the App instance on every call, so App must be initialised before any method runs.
 */
package com.norrovex.game.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrovex.game.AppActivity;
import com.norrovex.game.app.App;

/**
 * Ad-related flags kept in preferences (agreement, close-ad, create time per device id), and the
 * screen ad shown by scene.
 */
public class AdManager {

    private static volatile AdManager instance;

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                // Double-checked locking on the volatile field creates one instance even when
                // threads race on the first call.
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences("ad_manager", Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk asynchronously, but the in-memory preferences update at once, so an
        // immediate read sees the new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * True when the close-ad flag under key is set; unset means ads show.
     */
    public boolean isAdClosed(String key) {
        return prefs().getBoolean(key, false);
    }

    public String getCreateTime(String deviceId) {
        // Keys get the prefix ct-, e.g. device abc is stored under ct-abc; the result is null
        // until saved.
        return prefs().getString("ct-" + deviceId, null);
    }

    public void saveCreateTime(String deviceId, String createTime) {
        prefs().edit().putString("ct-" + deviceId, createTime).apply();
    }

    /**
     * Shows the screen ad for the scene through the game activity.
     */
    public void showAd(String scene) {
        // The scene becomes a one-field JSON string, e.g. splash gives {"scene": "splash"}, passed
        // with true as the first argument.
        AppActivity.instance.showScreenAD(true, "{\"scene\": \"" + scene + "\"}");
    }
}
