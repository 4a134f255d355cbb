/*
 * Bridges the shared ad interface to Audience Network for banners, interstitials and rewarded
 * videos. Banners are loaded per tag and rendered into the caller's container when they load. They
 * are kept in a map so that a later call or closeBanner can destroy them. Interstitials share one
 * InterstitialAd whose listener reads the latest caller from fields, and it reloads itself after
 * dismissal so that the next call can show it at once. Rewarded videos are preloaded in init and
 * again after an impression unless a valid ad is already cached. showVideoAd takes the cached ad
 * when it is valid and otherwise loads a new one, and certain failures block new requests for two
 * minutes.
 */
package com.norrovex.ads.facebook;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsdk.core.AdConfigBuilder;
import com.adsdk.core.AdPlatform;
import com.adsdk.core.AdAdapter;
import com.adsdk.core.AdBannerCallback;
import com.adsdk.core.AdInteractionCallback;
import com.adsdk.core.AdVideoCallback;
import com.adsdk.core.event.AdEvent;
import com.adsdk.core.util.RandomUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Audience Network adapter for AdAdapter. It keeps one banner per tag, one interstitial that is
 * reused across calls, and at most one preloaded rewarded video.
 */
public class FacebookAdProvider implements AdAdapter {
    /**
     * The FACEBOOK entry of the platform configs, read for the video id and the simulated failure
     * rate; it stays null until init runs.
     */
    private AdConfigBuilder.PlatformConfig settings;
    /**
     * Holds the most recent banner request; banners that are shown are tracked through banners,
     * not through this field.
     */
    private NativeBannerAd nativeBannerAd;
    /**
     * Reused across showInteractionAd calls: once it is loaded and still valid, it is shown
     * directly instead of being requested again.
     */
    private InterstitialAd interstitialAd;
    /**
     * The latest interstitial caller and its id; the interstitial's callbacks go to them.
     */
    private AdInteractionCallback interactionListener;
    private String interactionAdId;
    /**
     * Banners that loaded and were rendered, keyed by tag, where an empty tag becomes "default";
     * closeBannerAd destroys and removes entries.
     */
    private Map<String, BannerHolder> banners = new HashMap<>();
    /**
     * Copied from config.debug in init; it switches ad ids to prefixed forms and enables simulated
     * video failures.
     */
    private boolean isDebug;
    /**
     * When true, banners in a RelativeLayout span the parent's width; otherwise they take the
     * caller's containerWidth.
     */
    private boolean fillWidth;

    /**
     * 视频广告预加载相关
     */
    private boolean isVideoPreloading = false;
    /**
     * 广告加载失败信息保存
     */
    private long lastVideoFailTime = 0;
    /**
     * Non-zero means a recorded failure whose two-minute cooldown showVideoAd enforces; zero means
     * nothing is blocked.
     */
    private int lastVideoErrorCode = 0;
    private String lastVideoErrorMessage = null;
    /**
     * Set only when a preload finishes loading. It is null while a preload is in flight, after
     * one has failed or once its ad is taken for showing.
     */
    private RewardedVideoAd cachedVideoAd = null;

    /**
     * Pairs a loaded banner with the container it was rendered into, so that both are cleaned up
     * together.
     */
    private static class BannerHolder{
        NativeBannerAd ad;
        ViewGroup container;

        public BannerHolder(NativeBannerAd ad, ViewGroup container) {
            this.ad = ad;
            this.container = container;
        }
    }

