package com.norrovex.game.ui.web;

import android.app.Activity;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import base.app.common.lib.text.StringUtils;

import com.ad.core.AdListener;
import com.ad.core.AdPlatform;
import com.ad.core.event.AdEventType;
import com.norrovex.game.AppNative;
import com.norrovex.game.app.AdConstants;
import com.norrovex.game.service.EventCache;
import com.norrovex.game.util.AdManager;
import com.norrovex.game.util.JsonUtils;
import com.norrovex.game.util.log.LogUtils;
import com.norrovex.game.model.ShareInfo;
import com.norrovex.game.model.event.AdSuccessEvent;
import com.norrovex.starryadbase.VideoAdManager;

import org.greenrobot.eventbus.EventBus;

public class AppJS {

    private Activity activity;
    private WebView webView;

    public AppJS(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public void refreshVipOrGold(String value) {
        LogUtils.log("useInfo refreshVipOrGold: " + value);
        EventCache.getInstance().saveRefreshVipCallback();
    }

    @JavascriptInterface
    public void share(String value) {
        LogUtils.log("useInfo share: " + value);
        JsonUtils.fromJson(value, ShareInfo.class, shareInfo -> {});
    }

    @JavascriptInterface
    public void skipTaskCenter(String value) {
        LogUtils.log("useInfo taskCenter: " + value);
        EventCache.getInstance().saveSkipTaskCenterCallback();
        activity.finish();
    }

    @JavascriptInterface
    public void showVideoAd(String value) {
        LogUtils.log("useInfo showVideoAd: " + value);
        if (AdManager.getInstance().isAdClosed(AdConstants.CLOSE_AD_KEY)) {
            videoAdCallback("success");
        } else {
            videoAd("web");
        }
    }

    private void videoAd(String videoAdScene) {
        if (StringUtils.isEmpty(videoAdScene)) videoAdScene = "{\"scene\": \"h5\", \"subPortal\": \"appjs\"}";
        VideoAdManager.getInstance().showVideoAd(activity, videoAdScene, new AdListener() {
            @Override
            public void onVideoResult(boolean isLoaded) {
                EventBus.getDefault().post(new AdSuccessEvent(isLoaded ? "success" : "fail"));
            }

            @Override
            public void onAdError(int err, String msg) {
                EventBus.getDefault().post(new AdSuccessEvent("success"));
            }

            @Override
            public void onAdShow(AdEventType eventCode, AdPlatform platform, String adUnit, int errCode, String errMsg) {
                if (AdEventType.SHOW_SUCCESS.equals(eventCode) || AdEventType.SHOW_FAIL.equals(eventCode)) {
                    boolean succeed = AdEventType.SHOW_SUCCESS.equals(eventCode);
                    AppNative.printAliLog(succeed ? "showadsuc" : "showadfail", platform.getName() + " video "
                            + (succeed ? "" : errMsg));
                }
            }

            @Override
            public void onAdClick(AdPlatform platform, String adUnit) {
            }

            @Override
            public void onAdClose(AdPlatform platform, String adUnit, int status) {
            }

            @Override
            public boolean isSupported() {
                return true;
            }
        });
    }

    private void videoAdCallback(String value) {
        if (webView == null) return;
        activity.runOnUiThread(() -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                webView.loadUrl("javascript:callBackDouble('" + value + "')");
            } else {
                webView.evaluateJavascript("javascript:callBackDouble('" + value + "')",
                        value1 -> {
                            // h5 return value
                        });
            }
        });
    }

    @JavascriptInterface
    public void finish() {
        LogUtils.log("useInfo finish");
        activity.finish();
    }

}
