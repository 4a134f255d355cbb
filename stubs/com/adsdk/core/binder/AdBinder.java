// Stand-in for the ad SDK base (com.adsdk.core, the maker's, not served): binds the activity that shows ads.
package com.adsdk.core.binder;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class AdBinder {
    private static WeakReference<Activity> bound = new WeakReference<>(null);

    public static void bind(Activity activity) {
        bound = new WeakReference<>(activity);
    }
}
