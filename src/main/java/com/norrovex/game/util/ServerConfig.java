/*
 * Holds the API base URL, taken from a system property with a built-in fallback and changeable at
 * run time, and derives a stable device id. One lazily created instance is shared through
 * double-checked locking on a volatile field.
 */
package com.norrovex.game.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.norrovex.game.app.App;

import java.util.UUID;

/**
 * The API server's base URL (the system property "norrovex.api.baseUrl" or setBaseUrl replace the
 * default) and this device's id.
 */
public class ServerConfig {

    public static final String DEFAULT_BASE_URL = "https://api.example/colorgo/";

    private static volatile ServerConfig instance;

    /**
     * Read once, when the single instance is built; later changes to the system property have no
     * effect.
     */
    private String baseUrl = System.getProperty("norrovex.api.baseUrl", DEFAULT_BASE_URL);

    public static ServerConfig getInstance() {
        if (instance == null) {
            synchronized (ServerConfig.class) {
                if (instance == null) {
                    instance = new ServerConfig();
                }
            }
        }
        return instance;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * The Android id; where the system gives none, a random id made once and kept.
     */
    public String getDeviceId() {
        String androidId = Settings.Secure.getString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        // The fallback UUID is saved in a private preferences file, so later calls return the same
        // value. A non-empty Android id is still preferred whenever the system provides one.
        SharedPreferences prefs = App.getInstance().getSharedPreferences("server_config", Context.MODE_PRIVATE);
        String deviceId = prefs.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }
}
