/*
 * Plain data for one ad entry of the super config. AdSuperInfo fills finalAdType from adType and
 * discards entries it cannot resolve.
 */
package com.norrovex.starryadbase.superModel;

import com.adsdk.core.AdPlatform;

/**
 * One ad to try: the platform (adType is its name in the super config, finalAdType the resolved
 * platform), the ad id and the unit size.
 */
public class AdModel {
    public String adType;
    public AdPlatform finalAdType;
    public String adId;
    public int width;
    public int height;
}