    @Override
    public void init(Context context, AdConfigBuilder.AdConfig config) {
        // Requires a FACEBOOK entry, because getVideoId is called on this value below.
        this.settings = config.platformConfigs.get(AdPlatform.FACEBOOK);
        // Debug builds use the mode that crashes on integration errors; other builds get those
        // errors through callbacks.
        AdSettings.setIntegrationErrorMode(config.debug ? AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE:AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
        this.fillWidth = config.bannerFillWidth;
        this.isDebug = config.debug;
        if(config.debug){
            AdSettings.setDebugBuild(true);
        }
        Log.d("STARRY-AD-FACEBOOK", "initOnApplication isDebug: " + config.debug);
        // Runs before the preload below so that the SDK has been started before the first
        // RewardedVideoAd is created.
        FacebookSdkInit.initialize(context, config.debug);
        // In debug mode the preload uses this configured id with the same prefix that showVideoAd
        // applies, but without any failure suffix.
        String videoId = this.settings.getVideoId();
        // 预加载视频广告
        preloadVideoAd(context,  isDebug? "VID_HD_16_9_46S_APP_INSTALL#" + videoId: videoId);
    }

    @Override
    public void showBannerAd(Activity activity, String adId, int containerWidth, int containerHeight, ViewGroup container, String bannerTag, String requestId, AdBannerCallback listener) {
        // A null or empty tag becomes "default", matching closeBannerAd, so that both address the
        // same map entry.
        String tag = !TextUtils.isEmpty(bannerTag)? bannerTag: "default";
        // Debug mode puts a fixed prefix in front of the placement id.
        String realAdId = isDebug? "IMG_16_9_APP_INSTALL#" + adId: adId;
        Log.d("STARRY-AD-FACEBOOK", "showBannerAd id: " + realAdId + ", tag: " + tag);
        // Drops any banner already held under this tag before the new request; isLogDebug=false
        // only suppresses the log line.
        closeBannerAd(tag, false);
        // A new request is built on every call, even when the tag is the same.
        nativeBannerAd = new NativeBannerAd(activity, realAdId);
        nativeBannerAd.setAdListener(new NativeAdListener() {
            private boolean canShow(){
                // Callbacks reach the listener only while it still wants this tag/request id and a
                // container exists.
                return listener != null && listener.canShow(tag, requestId) && container != null;
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.d("STARRY-AD-FACEBOOK", "showBannerAd onMediaDownloaded Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e("STARRY-AD-FACEBOOK", "showBannerAd onError Native ad failed to load code:" + adError.getErrorCode()+", msg: " + adError.getErrorMessage());
                // Failures are reported only while canShow holds, so a request that is no longer
                // wanted stays silent.
                if(canShow()){
                    listener.onShowFail(adError.getErrorCode(), adError.getErrorMessage(), AdPlatform.FACEBOOK);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d("STARRY-AD-FACEBOOK", "showBannerAd onAdLoaded Native Ad load success");
                // Closes again at load time because another request for the same tag may have
                // stored its banner while this one was loading.
                closeBannerAd(tag, false);
                // A late load that is no longer wanted is destroyed, not stored in banners and not
                // rendered.
                if(!canShow()){
                    Log.e("STARRY-AD-FACEBOOK", "banner广告加载完成，但是已经不需要显示Banner了");
                    ((NativeBannerAd) ad).destroy();
                    return;
                }
                // Stored together with its container so that a later close removes the rendered
                // view as well as the ad.
                banners.put(tag, new BannerHolder((NativeBannerAd) ad, container));
                // Inflate Native Banner Ad into Container
                NativeBannerAdView.Type type;
                // The view height follows the container height: up to 50 gives HEIGHT_50, 51 to
                // 119 gives HEIGHT_100, and 120 or more gives HEIGHT_120; for example, 90 falls in
                // the middle band.
                if(containerHeight<=50){
                    type = NativeBannerAdView.Type.HEIGHT_50;
                } else if(containerHeight<120){
                    type = NativeBannerAdView.Type.HEIGHT_100;
                }else{
                    type = NativeBannerAdView.Type.HEIGHT_120;
                }
                // 把广告变成view
                View adView = NativeBannerAdView.render(activity, (NativeBannerAd) ad, type);
                // This is always true here, because canShow already required a non-null container.
                if(container!=null) {
                    container.removeAllViews();
                    // Only RelativeLayout containers get explicit sizing and horizontal centering;
                    // any other ViewGroup adds the view with default params.
                    if(container instanceof RelativeLayout){
                        RelativeLayout.LayoutParams params;
                        if(fillWidth){
                            params = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            );
                        }else{
                            params = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            );
                            // Replaces the WRAP_CONTENT width with the caller's width, which
                            // LayoutParams takes as pixels.
                            params.width = containerWidth;
                        }
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        container.addView(adView, params);
                    }else {
                        container.addView(adView);
                    }
                }
                // Reports the chosen template's dimensions, not the container's size; listener is
                // non-null here because canShow passed.
                listener.onShowSuccess(type.getWidth(), type.getHeight(), AdPlatform.FACEBOOK);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d("STARRY-AD-FACEBOOK", "showBannerAd onAdClicked Native ad clicked!");
                // Clicks are reported even when canShow no longer holds; only a null listener is
                // skipped.
                if(listener != null) {
                    listener.onAdClick(AdPlatform.FACEBOOK, realAdId);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d("STARRY-AD-FACEBOOK", "showBannerAd onLoggingImpression Native ad impression logged!");
            }
        });
        nativeBannerAd.loadAd();
    }

    @Override
    public void closeBanner(String bannerTag) {
        // The public close path logs; internal calls pass false.
        closeBannerAd(bannerTag, true);
    }

    /**
     * isLogDebug only controls logging; closing works the same either way.
     */
    public void closeBannerAd(String bannerTag, boolean isLogDebug){
        String tag = !TextUtils.isEmpty(bannerTag)? bannerTag: "default";
        if(isLogDebug) {
            Log.d("STARRY-AD-FACEBOOK", "closeBannerAd tag:" + tag + ", recycle?" + (banners != null && banners.get(tag) != null));
        }
        if(banners == null){
            return;
        }
        BannerHolder old = banners.get(tag);
        // destroyBanner accepts a null holder, so closing a tag that has no banner does nothing.
        destroyBanner(old);
        if(old!=null){
            banners.remove(tag);
        }
    }

    /**
     * Destroys the ad and empties its container, then clears both references so that a second call
     * on the same holder does nothing.
     */
    private void destroyBanner(BannerHolder old){
        if(old!=null && old.ad!=null){
            old.ad.destroy();
            old.ad = null;
        }
        if(old!=null && old.container!=null){
            old.container.removeAllViews();
            old.container = null;
        }
    }

    @Override
    public List<Class<?>> getAdActivities() {
        // Returns null rather than an empty list, so callers must handle null.
        return null;
    }

    /**
     * No lifecycle changes are forwarded to the SDK, here or in onPause.
     */
    @Override
    public void onResume(Activity context) {

    }

    @Override
    public void onPause(Activity context) {

    }

    @Override
    public void showInteractionAd(Activity activity, String adId, String sceneId, int containerWidth, int containerHeight, RelativeLayout container, AdInteractionCallback listener) {
        Log.d("STARRY-AD-FACEBOOK", "showInteractionAd id: " + adId);
        // Overwrites the previous caller, so callbacks from a load started earlier go to this
        // newest listener.
        interactionListener = listener;
        interactionAdId = adId;
        if(listener != null) {
            // The request is reported before the cache check, so it fires whether the ad is shown
            // from cache or loaded anew.
            listener.onAdRequest(AdPlatform.FACEBOOK, adId, 0);
        }
        if(interstitialAd!=null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
            // 使用插屏广告预先缓存好的广告
            Log.d("STARRY-AD-FACEBOOK", "showInteractionAd 插屏广告缓存加载成功, 立马显示 canShow:" + (listener != null && listener.canShow()));
            // If the caller cannot show now, the cached ad is kept for a later call and nothing
            // more is reported.
            if(listener != null && listener.canShow()) {
                interstitialAd.show();
                listener.onShowSuccess(AdPlatform.FACEBOOK);
            }
            return;
        }
        // Replaces any earlier interstitial, including one that is still loading or has been
        // invalidated.
        interstitialAd = new InterstitialAd(activity, adId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            // Per-listener flag; each new interstitial gets a fresh listener with the flag false.
            boolean dismissed = false;
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.d("STARRY-AD-FACEBOOK", "showInteractionAd ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.d("STARRY-AD-FACEBOOK", "showInteractionAd 插屏广告关闭");
                // Set before reloading so that the load which follows is kept as the cached
                // interstitial instead of being shown.
                dismissed = true;
                // 广告关闭后， 需要再次预加载广告
                interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                dismissed = false;
                Log.e("STARRY-AD-FACEBOOK", "showInteractionAd ad failed to load: errCode: " + adError.getErrorCode() + ", msg: " + adError.getErrorMessage());
                // Errors go to the latest caller, which may differ from the caller that started
                // this load.
                if (interactionListener != null && interactionListener.canShow()) {
                    interactionListener.onShowFail(adError.getErrorCode(), adError.getErrorMessage(), AdPlatform.FACEBOOK);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                if(dismissed){
                    Log.d("STARRY-AD-FACEBOOK", "showInteractionAd onAdLoaded 插屏广告预加载完成, 以便后期快速显示");
                    dismissed = false;
                    return;
                }
                Log.d("STARRY-AD-FACEBOOK", "showInteractionAd 插屏广告加载成功 canShow: " + (interactionListener != null && interactionListener.canShow()));
                // A fresh load is shown only if the latest caller can still show; otherwise it
                // stays loaded, and the cache branch in showInteractionAd can use it later.
                if(interactionListener != null && interactionListener.canShow()) {
                    // Show the ad
                    interstitialAd.show();
                    interactionListener.onShowSuccess(AdPlatform.FACEBOOK);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("STARRY-AD-FACEBOOK", "showInteractionAd ad clicked!");
                if (interactionListener != null) {
                    interactionListener.onAdClick(AdPlatform.FACEBOOK, interactionAdId);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("STARRY-AD-FACEBOOK", "showInteractionAd ad impression logged!");
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * 视频广告加载失败处理
     */
    private void handleVideoError(AdError adError, boolean preload){
        // Both preload and show failures pass through here; only three codes, no fill among them,
        // start the two-minute block, and other errors leave the earlier record as it is.
        int errorCode = adError.getErrorCode();
        if(preload){
            Log.e("STARRY-AD-FACEBOOK", "preloadVideoAd 预加载 onError code: " + errorCode+", msg: " + adError.getErrorMessage());
        }else{
            Log.e("STARRY-AD-FACEBOOK", "showVideoAd onError code: " + adError.getErrorCode()+", msg: " + adError.getErrorMessage());
        }
        // 记录失败信息, 用于限制重新加载的间隔
        if(errorCode == 1203
                || errorCode == AdError.NO_FILL_ERROR_CODE
                || errorCode == 1002) {
            // This timestamp anchors the cooldown that showVideoAd measures.
            this.lastVideoFailTime = System.currentTimeMillis();
            this.lastVideoErrorCode = errorCode;
            this.lastVideoErrorMessage = adError.getErrorMessage();
        }
    }

    private void preloadVideoAd(Context context, String realAdId){
        Log.d("STARRY-AD-FACEBOOK", "preloadVideoAd 预加载广告开始 id: " + realAdId);
        this.isVideoPreloading = true;
        // The cache is cleared before the load starts, so showVideoAd finds no cached ad until
        // this load succeeds.
        this.cachedVideoAd = null;
        RewardedVideoAd video = new RewardedVideoAd(context, realAdId);
        // This listener only stores the ad; when showVideoAd takes it, it installs its own
        // listener for the show callbacks.
        video.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                isVideoPreloading = false;
                handleVideoError(adError, true);
            }
            @Override
            public void onAdLoaded(Ad ad) {
                // 广告资源准备完毕
                Log.d("STARRY-AD-FACEBOOK", "preloadVideoAd 预加载 onAdLoaded success");
                isVideoPreloading = false;
                // video is captured from the enclosing method, so the loaded object itself becomes
                // the cache.
                cachedVideoAd = video;
            }
            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded Video ad clicked callback
                Log.d("STARRY-AD-FACEBOOK", "preloadVideoAd 预加载 Rewarded video ad clicked!");
            }
            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded Video ad impression
                Log.d("STARRY-AD-FACEBOOK", "preloadVideoAd 预加载 onLoggingImpression Rewarded video ad impression logged!");
            }
            @Override
            public void onRewardedVideoCompleted() {
                // Rewarded Video View Complete
                Log.d("STARRY-AD-FACEBOOK", "preloadVideoAd 预加载 onRewardedVideoCompleted Rewarded video completed!");
            }
            @Override
            public void onRewardedVideoClosed() {
                // The Rewarded Video ad was closed
                Log.d("STARRY-AD-FACEBOOK", "preloadVideoAd 预加载 onRewardedVideoClosed Rewarded video ad closed!");
            }
        });
        video.loadAd();
    }

    @Override
    public void showVideoAd(Activity activity, String adId, String sceneId, AdVideoCallback listener) {
        // A local copy, so that a call after an expired cooldown can fall back to the plain id
        // without changing isDebug.
        boolean debug = isDebug;
        String realAdId = adId;
        long now = System.currentTimeMillis();
        long sinceLastFail = now - lastVideoFailTime;
        // The cooldown is 120000 ms. For example, with a failure 45 s ago, sinceLastFail = 45000
        // and 75 s remain. The stored error is reported again and nothing is loaded.
        if(lastVideoErrorCode!=0){
            if(sinceLastFail < 120000L) { //2分钟
                // The remaining seconds are truncated; for example, 75500 ms left logs 75.
                Log.e("STARRY-AD-FACEBOOK", "showVideoAd 上次广告加载失败，请2分钟后重试, 还剩下: " + ((120000L - sinceLastFail)/1000L) + "秒");
                if(listener!=null) {
                    // A LOAD_FAIL event and onShowFail are both sent, with the stored code and
                    // message.
                    listener.onAdEvent(AdEvent.LOAD_FAIL, AdPlatform.FACEBOOK, adId, lastVideoErrorCode, lastVideoErrorMessage);
                    listener.onShowFail(lastVideoErrorCode, lastVideoErrorMessage);
                }
                return;
            }else{
                // 上次失败已超过2分钟, 不再使用测试广告
                debug=false;
            }
        }
        // Clears the failure record before any new request, so a later failure starts a new
        // two-minute window.
        lastVideoFailTime = 0;
        lastVideoErrorCode = 0;
        lastVideoErrorMessage = null;
        boolean isError = false;
        if(debug){
            realAdId = "VID_HD_16_9_46S_APP_INSTALL#" + adId;
            // 按配置的失败概率模拟错误
            if(this.settings.videoFailRate == 100 || RandomUtils.nextInt(0, 100) >= (100 - this.settings.videoFailRate)){
                // The id suffix is what simulates the failure; isError only selects the log
                // level.
                realAdId += "_error";
                isError = true;
            }
            String logInfo = "showVideoAd Facebook id: " + realAdId + ", 失败概率: " + this.settings.videoFailRate + "%";
            if(isError){
                // 模拟错误
                Log.e("STARRY-AD-FACEBOOK", logInfo);
            }else{
                Log.d("STARRY-AD-FACEBOOK", logInfo);
            }
        }else {
            Log.d("STARRY-AD-FACEBOOK", "showVideoAd Facebook id: " + realAdId);
        }
        RewardedVideoAd video = null;
        // 判断使用预加载的视频广告
        if(this.cachedVideoAd!=null && this.cachedVideoAd.isAdLoaded()) {
            if(this.cachedVideoAd.isAdInvalidated()){
                // 如果过期
                Log.d("STARRY-AD-FACEBOOK", "showVideoAd 缓存的广告已过期，将重新请求广告");
                this.cachedVideoAd = null;
            }else {
                video = this.cachedVideoAd;
                this.cachedVideoAd = null;
            }
        }
        // A cached ad keeps the id it was preloaded with; realAdId, with any debug prefix or error
        // suffix, applies only to a new request.
        RewardedVideoAd finalVideo = video != null? video: new RewardedVideoAd(activity, realAdId);
        String finalAdId = realAdId;
        // Replaces the preload listener so that load, click, impression and close callbacks reach
        // this caller.
        finalVideo.setAdListener(new RewardedVideoAdListener() {
            // Set by onRewardedVideoCompleted and read when the ad closes.
            boolean completed = false;
            private boolean canShow(){
                return listener != null && listener.canShow();
            }
            @Override
            public void onError(Ad ad, AdError adError) {
                handleVideoError(adError, false);
                if(listener!=null){
                    // LOAD_FAIL is sent whenever a listener exists, while onShowFail also needs
                    // canShow.
                    listener.onAdEvent(AdEvent.LOAD_FAIL, AdPlatform.FACEBOOK, finalAdId, adError.getErrorCode(), adError.getErrorMessage());
                }
                if(canShow()){
                    listener.onShowFail(adError.getErrorCode(), adError.getErrorMessage());
                }
            }
            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("STARRY-AD-FACEBOOK", "showVideoAd onAdLoaded success");
                // A load the caller no longer wants is neither reported nor shown.
                if(!canShow()){
                    return;
                }
                if(listener!=null){
                    listener.onAdEvent(AdEvent.LOAD_SUCCESS, AdPlatform.FACEBOOK, finalAdId, 0, "");
                }
                finalVideo.show();
            }
            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded Video ad clicked callback
                Log.d("STARRY-AD-FACEBOOK", "showVideoAd onAdClicked Rewarded video ad clicked!");
                if(listener != null){
                    listener.onAdClick(AdPlatform.FACEBOOK, finalAdId);
                }
            }
            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded Video ad impression
                Log.d("STARRY-AD-FACEBOOK", "showVideoAd onLoggingImpression Rewarded video ad impression logged!");
                // After an impression a new preload starts with this request's id unless a valid
                // ad is already cached; in debug mode that id carries the prefix and any error
                // suffix.
                if(cachedVideoAd!=null && cachedVideoAd.isAdLoaded() && !cachedVideoAd.isAdInvalidated()){
                    Log.d("STARRY-AD-FACEBOOK", "showVideoAd 广告已缓存好，不用再次加载缓存");
                    return;
                }
                cachedVideoAd = null;
                // 重新加载视频广告，以便下次使用
                preloadVideoAd(activity, finalAdId);
            }
            @Override
            public void onRewardedVideoCompleted() {
                // Rewarded Video View Complete
                Log.d("STARRY-AD-FACEBOOK", "showVideoAd onRewardedVideoCompleted Rewarded video completed!");
                // Only a completed video makes onShowSuccess report true.
                completed = true;
            }
            @Override
            public void onRewardedVideoClosed() {
                // The Rewarded Video ad was closed
                Log.d("STARRY-AD-FACEBOOK", "showVideoAd onRewardedVideoClosed Rewarded video ad closed!");
                // A close the caller no longer wants reports nothing; otherwise onShowSuccess
                // tells whether the video completed, so closing early gives false.
                if(!canShow()) {
                    return;
                }
                listener.onShowSuccess(completed);
            }
        });
        // A new ad must load first and is shown from onAdLoaded; a cached one is shown at once,
        // with a LOAD_SUCCESS event sent here.
        if(video==null) {
            Log.d("STARRY-AD-FACEBOOK", "showVideoAd 立即开始加载广告");
            finalVideo.loadAd();
        }else{
            Log.d("STARRY-AD-FACEBOOK", "showVideoAd 广告缓存已准备好，立即显示");
            if(listener!=null){
                listener.onAdEvent(AdEvent.LOAD_SUCCESS, AdPlatform.FACEBOOK, finalAdId, 0, "");
            }
            // This is shown without a canShow check, since that check lives only in onAdLoaded.
            finalVideo.show();
        }
    }
}
