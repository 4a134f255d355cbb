/*
 * Connects the ad SDK's AdAdapter contract to the Google Mobile Ads library for native banners,
 * interstitials and rewarded videos. init stores the config, starts MobileAds and preloads one
 * rewarded ad into rewardedAd. showVideoAd plays that cached ad if it is loaded; otherwise it
 * loads one directly, and each show starts the next preload through createRewardedAd. Banners are
 * loaded with AdLoader and held per tag in bannerViews, and any old banner under a tag is released
 * before a new one is stored. A single InterstitialAd is reused across calls and reloads itself
 * after closing, and a failed rewarded load blocks video requests for one minute.
 */
package com.norrovex.ads.admob;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.adsdk.core.AdAdapter;
import com.adsdk.core.AdConfigBuilder;
import com.adsdk.core.AdPlatform;
import com.adsdk.core.AdBannerCallback;
import com.adsdk.core.AdInteractionCallback;
import com.adsdk.core.AdVideoCallback;
import com.adsdk.core.event.AdEvent;
import com.adsdk.core.util.RandomUtils;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.norrovex.ads.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves every ad type, and its fields are shared by the callbacks of all pending
 * requests. A later call can therefore overwrite state that an earlier load's callback reads.
 */
public class AdMobAdapter implements AdAdapter {

    private static final String TAG = "STARRY-AD-ADMOB";
    /**
     * Used in place of an empty or null tag, so showBannerAd and closeBannerAd resolve it to the
     * same map key.
     */
    private static final String DEFAULT_TAG = "default";
    private static final String ADMOB_TEST_NATIVE_AD = "ca-app-pub-3940256099942544/2247696110";
    private static final String ADMOB_TEST_INTERSTITIAL_AD = "ca-app-pub-3940256099942544/1033173712";
    private static final String ADMOB_TEST_REWARD_AD = "ca-app-pub-3940256099942544/5224354917";
    /**
     * Cool-down in milliseconds. After lastFailTime, showVideoAd rejects requests for this long.
     */
    private static final long TIME_1_MIN = 60000L;

    private AdConfigBuilder.AdConfig config;
    private AdConfigBuilder.PlatformConfig platformConfig;
    /**
     * Overwritten by each showBannerAd call. Only the latest loader is referenced.
     */
    private AdLoader bannerAdLoader;
    /**
     * Keyed by tag alone, without the request id. At most one banner is held per tag, and
     * closeBannerAd destroys it and removes its entry.
     */
    private Map<String, BannerHolder> bannerViews = new HashMap<>();

    /**
     * Set only when a preload finishes loading, and cleared at the start of every new preload.
     */
    private RewardedAd rewardedAd;
    /**
     * True from the start of a createRewardedAd load until its success or failure callback runs.
     */
    private boolean isRewardLoading = false;
    /**
     * Created on the first showInteractionAd call and reused afterwards. Its ad unit id is set
     * only at creation, so later calls keep loading the first id.
     */
    private InterstitialAd interstitialAd;

    /**
     * Record of the last rewarded load failure, written by logVideoLoadError. showVideoAd treats a
     * non-zero lastErrorCode as a recorded failure.
     */
    private long lastFailTime = 0;
    private int lastErrorCode = 0;
    private String lastErrorMsg = null;
    /**
     * Copied from config.debug during init. It stays false if init stops before that step.
     */
    private boolean isDebug;


    @Override
    public void init(Context applicationContext, AdConfigBuilder.AdConfig config) {
        // Kept so banner callbacks can read config.portrait later.
        this.config = config;
        // init requires an ADMOB entry in platformConfigs; without one, platformConfig is null and
        // reading appId fails.
        platformConfig = config.platformConfigs.get(AdPlatform.ADMOB);
        try {
            ApplicationInfo ai = applicationContext.getPackageManager().getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
            // The app id from platformConfig is written into the manifest meta-data bundle under
            // the application-id key before MobileAds.initialize runs. The value read back below
            // is only logged.
            ai.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", platformConfig.appId);
            String APPLICATION_ID_KEY = "com.google.android.gms.ads.APPLICATION_ID";
            String value = ai.metaData.getString(APPLICATION_ID_KEY);
            // Initialization is started without waiting for it. The completion callback only logs,
            // and the rewarded preload below is issued right away.
            MobileAds.initialize(applicationContext, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    Log.d(TAG, "initOnApplication callback");
                }
            });

