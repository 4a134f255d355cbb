/*
 * Starts a Bundle with one serializable entry and returns it through build.
 */
package com.norrovex.game.util;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Builds the extras bundle a screen is started with.
 */
public class BundleBuilder {

    private final Bundle bundle = new Bundle();

    public static BundleBuilder put(String key, Serializable value) {
        BundleBuilder builder = new BundleBuilder();
        builder.bundle.putSerializable(key, value);
        return builder;
    }

    public static BundleBuilder putBoolean(String key, boolean value) {
        // The boolean is boxed and stored through putSerializable; the stored value is still a
        // Boolean, so getBoolean reads it.
        return put(key, value);
    }

    public Bundle build() {
        return bundle;
    }
}
