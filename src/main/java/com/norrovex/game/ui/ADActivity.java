/*
 * Wires the game activity to the AdManager singleton for banner, interstitial and rewarded video
 * ads, and reports permission and ad outcomes to the native side through AppNative. initAds stores
 * the two ad containers from the supplied layout, marks AppNative ready and asks it to request
 * permissions; requestPermission re-checks the real grants and logs or toasts. The three show
 * methods pass a callback to AdManager. Banner and interstitial callbacks read fields of this
 * activity when called, so a later request changes what an earlier pending ad sees. Video results
 * go to EventCache on success and to AppNative on failure. Resume and pause are forwarded to
 * AdManager.
 */
package com.norrovex.game.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.adsdk.core.AdPlatform;
import com.adsdk.core.AdBannerCallback;
import com.adsdk.core.AdInteractionCallback;
import com.adsdk.core.AdVideoCallback;
import com.adsdk.core.binder.AdBinder;
import com.adsdk.core.event.AdEvent;
import com.norrovex.game.AppActivity;
import com.norrovex.game.AppNative;
import com.norrovex.game.app.App;
import com.norrovex.game.model.BannerAd;
import com.norrovex.game.service.EventCache;
import com.norrovex.game.util.PermissionHelper;
import com.norrovex.starryadbase.AdManager;
import com.norrovex.xiaojia.R;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ADActivity extends Cocos2dxActivity {

    /**
     * Assigned only by initAds, so the banner and interstitial calls pass null containers to
     * AdManager until initAds has run.
     */
    private RelativeLayout bannerContainer, screenAdContainer;
    /**
     * Holds the most recent banner request; the banner callback reads this field rather than its
     * own argument, so a newer request with show false makes an older pending banner's canShow
     * return false.
     */
    private BannerAd bannerAd;
    
    /**
     * Written by every showScreenAD call and read live by the interstitial canShow callback.
     */
    protected boolean screenAdEnabled = true;

    protected void initAds(RelativeLayout layout) {
        // Both containers are looked up inside the given layout, not the activity's content view,
        // so that layout must contain these ids.
        bannerContainer = layout.findViewById(R.id.rlBanner);
        screenAdContainer = layout.findViewById(R.id.rlScreenAd);

        // Any exception from the native calls is printed and swallowed; the containers stay
        // assigned because they are set before this block.
        try {
            AppActivity.instance.runOnUiThread(() -> {
            });
            // The ready flag is set before the permission request is triggered through the native
            // bridge.
            AppNative.appReady = true;
            AppNative.requestPermission();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestPermission() {
        // Both callbacks ignore the list they receive and re-check the actual grants with
        // AndPermission.
        PermissionHelper.request(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(List<String> permissions) {
                // The IMEI is stored only when phone-state access is actually held.
                if (AndPermission.hasPermissions(ADActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                    AppNative.setIMEI();
                }
                // The two-permission check fails when either one is missing, so granting only
                // phone state still shows the tip.
                if (!AndPermission.hasPermissions(ADActivity.this, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AppNative.toast(App.getInstance().getString(R.string.permission_gdt_tip));
                }
            }

            @Override
            public void onDenied(List<String> permissions) {
                // Only one permission is logged: phone state takes precedence, and storage is
                // logged only when phone state is held.
                if (!AndPermission.hasPermissions(ADActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                    AppNative.printAliLog("permission", "READ_PHONE_STATE", true);
                } else if (!AndPermission.hasPermissions(ADActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AppNative.printAliLog("permission", "WRITE_EXTERNAL_STORAGE", true);
                }
                // The tip is skipped only on API levels above P (28) with phone state granted; for
                // example a denial on API 28 always shows the tip.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && ActivityCompat.checkSelfPermission(Cocos2dxActivity.getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                } else {
                    AppNative.toast(App.getInstance().getString(R.string.permission_gdt_tip));
                }
            }
        });
    }

    public void showBannerAD(BannerAd bannerAd) {
        this.bannerAd = bannerAd;
        // A request with show false never reaches showBannerAd and calls clearAllAds instead.
        if (bannerAd.show) {

            AdBinder.bind(this);

            // 显示Banner广告
            AdManager.getInstance().showBannerAd(this, 0, 0, bannerContainer,
                new AdBannerCallback() {
                    @Override
                    public boolean canShow(String tag, String requestId) {
                        return ADActivity.this.bannerAd.show;
                    }

                    @Override
                    public void onShowSuccess(int width, int height, AdPlatform platform) {
                        AppNative.onBannerAdCallback(ADActivity.this.bannerAd, platform);
                    }

                    @Override
                    public void onAdEvent(AdEvent eventType, AdPlatform platform, String adId, int index, String params) {
                        // Load success and show success both count as success; every other event
                        // type is logged as a failure with its params appended.
                        boolean success = AdEvent.SHOW_SUCCESS.equals(eventType) || AdEvent.LOAD_SUCCESS.equals(eventType);
                        // For example a success from a platform named X logs "showadsuc" with "X
                        // banner " and an empty tail.
                        AppNative.printAliLog(success ? "showadsuc" : "showadfail", "" + platform.getName() +" banner " + (success ? "" : params));
                    }

                    @Override
                    public void onShowFail(int errorCode, String msg, AdPlatform platform) {

                    }

                    @Override
                    public void onAdClick(AdPlatform platform, String adId) {

                    }

                    @Override
                    public void onAdClose(AdPlatform platform, String adId, int index) {

                    }
                }
            );
        } else {
            AdManager.getInstance().clearAllAds();
        }
    }

    public void showScreenAD(boolean enabled, String pageName) {

        this.screenAdEnabled = enabled;
        // The flag is stored before this check, so a disabling call also updates what any pending
        // interstitial's canShow returns.
        if (!screenAdEnabled) {
            return;
        }

        // 显示插屏广告
        AdManager.getInstance().showInteractionAd(this, pageName, screenAdContainer,
                new AdInteractionCallback() {
                    @Override
                    public void onShowSuccess(AdPlatform adPlatform) {
                        Log.d("ADAD", "插屏广告显示成功");
                    }

                    @Override
                    public void onShowFail(int errorCode, String message, AdPlatform adPlatform) {
                        Log.d("ADAD", "插屏广告显示失败 code: " + errorCode + ", msg: " + message);
                    }

                    @Override
                    public void onAdClick(AdPlatform adPlatform, String adId) {

                    }

                    @Override
                    public void onAdClose(AdPlatform adPlatform, String adId, int index) {

                    }

                    @Override
                    public void onAdEvent(AdEvent eventType, AdPlatform platform, String adId, int index, String params) {
                        boolean success = AdEvent.SHOW_SUCCESS.equals(eventType) || AdEvent.LOAD_SUCCESS.equals(eventType);
                        // Same success rule and message layout as the banner log, with
                        // "interaction" in place of "banner".
                        AppNative.printAliLog(success ? "showadsuc" : "showadfail", "" + platform.getName() +" interaction " + (success ? "" : params));
                    }

                    @Override
                    public boolean canShow() {
                        return screenAdEnabled;
                    }
                });
    }

    public void showVideoAD(String placementId) {
        AdManager.getInstance().showVideoAd(this, placementId, true, new AdVideoCallback() {
            @Override
            public void onAdEvent(AdEvent eventType, AdPlatform platform, String adId, int index, String params) {
                // Show events are logged; load events go to the native load callback with a
                // success flag and params; any other event type is ignored here.
                if (AdEvent.SHOW_SUCCESS.equals(eventType) || AdEvent.SHOW_FAIL.equals(eventType)) {
                    boolean success = AdEvent.SHOW_SUCCESS.equals(eventType);
                    AppNative.printAliLog(success ? "showadsuc" : "showadfail", "" + platform.getName() +" video "  + (success ? "" : params));
                } else if (AdEvent.LOAD_SUCCESS.equals(eventType) || AdEvent.LOAD_FAIL.equals(eventType)) {
                    AppNative.videoAdLoadSuccessCallback(AdEvent.LOAD_SUCCESS.equals(eventType), params);
                }
            }


            @Override
            public void onShowSuccess(boolean videoEnded) {
                // Success is recorded through EventCache with an empty message, while failure is
                // sent straight to AppNative below.
                EventCache.getInstance().saveVideoAdCallback(true, videoEnded, "");
            }

            @Override
            public void onShowFail(int code, String msg) {
                // Failure reports both flags as false together with the platform message.
                AppNative.onVideoCallback(false, false, msg);
            }

            @Override
            public void onAdClick(AdPlatform adPlatform, String adId) {

            }

            @Override
            public void onAdClose(AdPlatform adPlatform, String adId, int index) {

            }

            @Override
            public boolean canShow() {
                // The video callback never vetoes a show.
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle change is forwarded only after the superclass has handled it.
        AdManager.getInstance().onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().onActivityPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // An exception from the superclass back handling is printed and swallowed instead of
        // propagating.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
