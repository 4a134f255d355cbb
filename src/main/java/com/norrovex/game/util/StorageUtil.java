/*
 * Stores strings in a private preferences file, and stores objects as their Gson JSON under the
 * same keys. One shared instance is created lazily with double-checked locking.
 */
package com.norrovex.game.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.norrovex.game.app.App;

/**
 * Strings and Gson-serialized objects kept in the app's preferences.
 */
public class StorageUtil {

    private static volatile StorageUtil instance;

    private final Gson gson = new Gson();

    public static StorageUtil getInstance() {
        if (instance == null) {
            synchronized (StorageUtil.class) {
                if (instance == null) {
                    instance = new StorageUtil();
                }
            }
        }
        return instance;
    }

    /**
     * The preferences are looked up through the application on each call rather than cached in a
     * field.
     */
    private SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences("storage", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply writes asynchronously, so a failure to persist is never reported to the caller.
        prefs().edit().putString(key, value).apply();
    }

    public void putObject(String key, Object value) {
        putString(key, gson.toJson(value));
    }

    /**
     * The object stored under key, null when there is none or it cannot be read.
     */
    public <T> T getObject(String key, Class<T> type) {
        try {
            return gson.fromJson(prefs().getString(key, null), type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
