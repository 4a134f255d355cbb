/*
 * Holds the per-position ad lists from the super config and steps through them on retries.
 * initData must run first, so that every kept model has a resolved platform the ad config
 * supports. The getters then walk each list with its own cursor, independent of the other
 * positions.
 */
package com.norrovex.starryadbase.superModel;

import android.text.TextUtils;

import com.adsdk.core.AdConfigBuilder;
import com.adsdk.core.AdPlatform;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The super config: the ads to try per position, in order. The first try takes the first model,
 * each retry the next one.
 */
public class AdSuperInfo {
    public String adg;
    public List<AdModel> videos;
    public List<AdModel> nativeBanners;
    public List<AdModel> interactions;

    /**
     * transient keeps the cursors out of the serialized config; they only track retry progress.
     */
    private transient int videoIndex;
    private transient int nativeBannerIndex;
    private transient int interactionIndex;

    /**
     * Resolves each model's platform from its name and drops the models whose platform the config
     * sets up no adapter for.
     */
    public void initData(AdConfigBuilder.AdConfig config) {
        List<String> names = Arrays.asList(config.platformNames);
        for (List<AdModel> models : Arrays.asList(videos, nativeBanners, interactions)) {
            if (models == null) {
                continue;
            }
            Iterator<AdModel> it = models.iterator();
            while (it.hasNext()) {
                AdModel model = it.next();
                if (!TextUtils.isEmpty(model.adType)) {
                    model.finalAdType = AdPlatform.fromName(model.adType);
                }
                // A model with an empty adType keeps whatever finalAdType it already had. It is
                // removed unless that platform's name appears in config.platformNames.
                if (model.finalAdType == null || !names.contains(model.finalAdType.getName())) {
                    it.remove();
                }
            }
        }
    }

    public AdModel getVideoModel(boolean first) {
        // true restarts at index 0 and each false call moves one further. For example, a first
        // call and then two retries read indexes 0, 1 and 2.
        videoIndex = first ? 0 : videoIndex + 1;
        return get(videos, videoIndex);
    }

    public AdModel getNativeBannerModel(boolean first) {
        nativeBannerIndex = first ? 0 : nativeBannerIndex + 1;
        return get(nativeBanners, nativeBannerIndex);
    }

    public AdModel getInteractionModel(boolean first) {
        interactionIndex = first ? 0 : interactionIndex + 1;
        return get(interactions, interactionIndex);
    }

    private static AdModel get(List<AdModel> models, int index) {
        // A null list or an index past the end gives null, meaning no ad is left to try. The
        // cursor keeps growing on further retries.
        return models != null && index < models.size() ? models.get(index) : null;
    }
}
