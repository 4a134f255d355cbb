/*
 * Builds the adapter map from the configured platform names and gives AdManager the adapter for a
 * chosen platform. Each fan-out method loops over the map's keys in HashMap order, which has no
 * fixed sequence.
 */
package com.norrovex.starryadbase;

import android.app.Activity;
import android.content.Context;

import com.adsdk.core.AdAdapter;
import com.adsdk.core.AdConfigBuilder;
import com.adsdk.core.AdPlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one initialized adapter per ad platform and fans lifecycle and banner-closing calls out to
 * all of them.
 */
@SuppressWarnings("unused")
public class AdPlatformManager {
    /**
     * Holds at most one adapter per platform. If a platform name appears twice, a second adapter
     * is initialized and replaces the first in the map.
     */
    private Map<AdPlatform, AdAdapter> platforms = new HashMap<>();

    public void initPlatforms(Context context, String[] platformNames, AdConfigBuilder.AdConfig config) {
        for (String name : platformNames) {
            AdPlatform platform = AdPlatform.fromName(name);
            AdAdapter adapter = null;
            // only Facebook and AdMob have a bundled adapter, other platforms are skipped
            if (platform == AdPlatform.CSJ || platform == AdPlatform.GDT || platform == AdPlatform.VIVO || platform == AdPlatform.OPPO) {
            } else if (platform == AdPlatform.FACEBOOK) {
                adapter = new com.norrovex.ads.facebook.FacebookAdProvider();
            } else if (platform == AdPlatform.ADMOB) {
                adapter = new com.norrovex.ads.admob.AdMobAdapter();
            } else if (platform == AdPlatform.TOPON) {
            } else if (platform == AdPlatform.SHAREIT) {
            } else if (platform == AdPlatform.IRON) {
            } else if (platform == AdPlatform.BJX) {
            }
            // Only adapters that have already been initialized with the config are stored, so
            // every adapter in the map has had init called.
            if (adapter != null) {
                adapter.init(context, config);
                this.platforms.put(platform, adapter);
            }
        }

    }

    /**
     * Returns null for any platform without a stored adapter, including the platforms the loop
     * above skips.
     */
    public AdAdapter getAdapter(AdPlatform type) {
        return platforms.get(type);
    }

    /**
     * The tag is passed through unchanged; clearAllAds sends an empty string.
     */
    public void closeBanners(String tag) {
        if (platforms != null) {
            for (AdPlatform adPlatform : platforms.keySet()) {
                getAdapter(adPlatform).closeBanner(tag);
            }
        }
    }

    /**
     * Merges every adapter's activity list into a new list, which is never null. Duplicate classes
     * are kept.
     */
    public List<Class<?>> getActivityClasses() {
        List<Class<?>> classList = new ArrayList<>();
        if (platforms != null) {
            for (AdPlatform adPlatform : platforms.keySet()) {
                List<Class<?>> list = getAdapter(adPlatform).getAdActivities();
                if (list != null) {
                    for (Class c : list) {
                        classList.add(c);
                    }
                }
            }
        }
        return classList;
    }

    public void onActivityPause(Activity activity) {
        if (platforms != null) {
            for (AdPlatform adPlatform : platforms.keySet()) {
                getAdapter(adPlatform).onPause(activity);
            }
        }
    }

    public void onActivityResume(Activity activity) {
        if (platforms != null) {
            for (AdPlatform adPlatform : platforms.keySet()) {
                getAdapter(adPlatform).onResume(activity);
            }
        }
    }
}