            this.isDebug = config.debug;
            Log.d(TAG, "initOnApplication id: " + value + ", isDebug: " + isDebug);
            // init 预加载 视频
            String rewardVideoAdId = platformConfig.getVideoId();
            Log.d(TAG, "showVideoAd ADMOB 初始化预加载 视频id: " + rewardVideoAdId);
            // In debug mode the preload uses the reward test constant instead of the configured
            // video id.
            if(isDebug) {
                rewardVideoAdId = ADMOB_TEST_REWARD_AD;
            }
            createRewardedAd(applicationContext, rewardVideoAdId);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showBannerAd(Activity activity, String adId, int width, int height, ViewGroup container, String tag, String requestId, AdBannerCallback listener) {
        // An empty tag becomes DEFAULT_TAG, so this call and closeBanner agree on the key.
        if (TextUtils.isEmpty(tag)) {
            tag = DEFAULT_TAG;
        }
        // Used only in the failure log. Storage and canShow checks take tag and requestId
        // separately.
        String tagWithRequestId = tag + "-" + requestId;

        String realAdId = adId;
        if (isDebug) {
            realAdId = ADMOB_TEST_NATIVE_AD;
            Log.d(TAG, "showBannerAd ADMOB id: " + "当前调试模式,使用测试id, 正式的id是: " + adId);
        } else {
            Log.d(TAG, "showBannerAd ADMOB id: " + adId);
        }
        // Any banner already shown under this tag is destroyed, and its container cleared, before
        // the new request starts.
        closeBannerAd(tag, false);
        // Effectively final copy for the anonymous listeners, because tag may have been reassigned
        // above.
        String finalTag = tag;
        bannerAdLoader = new AdLoader.Builder(activity, realAdId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        Log.d(TAG, "showBannerAd onUnifiedNativeAdLoaded");
                        // Another load for the same tag may have finished meanwhile, so that
                        // banner is released before this one is stored. Banners are keyed by tag
                        // alone, so two request ids under one tag replace each other.
                        closeBannerAd(finalTag, false);
                        if (!isUsefulBannerAd(listener, finalTag, requestId, container)) {
                            Log.e(TAG, "showBannerAd banner广告加载完成，但是已经不需要显示Banner了");
                            unifiedNativeAd.destroy();
                            return;
                        }

                        // Stored before the view is built. From this point, a closeBannerAd for
                        // the tag destroys this ad and clears the container.
                        bannerViews.put(finalTag, new BannerHolder(unifiedNativeAd, container));

                        // Portrait configs get the full-width layout. Otherwise the other layout
                        // is used, with a fixed height scaled from dp.
                        boolean fullScreenWidth = config.portrait;
                        int layout = fullScreenWidth ? R.layout.native_admob_banner
                                : R.layout.native_admob_banner_henping;
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                                .a(new ColorDrawable(activity.getResources().getColor(R.color.native_banner_bg)))
                                .build();
                        // Inflated with attachToRoot false so that the layout params chosen below
                        // apply when the view is added.
                        View content = LayoutInflater.from(activity).inflate(layout, container, false);

                        if (container != null) {
                            // 清理container内容，避免重复添加
                            container.removeAllViews();
                            if (container instanceof RelativeLayout) {
                                RelativeLayout.LayoutParams params;
                                if (fullScreenWidth) {
                                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                } else {
                                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    // height is taken as dp and multiplied by display density. For
                                    // example, 50 at density 3.0 gives 150 pixels.
                                    params.height = (int) (height * activity.getResources().getDisplayMetrics().density);
                                }
                                //居中显示
                                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                container.addView(content, params);
                            } else {
                                // Other container types receive the content with default layout
                                // params.
                                container.addView(content);
                            }
                        }

                        // Both layouts must define my_template, or template is null here.
                        TemplateView template = content.findViewById(R.id.my_template);
                        template.setStyles(styles);
                        template.setNativeAd(unifiedNativeAd);

                        // Reports the width and height that were passed in, not the measured size
                        // of the inflated view.
                        listener.onShowSuccess(width, height, AdPlatform.ADMOB);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        String errMsg;
                        // Only the four known codes get a label. Any other code is reported with
                        // the generic message.
                        if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
                            errMsg = "ERROR_CODE_INTERNAL_ERROR 内部错误";
                        } else if (errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST) {
                            errMsg = "ERROR_CODE_INVALID_REQUEST 无效的请求";
                        } else if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
                            errMsg = "ERROR_CODE_NETWORK_ERROR 网络错误";
                        } else if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
                            errMsg = "ERROR_CODE_NO_FILL 广告无填充";
                        } else {
                            errMsg = "ERROR_OTHER load ad fail";
                        }

                        Log.e(TAG, "showBannerAd errorCode: " + errorCode + ", msg: " + errMsg + ", tag: " + tagWithRequestId + ", canShow:" + isUsefulBannerAd(listener, finalTag, requestId, container));
                        // Errors are forwarded only while the listener still wants a banner for
                        // this tag and request id.
                        if (isUsefulBannerAd(listener, finalTag, requestId, container)) {
                            listener.onShowFail(errorCode, errMsg, AdPlatform.ADMOB);
                        }

                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        // The load is asynchronous, so showBannerAd returns before either callback runs.
        bannerAdLoader.loadAd(buildAdRequest().build());


    }

    /**
     * Empty test device ids are skipped; without platformConfig the request has no test devices.
     */
    private AdRequest.Builder buildAdRequest() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        if (platformConfig != null && platformConfig.testDevices != null) {
            for (String deviceId : platformConfig.testDevices) {
                if (!TextUtils.isEmpty(deviceId)) {
                    adRequestBuilder.addTestDevice(deviceId);
                }
            }
        }
        return adRequestBuilder;
    }


    @Override
    public void closeBanner(String tag) {
        // Public close path. It logs whether a banner was held under the tag before releasing it.
        closeBannerAd(tag, true);
    }


    /**
     * Does nothing when no holder exists for the tag, apart from the optional log.
     */
    public void closeBannerAd(String tag, boolean isLogDebug) {
        if (TextUtils.isEmpty(tag)) {
            tag = DEFAULT_TAG;
        }
        if (isLogDebug) {
            Log.d(TAG, "showBannerAd closeBannerAd tag:" + tag + ", recycle?" + (bannerViews != null && bannerViews.get(tag) != null));
        }
        if (bannerViews == null) {
            return;
        }
        BannerHolder holder = bannerViews.get(tag);
        // releaseBanner ignores null, so the lookup result is passed straight through.
        releaseBanner(holder);
        if (holder != null) {
            bannerViews.remove(tag);
        }
    }


    /**
     * Destroys the native ad and empties the container, then nulls both fields. A second release
     * on the same holder therefore does nothing more.
     */
    private void releaseBanner(BannerHolder bannerHolder) {
        if (bannerHolder != null && bannerHolder.nativeAd != null) {
            bannerHolder.nativeAd.destroy();
            bannerHolder.nativeAd = null;
        }
        if (bannerHolder != null && bannerHolder.container != null) {
            bannerHolder.container.removeAllViews();
            bannerHolder.container = null;
        }
    }

    /**
     * The lifecycle hooks do no work in this adapter.
     */
    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }




    @Override
    public void showInteractionAd(Activity activity, String adId, String scene, int width, int height, RelativeLayout containerView, AdInteractionCallback listener) {
        // In debug mode the passed id is replaced by the interstitial test constant. The
        // replacement reaches the ad only on the call that creates it.
        String realAdId = adId;
        if (isDebug) {
            realAdId = ADMOB_TEST_INTERSTITIAL_AD;
            Log.d(TAG, "showInteractionAd ADMOB id: " + "当前调试模式,使用测试id, 正式的id是: " + adId);
        } else {
            Log.d(TAG, "showInteractionAd ADMOB id: " + adId);
        }
        if (listener != null) {
            // onAdRequest is reported with the resolved id and code 0 before any loading starts.
            listener.onAdRequest(AdPlatform.ADMOB, realAdId, 0);
        }

        if(interstitialAd == null){
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(realAdId);
        }
        String finalRealAdId = realAdId;
        // A new listener replaces the previous one on every call. Callbacks from a load started by
        // an earlier call are then delivered to this call's listener.
        interstitialAd.setAdListener(new AdListener() {
            // Separates the reload started in onAdClosed from a load started by this call. It
            // lives in this listener, so each new call resets it to false.
            private boolean isPreload = false;

            @Override
            public void onAdLoaded() {
                // 关闭后预加载的广告只缓存，不立即显示
                if (isPreload) {
                    Log.d(TAG, "showInteractionAd onAdLoaded 插屏广告预加载完成, 以便后期快速显示");
                    isPreload = false;
                } else {
                    Log.d(TAG, "showInteractionAd onAdLoaded 插屏广告加载完成, 开始显示 canShow: " + (listener != null && listener.canShow()));
                    // A load that finishes after the caller stopped wanting it stays cached. The
                    // next call finds isLoaded true and shows it at once.
                    if (listener == null || !listener.canShow()) {
                        return;
                    }
                    interstitialAd.show();
                    listener.onShowSuccess(AdPlatform.ADMOB);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                isPreload = false;
                // Starts as the generic message, and the four known codes overwrite it.
                String errMsg = "ERROR_CODE_OTHER 其他错误";
                if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
                    errMsg = "ERROR_CODE_INTERNAL_ERROR 内部出现问题；例如，收到广告服务器的无效响应";
                } else if (errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST) {
                    errMsg = "ERROR_CODE_INVALID_REQUEST 广告请求无效；例如，广告单元 ID 不正确";
                } else if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
                    errMsg = "ERROR_CODE_NETWORK_ERROR 由于网络连接问题，广告请求失败";
                } else if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
                    errMsg = "ERROR_CODE_NO_FILL 广告请求成功，但由于缺少广告资源，未返回广告";
                }
                Log.e(TAG, "showInteractionAd onAdFailedToLoad 广告加载失败 " + errMsg);
                // Failures are reported only while listener.canShow() still holds.
                if (listener == null || !listener.canShow()) {
                    return;
                }
                listener.onShowFail(errorCode, errMsg, AdPlatform.ADMOB);
            }

            @Override
            public void onAdOpened() {
                Log.d(TAG, "showInteractionAd onAdOpened 广告开始展示并铺满设备屏幕");
            }

            @Override
            public void onAdClicked() {
                Log.d(TAG, "showInteractionAd onAdClicked 广告点击");
                if (listener != null) {
                    // Reports the id resolved at the start of this call.
                    listener.onAdClick(AdPlatform.ADMOB, finalRealAdId);
                }
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(TAG, "showInteractionAd onAdLeftApplication 用户点击打开其他应用时，系统会调用此方法，从而在后台运行当前应用。");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "showInteractionAd onAdClosed 关闭插页式广告, 预加载下一个插屏");
                // Marks the next onAdLoaded as a preload, so the reloaded ad is cached instead of
                // shown at once.
                isPreload = true;
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        // A cached ad is shown at once with no new load. If canShow is false, it stays cached for
        // a later call.
        if (interstitialAd.isLoaded()) {
            if (listener != null && listener.canShow()) {
                interstitialAd.show();
                listener.onShowSuccess(AdPlatform.ADMOB);
            }
            Log.d(TAG, "showInteractionAd 广告缓存已准备好, 马上开始显示 canShow: " + (listener != null && listener.canShow()));
        } else {
            Log.d(TAG, "showInteractionAd 插屏广告还没准备好, 准备加载");
            // Without a cached ad a load starts, and onAdLoaded above shows it when it finishes.
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }

    }


    @Override
    public List<Class<?>> getAdActivities() {
        // Lists the library's AdActivity, the activity that presents its full-screen ads.
        List<Class<?>> activities = new ArrayList<>();
        activities.add(AdActivity.class);
        return activities;
    }

    /**
     * Logs and records a rewarded load failure; isPreload changes only the log text. The time and
     * code stored here start the one-minute block in showVideoAd, and a failure with code 0 sets
     * no block.
     */
    private void logVideoLoadError(AdError loadAdError, boolean isPreload){
        int errorCode = loadAdError.getCode();
        if (isPreload) {
            Log.e(TAG, "showVideoAd ADMOB 预加载 onError code: " + errorCode + ", msg: " +loadAdError.getMessage());
        } else {
            Log.e(TAG, "showVideoAd ADMOB onError code: " + loadAdError.getCode() + ", msg: " +loadAdError.getMessage() );
        }
        lastFailTime = System.currentTimeMillis();
        lastErrorCode = errorCode;
        lastErrorMsg = loadAdError.getMessage();
    }
    /**
     * Utility method to load a rewarded video ad.
     */
    public RewardedAd createRewardedAd(final Context context, String adId) {
        Log.d(TAG, "showVideoAd ADMOB createAndLoadRewardedAd 开始预加载视频");
        // rewardedAd is cleared first, so while this load runs showVideoAd falls back to a direct
        // load.
        isRewardLoading = true;
        rewardedAd = null;
        final RewardedAd ad = new RewardedAd(context, adId);
        RewardedAdLoadCallback adLoadCallback;
        adLoadCallback =
                new RewardedAdLoadCallback() {
                    @Override
                    public void onRewardedAdLoaded() {
                        Log.d(TAG, "showVideoAd ADMOB createAndLoadRewardedAd 预加载成功");
                        isRewardLoading = false;
                        // The new ad becomes the cached one only on success.
                        rewardedAd = ad;
                    }

                    @Override
                    public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
                        isRewardLoading = false;
                        // A failed preload leaves rewardedAd null and records the failure, which
                        // blocks showVideoAd for one minute.
                        logVideoLoadError(loadAdError, true);
                    }
                };

        ad.loadAd(buildAdRequest().build(), adLoadCallback);
        // The returned ad may not be loaded yet. The cached reference is set only in
        // onRewardedAdLoaded.
        return ad;
    }


    /**
     * Shows a loaded rewarded ad and reports its outcome. needLoadCache is true when the cached ad
     * is used, so closing it starts a fresh preload. A directly loaded ad passes false because its
     * caller starts the preload itself.
     */
    private void showRewardedAdWithCallback(Activity activity, String adId, RewardedAd ad, boolean needLoadCache, AdVideoCallback listener){
        ad.show(activity, new RewardedAdCallback() {
            // Only onUserEarnedReward sets this, so closing early reports onShowSuccess(false).
            boolean success = false;
            private boolean canShow() {
                return listener != null && listener.canShow();
            }
            @Override
            public void onRewardedAdOpened() {
                // Ad successfully displayed.
                if (listener != null) {
                    // Opening is reported as LOAD_SUCCESS, with code 0 and an empty message.
                    listener.onAdEvent(AdEvent.LOAD_SUCCESS, AdPlatform.ADMOB, adId, 0, "");
                }
                Log.d(TAG, "showVideoAd ADMOB onRewardedAdOpened, canShow:" + canShow());
            }

            @Override
            public void onRewardedAdClosed() {
                Log.d(TAG, "showVideoAd ADMOB onRewardedAdClosed, canShow:" + canShow());
                // The result reaches the listener only if it still accepts shows; otherwise it is
                // dropped.
                if (canShow()) {
                    listener.onShowSuccess(success);
                }
                if (needLoadCache) {
                    // The preload reuses adId, the id resolved for this show. In debug mode that
                    // can be the test id or its _error form.
                    createRewardedAd(activity, adId);
                }

            }

            @Override
            public void onUserEarnedReward(@NonNull RewardItem p0) {
                Log.d(TAG, "showVideoAd ADMOB onUserEarnedReward type: " + p0.getType() + ", amount:" + p0.getAmount() + ", canShow:" + canShow());
                success = true;

            }

            @Override
            public void onRewardedAdFailedToShow(AdError e) {
                // Ad failed to display.
                int errorCode = e.getCode();
                String errMsg = e.getMessage();
                Log.d(TAG, "showVideoAd ADMOB onRewardedAdFailedToShow: " + errorCode + ", errorMsg: " + errMsg + ", canShow:" + canShow());
                // LOAD_FAIL is sent whenever a listener exists, while onShowFail also requires
                // canShow.
                if (listener != null) {
                    listener.onAdEvent(AdEvent.LOAD_FAIL, AdPlatform.ADMOB, adId, errorCode, errMsg);
                }
                if (canShow()) {
                    listener.onShowFail(errorCode, errMsg);
                }
            }
        });
    }

    @Override
    public void showVideoAd(Activity activity, String adId, String scene, AdVideoCallback listener) {
        // Starts from debug mode. Below, it is forced off whenever a failure was recorded.
        boolean useTestId = isDebug;

        long now = System.currentTimeMillis();
        long timeSinceLastFail = now - lastFailTime;
        boolean failBefore = lastErrorCode != 0;
        // Example: a failure at time T blocks calls until T + 60000 ms. A call at T + 45000
        // reports the stored code, logs 15 seconds left and loads nothing.
        if (failBefore && timeSinceLastFail < TIME_1_MIN) {
            Log.e(TAG, "showVideoAd 上次广告加载失败，请1分钟后重试, 还剩下: " + (TIME_1_MIN - timeSinceLastFail)/1000 + "秒");
            if (listener != null) {
                listener.onAdEvent(AdEvent.LOAD_FAIL, AdPlatform.ADMOB, adId, lastErrorCode, lastErrorMsg);
                listener.onShowFail(lastErrorCode, lastErrorMsg);
            }
            return;
        }
        // Once the cool-down has passed, a call that follows a recorded failure uses the passed id
        // even in debug mode.
        useTestId = failBefore ? false : useTestId;
        // The failure record is cleared before loading, so only a new failure can block later
        // calls.
        lastFailTime = 0;
        lastErrorCode = 0;
        lastErrorMsg = null;


        String realAdId = adId;
        if (useTestId) {
            int failRate = platformConfig.videoFailRate;
            // A draw of 100 minus videoFailRate or more makes the request fail on purpose, so with
            // videoFailRate 30 the top 30 of the range fail; 100 always fails without
            // drawing. A failing draw swaps in the test reward id with an "_error" suffix.
            boolean isError = failRate == 100 || RandomUtils.nextInt(0, 100) >= 100 - failRate;
            String msg = "showVideoAd ADMOB id: " + "当前调试模式,使用测试id, 正式的id是: " + adId + (isError ? "_error" : "") + ", 失败概率: " + failRate + "%";
            realAdId = isError ? ADMOB_TEST_REWARD_AD + "_error" : ADMOB_TEST_REWARD_AD;
            if (isError) {
                Log.e(TAG, msg);
            } else {
                Log.d(TAG, msg);
            }
        } else {
            Log.d(TAG, "showVideoAd ADMOB id: " + adId);
        }

        // A preloaded ad is played whatever realAdId is. realAdId then only labels events and
        // seeds the next preload.
        if (rewardedAd != null && rewardedAd.isLoaded()) {
            Log.d(TAG, "showVideoAd ADMOB 播放预加载视频");
            showRewardedAdWithCallback(activity, realAdId, rewardedAd, true, listener);
        } else {
            String finalRealAdId = realAdId;
            // No cached ad: a one-off ad is loaded with realAdId and shown as soon as it loads.
            RewardedAd ad = new RewardedAd(activity, realAdId);
            RewardedAdLoadCallback  adLoadCallback = new RewardedAdLoadCallback() {
                private boolean canShow() {
                    return listener != null && listener.canShow();
                }

                @Override
                public void onRewardedAdLoaded() {
                    Log.d(TAG, "showVideoAd ADMOB onRewardedAdLoaded , canShow:" + canShow());
                    // If the caller no longer wants the video, the loaded ad is discarded and no
                    // preload starts.
                    if (!canShow()) {
                        return;
                    }
                    showRewardedAdWithCallback(activity, finalRealAdId, ad, false, listener);
                    // The preload starts right after the show is requested, so the next call can
                    // find a cached ad.
                    createRewardedAd(activity, finalRealAdId);

                }

                @Override
                public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
                    // This failure also starts the one-minute block.
                    logVideoLoadError(loadAdError, false);
                    if (listener != null) {
                        listener.onAdEvent(AdEvent.LOAD_FAIL, AdPlatform.ADMOB, finalRealAdId, loadAdError.getCode(), loadAdError.getMessage());
                    }
                    if (canShow()) {
                        listener.onShowFail(loadAdError.getCode(), loadAdError.getMessage());
                    }
                }
            };
            ad.loadAd(buildAdRequest().build(), adLoadCallback);
        }
    }




    /**
     * A banner is wanted only while the listener exists, accepts this tag and request id, and there
     * is a container to draw into.
     */
    private static boolean isUsefulBannerAd(AdBannerCallback listener, String tag, String requestId, ViewGroup container) {
        return listener != null && listener.canShow(tag, requestId) && container != null;
    }

    /**
     * Pairs a native ad with the container it was drawn into, so that releaseBanner can destroy
     * and clear both together and then null them.
     */
    private static class BannerHolder {
        UnifiedNativeAd nativeAd;
        ViewGroup container;

        public BannerHolder(UnifiedNativeAd nativeAd, ViewGroup container) {
            this.nativeAd = nativeAd;
            this.container = container;
        }
    }

}
