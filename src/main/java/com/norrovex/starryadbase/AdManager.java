/*
 * Initializes ad platforms once, in the configured process, and shows video, banner and
 * interaction ads. Each show call builds an AdModel, taking it first from AdConfigManager's
 * AdSuperInfo and otherwise from the builder config's current position item. It stores the chosen
 * platform name under a per-position key and passes the request to that platform's adapter,
 * wrapped in a callback. When a show fails, the wrapper calls the load method again with count + 1
 * until count reaches the source count minus one, and then reports the failure to the caller. init
 * must finish before any show call, because config and platforms are only set there.
 */
package com.norrovex.starryadbase;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsdk.core.AdBannerCallback;
import com.adsdk.core.AdConfigBuilder;
import com.adsdk.core.AdInteractionCallback;
import com.adsdk.core.AdPlatform;
import com.adsdk.core.AdPosition;
import com.adsdk.core.AdVideoCallback;
import com.adsdk.core.event.AdEvent;
import com.adsdk.core.util.AdUtils;
import com.norrovex.starryadbase.superModel.AdModel;
import com.norrovex.starryadbase.superModel.AdSuperInfo;

import java.util.List;

@SuppressWarnings("unused")
public class AdManager {
    /**
     * Stays null if builder.build() throws in init.
     */
    private AdConfigBuilder.AdConfig config;
    /**
     * Created only after init passes the process check, so the lifecycle methods null-check it.
     */
    private AdPlatformManager platforms;
    /**
     * Each banner request overwrites this and clearAds resets it to empty, and banner wrappers
     * compare their own id with it in canShow.
     */
    private String requestId = "";
    private static volatile AdManager instance;

