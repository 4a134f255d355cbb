/*
 * Gson parsing helper that reports only successful, non-null results through a callback.
 */
package com.norrovex.game.util;

import com.google.gson.Gson;
import com.norrovex.game.util.log.LogUtils;

public class JsonUtils {

    public interface JsonCallback<T> {

        void onResult(T value);
    }

    /**
     * Parses json and hands a non-null result to the callback; invalid json is logged and dropped.
     */
    public static <T> void fromJson(String json, Class<T> type, JsonCallback<T> callback) {
        try {
            // A new Gson per call; JSON that parses to null, such as the literal null, skips the
            // callback.
            T value = new Gson().fromJson(json, type);
            if (value != null) {
                callback.onResult(value);
            }
        } catch (Exception e) {
            // Failures are only logged, and the callback never learns of them.
            LogUtils.log("fromJson failed: " + e);
        }
    }
}
