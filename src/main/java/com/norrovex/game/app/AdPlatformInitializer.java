/*
 * Configures the ad manager with AdMob and Facebook as its two ad networks. Each network gets an
 * app id, banner, interstitial and native units, and an equal weight of 50. initAdPlatform builds
 * the whole configuration in one AdConfigBuilder chain and passes it to the AdManager singleton in
 * a single init call. The caller's keepTop flag goes into the configuration unchanged.
 */
package com.norrovex.game.app;

import android.content.Context;

import com.adsdk.core.AdConfigBuilder;
import com.adsdk.core.AdPlatform;
import com.adsdk.core.AdPosition;
import com.norrovex.starryadbase.AdManager;

public class AdPlatformInitializer implements AdPlatformInit {

    /**
     * The platform saved for the splash position is read before the configuration is built,
     * because setFullscreenPlatforms takes it alongside the default fullscreen list.
     */
    @Override
    public void initAdPlatform(Context context, boolean keepTop) {
        // Every format uses the same two defaults, Facebook then AdMob, and the names array
        // follows the same order as the enum arrays.
        String[] defaultPlatformNames = new String[]{AdPlatform.FACEBOOK.getName(), AdPlatform.ADMOB.getName()};
        AdPlatform[] defaultPlatforms = new AdPlatform[]{AdPlatform.FACEBOOK, AdPlatform.ADMOB};
        AdPlatform[] defaultBannerPlatforms = new AdPlatform[]{AdPlatform.FACEBOOK, AdPlatform.ADMOB};
        AdPlatform[] defaultFullscreenPlatforms = new AdPlatform[]{AdPlatform.FACEBOOK, AdPlatform.ADMOB};
        AdPlatform[] defaultVideoPlatforms = new AdPlatform[]{AdPlatform.FACEBOOK, AdPlatform.ADMOB};
        AdPlatform splashPlatform = AdManager.getInstance().getSavedPlatform(context, AdPosition.SPLASH);

        // Only the AdMob block declares test devices. Each ad unit carries two numbers: 1000 and
        // 70 for banners, 900 and 600 for native ads. The main activity is given as a full class
        // name string, so renaming AppActivity means updating this text too.
        AdManager.getInstance().init(context, new AdConfigBuilder()
                .addPlatform(new AdConfigBuilder.PlatformConfigBuilder(AdPlatform.ADMOB)
                        .setAppId("YOUR_ADMOB_APP_ID")
                        .setBannerUnits(new AdConfigBuilder.AdUnit[]{new AdConfigBuilder.AdUnit("YOUR_ADMOB_UNIT_ID_1", 1000, 70)})
                        .setSplashIds(new String[]{""})
                        .setInterstitialIds(new String[]{"YOUR_ADMOB_UNIT_ID_2"})
                        .setNativeUnits(new AdConfigBuilder.AdUnit[]{new AdConfigBuilder.AdUnit("YOUR_ADMOB_UNIT_ID_3", 900, 600)})
                        .setWeight(50)
                        .setTestDevices("YOUR_TEST_DEVICE_ID_1", "YOUR_TEST_DEVICE_ID_2"))
                .addPlatform(new AdConfigBuilder.PlatformConfigBuilder(AdPlatform.FACEBOOK)
                        .setAppId("YOUR_FACEBOOK_APP_ID")
                        .setBannerUnits(new AdConfigBuilder.AdUnit[]{new AdConfigBuilder.AdUnit("YOUR_FACEBOOK_PLACEMENT_ID_1", 1000, 70)})
                        .setSplashIds(new String[]{""})
                        .setInterstitialIds(new String[]{"YOUR_FACEBOOK_PLACEMENT_ID_2"})
                        .setNativeUnits(new AdConfigBuilder.AdUnit[]{new AdConfigBuilder.AdUnit("YOUR_FACEBOOK_PLACEMENT_ID_3", 900, 600)})
                        .setWeight(50))
                .setPlatformNames(defaultPlatformNames)
                .setPlatforms(defaultPlatforms)
                .setBannerPlatforms(defaultBannerPlatforms)
                .setFullscreenPlatforms(defaultFullscreenPlatforms, splashPlatform)
                .setVideoPlatforms(defaultVideoPlatforms)
                .setKeepTop(keepTop)
                .setPackageName(context.getPackageName())
                .setChannel("")
                .setUserId("")
                .setMainActivity("com.norrovex.game.AppActivity")
                .setDebug(false));
    }
}
