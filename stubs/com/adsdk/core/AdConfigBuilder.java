// Stand-in for the ad SDK base (com.adsdk.core, the maker's, not served): builds the ad config
// (platforms, their ids, and the positions that rotate over the platforms).
package com.adsdk.core;

import java.util.HashMap;
import java.util.Map;

public class AdConfigBuilder {
    private final AdConfig config = new AdConfig();

    public AdConfigBuilder addPlatform(PlatformConfigBuilder builder) {
        config.platformConfigs.put(builder.config.platform, builder.config);
        return this;
    }

    public AdConfigBuilder setPlatformNames(String[] names) {
        config.platformNames = names;
        return this;
    }

    public AdConfigBuilder setPlatforms(AdPlatform[] platforms) {
        config.platforms = platforms;
        return this;
    }

    public AdConfigBuilder setBannerPlatforms(AdPlatform[] platforms) {
        config.nativeBannerPosition = new Position(platforms);
        return this;
    }

    /**
     * splashPlatform is the platform the last splash ad used.
     */
    public AdConfigBuilder setFullscreenPlatforms(AdPlatform[] platforms, AdPlatform splashPlatform) {
        config.interactionPosition = new Position(platforms);
        config.splashPlatform = splashPlatform;
        return this;
    }

    public AdConfigBuilder setVideoPlatforms(AdPlatform[] platforms) {
        config.videoPosition = new Position(platforms);
        return this;
    }

    public AdConfigBuilder setKeepTop(boolean keepTop) {
        config.keepTop = keepTop;
        return this;
    }

    public AdConfigBuilder setPackageName(String packageName) {
        config.packageName = packageName;
        return this;
    }

    public AdConfigBuilder setChannel(String channel) {
        config.channel = channel;
        return this;
    }

    public AdConfigBuilder setUserId(String userId) {
        config.userId = userId;
        return this;
    }

    public AdConfigBuilder setMainActivity(String mainActivity) {
        config.mainActivity = mainActivity;
        return this;
    }

    public AdConfigBuilder setDebug(boolean debug) {
        config.debug = debug;
        return this;
    }

    public AdConfig build() {
        return config;
    }

    /**
     * The whole ad config.
     */
    public static class AdConfig {
        public String packageName;
        public boolean debug;
        public boolean keepTop;
        public String channel;
        public String userId;
        public String mainActivity;
        /**
         * Where a local super config is read from; null means none.
         */
        public String configPath;
        public boolean bannerFillWidth = true;
        public boolean portrait = true;
        /**
         * The platforms an adapter is set up for.
         */
        public String[] platformNames = new String[0];
        public AdPlatform[] platforms = new AdPlatform[0];
        public AdPlatform splashPlatform;
        public Map<AdPlatform, PlatformConfig> platformConfigs = new HashMap<>();
        public Position nativeBannerPosition = new Position(null);
        public Position interactionPosition = new Position(null);
        public Position videoPosition = new Position(null);

        /**
         * The item at the position's cursor, then the cursor moves on, so the next call (a retry
         * after a failure) takes the next platform. Null when the position has no platform or the
         * platform has no config.
         */
        public AdItem getItem(Position position) {
            if (position == null || position.getCount() == 0) {
                return null;
            }
            AdPlatform platform = position.platforms[position.cursor];
            position.moveToNext();
            PlatformConfig platformConfig = platformConfigs.get(platform);
            return platformConfig != null ? new AdItem(platformConfig) : null;
        }
    }

    /**
     * The platforms of one position in order, with a cursor at the one to use next.
     */
    public static class Position {
        private final AdPlatform[] platforms;
        private int cursor;

        Position(AdPlatform[] platforms) {
            this.platforms = platforms != null ? platforms : new AdPlatform[0];
        }

        public int getCount() {
            return platforms.length;
        }

        public void moveToNext() {
            if (platforms.length > 0) {
                cursor = (cursor + 1) % platforms.length;
            }
        }
    }

    /**
     * One platform's config.
     */
    public static class PlatformConfig {
        public final AdPlatform platform;
        public String appId;
        public String[] testDevices;
        public AdUnit[] bannerUnits;
        public AdUnit[] nativeUnits;
        public String[] splashIds;
        public String[] interstitialIds;
        public String[] videoIds;
        public int weight;
        /**
         * Percent of debug video requests that fail on purpose.
         */
        public int videoFailRate;

        PlatformConfig(AdPlatform platform) {
            this.platform = platform;
        }

        public String getVideoId() {
            return first(videoIds);
        }
    }

    public static class PlatformConfigBuilder {
        private final PlatformConfig config;

        public PlatformConfigBuilder(AdPlatform platform) {
            config = new PlatformConfig(platform);
        }

        public PlatformConfigBuilder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public PlatformConfigBuilder setBannerUnits(AdUnit[] units) {
            config.bannerUnits = units;
            return this;
        }

        public PlatformConfigBuilder setSplashIds(String[] ids) {
            config.splashIds = ids;
            return this;
        }

        public PlatformConfigBuilder setInterstitialIds(String[] ids) {
            config.interstitialIds = ids;
            return this;
        }

        public PlatformConfigBuilder setNativeUnits(AdUnit[] units) {
            config.nativeUnits = units;
            return this;
        }

        public PlatformConfigBuilder setWeight(int weight) {
            config.weight = weight;
            return this;
        }

        public PlatformConfigBuilder setTestDevices(String... devices) {
            config.testDevices = devices;
            return this;
        }
    }

    public static class AdUnit {
        public final String id;
        public final int width;
        public final int height;

        public AdUnit(String id, int width, int height) {
            this.id = id;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * One platform's units for one request. A unit without a configured id has a null id.
     */
    public static class AdItem {
        public final AdPlatform platform;
        private final PlatformConfig config;

        AdItem(PlatformConfig config) {
            this.platform = config.platform;
            this.config = config;
        }

        public AdUnit getBannerUnit() {
            return config.bannerUnits != null && config.bannerUnits.length > 0 ? config.bannerUnits[0] : new AdUnit(null, 0, 0);
        }

        public AdUnit getInteractionUnit() {
            return new AdUnit(first(config.interstitialIds), 0, 0);
        }

        public String getVideoId() {
            return config.getVideoId();
        }
    }

    private static String first(String[] ids) {
        return ids != null && ids.length > 0 ? ids[0] : null;
    }
}