    private AdManager() {

    }

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, AdConfigBuilder builder) {
        try {
            this.config = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        Log.d("ACME-AD-MANAGER", "initOnApplication pn: " + config.packageName + ", cpn: " + AdUtils.getProcessName(context));

        // When packageName is set and the current process name differs, init stops before loading
        // config or adapters, so a secondary process gets no platforms. An empty packageName
        // allows initialization in any process.
        if (!TextUtils.isEmpty(config.packageName) && !config.packageName.equals(AdUtils.getProcessName(context))) {
            Log.d("ACME-AD-MANAGER", "initOnApplication 多进程不重复初始化");
            return;
        }
        Log.d("ACME-AD-MANAGER", "initOnApplication 初始化");


        // This must follow the assignment of config above, because loadLocalConfig reads the file
        // path through getConfig().
        AdConfigManager.getInstance().loadLocalConfig();

        this.platforms = new AdPlatformManager();
        this.platforms.initPlatforms(context, config.platformNames, config);
    }


    public AdConfigBuilder.AdConfig getConfig() {
        return config;
    }

    /**
     * Reads the platform name that the last show call stored for this position, using the same key
     * prefix the load methods write. If nothing was stored, the default "" is passed to fromName.
     */
    public AdPlatform getSavedPlatform(Context context, AdPosition position) {
        String typeStr = AdUtils.getString(context, "KEY_LSAT_DA_TYPE_" + position.getValue(), "");
        return AdPlatform.fromName(typeStr);
    }

    public void showVideoAd(final Activity activity, String pageName, final AdVideoCallback callback) {
        showVideoAd(activity, pageName, false, callback);
    }

    /**
     * With a null callback no request is made at all.
     */
    public void showVideoAd(final Activity activity, String pageName, boolean needReLoad, final AdVideoCallback callback) {
        if (callback != null) {
            loadVideoAd(0, pageName, needReLoad, activity, callback);
        }
    }

    /**
     * count is the zero-based attempt index. getVideoModel receives true only on the first
     * attempt.
     */
    private void loadVideoAd(final int count, final String pageName, boolean needReLoad, final Activity activity, final AdVideoCallback callback) {
        AdModel model = null;

        AdSuperInfo superInfo = AdConfigManager.getInstance().getSuperInfo();
        if (superInfo != null) {
            model = superInfo.getVideoModel(count == 0);
        }
        int platformSize = AdConfigManager.getInstance().getVideoCount(config);
        if (model == null) {
            // This applies only when the model comes from the builder config. On the first attempt
            // with needReLoad and more than one source, the video position moves forward before
            // its item is read.
            if (count == 0 && platformSize > 1 && needReLoad) {
                config.videoPosition.moveToNext();
            }
            AdConfigBuilder.AdItem item = config.getItem(config.videoPosition);
            if (item != null) {
                model = new AdModel();
                model.finalAdType = item.platform;
                model.adId = item.getVideoId();
            }
        }
        // An empty adId sends the request to the failure branch, even when a model exists.
        if (model != null && !TextUtils.isEmpty(model.adId)) {
            // Stores the platform before the request goes out, so getSavedPlatform reports it even
            // if the show later fails.
            AdUtils.putString(activity, "KEY_LSAT_DA_TYPE_" + AdPosition.VIDEO.getValue(), model.finalAdType.getName());
            if (callback != null) {
                callback.onAdRequest(model.finalAdType, model.adId, count);
            }
            final AdModel finalModel = model;
            // Assumes the chosen platform has an initialized adapter, since getAdapter returns
            // null otherwise.
            platforms.getAdapter(model.finalAdType).showVideoAd(activity, model.adId, pageName, new AdVideoCallback() {
                @Override
                public boolean canShow() {
                    return callback != null && callback.canShow();
                }

                @Override
                public void onShowSuccess(boolean isVideoEnd) {
                    Log.d("ACME-AD-MANAGER", "显示视频广告成功: isVideoEnd? " + isVideoEnd + ", canShowVideo? " + canShow());
                    if (canShow()) {
                        callback.onShowSuccess(isVideoEnd);
                    }
                }

                @Override
                public void onShowFail(int code, String msg) {
                    Log.e("ACME-AD-MANAGER", "显示视频广告失败 切换成另一种广告 加载第几次: " + count + ", 可选广告类型总数： " + platformSize + ", canShowVideo()?" + canShow());
                    if (callback != null) {
                        callback.onAdEvent(AdEvent.SHOW_FAIL, finalModel.finalAdType, finalModel.adId, code, msg);
                    }
                    if (canShow()) {
                        // fall back to the next configured platform
                        if (count < platformSize - 1 && platformSize > 1) {
                            // Example with platformSize 3: attempts 0 and 1 each lead to a retry,
                            // and attempt 2 fails the check 2 < 2, so onShowFail is called. With
                            // platformSize 1 the first failure is final.
                            getInstance().loadVideoAd(count + 1, pageName, needReLoad, activity, callback);
                        } else {
                            // canShow() returned true, so callback cannot be null here.
                            callback.onShowFail(code, msg);
                        }
                    }
                }

                @Override
                public void onAdEvent(AdEvent event, AdPlatform platform, String adId, int code, String msg) {
                    // Load success is reported with this request's platform and id even when
                    // canShow() is false. LOAD_FAIL is not forwarded because onShowFail already
                    // reports SHOW_FAIL.
                    if (event.equals(AdEvent.LOAD_SUCCESS)) {
                        callback.onAdEvent(AdEvent.SHOW_SUCCESS, finalModel.finalAdType, finalModel.adId, 0, null);
                    }
                    if (canShow()) {
                        if (!event.equals(AdEvent.LOAD_FAIL)) {
                            callback.onAdEvent(event, platform, adId, code, msg);
                        }
                    }
                }

                @Override
                public void onAdMessage(AdPlatform platform, String msg) {
                    if (callback != null) {
                        callback.onAdMessage(platform, msg);
                    }
                }

                @Override
                public void onAdRequest(AdPlatform platform, String adId, int requestCount) {
                }
            });
        } else {
            Log.d("ACME-AD-MANAGER", "无视频配置或视频id为空");
            if (callback != null) {
                // A missing id yields a SHOW_FAIL with code 9999 followed by onShowFail with
                // -1000.
                callback.onAdEvent(AdEvent.SHOW_FAIL, AdPlatform.NULL, "", 9999, "无广告ID");
                callback.onShowFail(-1000, "无广告ID");
            }
        }
    }

    public void clearAllAds() {
        clearAds("");
    }

    public void clearAds(String tag) {
        this.requestId = "";
        if (platforms != null) {
            platforms.closeBanners(tag);
        }
    }

    public void showBannerAd(final Activity activity, int width, int height, final ViewGroup parentView, AdBannerCallback callback) {
        showBannerAd(activity, null, null, width, height, parentView, "", callback);
    }

    public void showBannerAd(final Activity activity, String adId, AdPlatform type, int width, int height, final ViewGroup parentView, String packageName, AdBannerCallback callback) {
       loadBannerAd(activity, adId, type, width, height, parentView, packageName, callback, 0);
    }

    /**
     * count is the attempt index, and getNativeBannerModel receives true only on the first
     * attempt.
     */
    private void loadBannerAd(final Activity activity, String adId, AdPlatform type, int width, int height, final ViewGroup parentView, String packageName, AdBannerCallback callback, final int count) {
        // With both adId and type given, that id is requested on that platform on every attempt;
        // otherwise an ad is chosen here.
        AdModel model;
        AdSuperInfo superInfo = AdConfigManager.getInstance().getSuperInfo();
        if (!TextUtils.isEmpty(adId) && type != null) {
            model = new AdModel();
            model.finalAdType = type;
            model.adId = adId;
        } else if (superInfo != null) {
            model = superInfo.getNativeBannerModel(count == 0);
        } else {
            model = null;
        }
        // This source count limits the retries in onShowFail.
        final int platformSize = AdConfigManager.getInstance().getNativeBannerCount(config);
        if (model == null) {
            // This builder fallback takes the banner unit's own width and height, and these are
            // used when the caller passes 0.
            AdConfigBuilder.AdItem item = config.getItem(config.nativeBannerPosition);
            AdConfigBuilder.AdUnit adUnit = item != null ? item.getBannerUnit() : null;
            if (item != null) {
                model = new AdModel();
                model.finalAdType = item.platform;
                model.adId = adUnit.id;
                model.width = adUnit.width;
                model.height = adUnit.height;
            }
        }

        if (model != null && !TextUtils.isEmpty(model.adId)) {
            // tags this request so stale banner callbacks can be ignored
            requestId = packageName + "-" + System.currentTimeMillis();
            AdUtils.putString(activity, "KEY_LSAT_DA_TYPE_" + AdPosition.BANNER.getValue(), model.finalAdType.getName());

            if (callback != null) {
                callback.onAdRequest(model.finalAdType, model.adId, count);
            }

            final AdModel finalModel = model;
            // A width or height of 0 is replaced by the model's size. For example, width 0 and
            // height 250 with a unit of 320x50 requests 320x250.
            platforms.getAdapter(model.finalAdType).showBannerAd(activity, model.adId, (width == 0) ? model.width : width, (height == 0) ? model.height : height, parentView, "", requestId, new AdBannerCallback() {
                @Override
                public boolean canShow(String tag, String bannerRequestId) {
                    // Returns true only for the latest request: once a newer banner request or
                    // clearAds changes requestId, callbacks from older banners get false. The
                    // caller's canShow is asked with an empty request id.
                    return requestId.equals(bannerRequestId) && callback != null && callback.canShow(tag, "");
                }

                @Override
                public void onShowSuccess(int adWidth, int adHeight, AdPlatform platform) {
                    if (callback != null) {
                        callback.onAdEvent(AdEvent.SHOW_SUCCESS, platform, finalModel.adId, 0, null);
                        callback.onShowSuccess(adWidth, adHeight, platform);
                    }
                }

                @Override
                public void onShowFail(int code, String msg, AdPlatform platform) {
                    if (callback != null) {
                        callback.onAdEvent(AdEvent.SHOW_FAIL, platform, finalModel.adId, code, msg);
                    }
                    // Unlike video and interaction, banner retries do not check canShow. The
                    // original id and type are passed so the next attempt selects again (or
                    // asks for the given id again).
                    if (count < platformSize - 1) {
                        Log.e("ACME-AD-MANAGER", "显示Banner广告失败 切换成另一种广告 加载第几次: " + count + ", 可选广告类型总数： " + platformSize);
                        // Each retry creates a new requestId, so callbacks still pending from the
                        // failed attempt stop passing canShow.
                        loadBannerAd(activity, adId, type, width, height, parentView, packageName, callback, count + 1);
                    } else if (callback != null) {
                        callback.onShowFail(code, msg, platform);
                    }
                }

                @Override
                public void onAdEvent(AdEvent event, AdPlatform platform, String eventAdId, int code, String msg) {
                    if (callback != null) {
                        callback.onAdEvent(event, platform, eventAdId, code, msg);
                    }
                }

                @Override
                public void onAdMessage(AdPlatform platform, String msg) {
                    if (callback != null) {
                        callback.onAdMessage(platform, msg);
                    }
                }

                @Override
                public void onAdRequest(AdPlatform platform, String requestAdId, int requestCount) {
                }
            });
        } else {
            Log.d("ACME-AD-MANAGER", "无Banner配置或Banner id为空");
            if (callback != null) {
                // The event carries the model's platform and id when a model exists, so a model
                // with an empty id still reports its platform.
                callback.onAdEvent(AdEvent.SHOW_FAIL, model != null ? model.finalAdType : AdPlatform.NULL, model != null ? model.adId : "", 9999, "无广告ID");
                callback.onShowFail(-1000, "无广告ID", null);
            }
        }
    }

    public void showInteractionAd(final Activity activity, String pageName, RelativeLayout rootView, final AdInteractionCallback callback) {
        loadInteractionAd(activity, pageName, rootView, callback, 0);
    }

    /**
     * Unlike video and banner, no onAdRequest is sent here before the adapter call. The caller
     * only hears of requests through the adapter's onAdRequest, which is forwarded below.
     */
    private void loadInteractionAd(final Activity activity, final String pageName, final RelativeLayout rootView, final AdInteractionCallback callback, final int count) {
        AdModel model = null;
        AdSuperInfo superInfo = AdConfigManager.getInstance().getSuperInfo();
        if (superInfo != null) {
            model = superInfo.getInteractionModel(count == 0);
        }

        int platformSize = AdConfigManager.getInstance().getInteractionCount(this.config);
        if (model == null) {
            AdConfigBuilder.AdItem item = config.getItem(config.interactionPosition);
            AdConfigBuilder.AdUnit adUnit = item != null ? item.getInteractionUnit() : null;
            // A model is created even when there is no item, so model is never null after this
            // block. A missing item leaves adId null and leads to the failure branch.
            model = new AdModel();
            if (item != null) {
                model.finalAdType = item.platform;
                model.adId = adUnit.id;
                model.width = adUnit.width;
                model.height = adUnit.height;
            }
        }

        if (model != null && model.adId != null && !TextUtils.isEmpty(model.adId)) {
            AdUtils.putString(activity, "KEY_LSAT_DA_TYPE_" + AdPosition.INTERACTION.getValue(), model.finalAdType.getName());

            final AdModel finalModel = model;
            platforms.getAdapter(model.finalAdType).showInteractionAd(activity, model.adId, pageName, model.width, model.height, rootView, new AdInteractionCallback() {
                @Override
                public boolean canShow() {
                    return callback != null && callback.canShow();
                }

                @Override
                public void onShowSuccess(AdPlatform platform) {
                    if (callback != null) {
                        callback.onAdEvent(AdEvent.SHOW_SUCCESS, platform, finalModel.adId, 0, null);
                    }
                    if (canShow()) {
                        callback.onShowSuccess(platform);
                    }
                }

                @Override
                public void onShowFail(int code, String msg, AdPlatform platform) {
                    if (callback != null) {
                        callback.onAdEvent(AdEvent.SHOW_FAIL, platform, finalModel.adId, code, msg);
                    }
                    // Retries and the final onShowFail both need canShow(), so a caller that
                    // returns false gets only the SHOW_FAIL event.
                    if (canShow()) {
                        if (count < platformSize - 1) {
                            loadInteractionAd(activity, pageName, rootView, callback, count + 1);
                        } else {
                            callback.onShowFail(code, msg, platform);
                        }
                    }
                }

                @Override
                public void onAdEvent(AdEvent event, AdPlatform platform, String adId, int code, String msg) {
                    if (callback != null) {
                        callback.onAdEvent(event, platform, adId, code, msg);
                    }
                }

                @Override
                public void onAdMessage(AdPlatform platform, String msg) {
                    if (callback != null) {
                        callback.onAdMessage(platform, msg);
                    }
                }

                @Override
                public void onAdRequest(AdPlatform platform, String adId, int requestCount) {
                    if (callback != null) {
                        // Reports this manager's attempt index, not the adapter's requestCount.
                        callback.onAdRequest(platform, adId, count);
                    }
                }
            });
        } else {
            Log.d("ACME-AD-MANAGER", "无插屏配置或插屏id为空");
            if (callback != null) {
                // Only onShowFail is sent here, with no SHOW_FAIL event.
                callback.onShowFail(-1000, "无广告ID", AdPlatform.NULL);
            }
        }
    }

    /**
     * Returns null before init creates platforms, and otherwise a list that is never null.
     */
    public List<Class<?>> getActivityClasses() {
        if (platforms != null) {
            return platforms.getActivityClasses();
        }
        return null;
    }

    public void onActivityPause(Activity activity) {
        if (platforms != null) {
            platforms.onActivityPause(activity);
        }
    }

    public void onActivityResume(Activity activity) {
        if (platforms != null) {
            platforms.onActivityResume(activity);
        }
    }
}
