/*
 * A bridge object whose public @JavascriptInterface methods the page's JavaScript can call. Those
 * calls arrive off the UI thread, so UI work is posted through runOnUiThread. Requests are
 * forwarded to EventCache, the share dialog, activity finishing, or rewarded video ads. An ad
 * result reaches the page as an AdSuccessEvent on EventBus, which WebActivity turns into a
 * callBackDouble call. When ads are closed, this class calls callBackDouble itself.
 */
package com.norrovex.game.ui.web;

import android.app.Activity;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import android.text.TextUtils;

import com.adsdk.core.AdPlatform;
import com.adsdk.core.AdVideoCallback;
import com.adsdk.core.event.AdEvent;
import com.norrovex.game.AppNative;
import com.norrovex.game.app.AdConstants;
import com.norrovex.game.service.EventCache;
import com.norrovex.game.util.AdManager;
import com.norrovex.game.util.JsonUtils;
import com.norrovex.game.util.log.LogUtils;
import com.norrovex.game.model.ShareInfo;
import com.norrovex.game.model.event.AdSuccessEvent;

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
        // The value is only logged, and the request is recorded in EventCache.
        EventCache.getInstance().saveRefreshVipCallback();
    }

    @JavascriptInterface
    public void share(String value) {
        LogUtils.log("useInfo share: " + value);
        // JsonUtils parses the string into ShareInfo, and the dialog is shown from the UI thread
        // because this method runs off it.
        JsonUtils.fromJson(value, ShareInfo.class, shareInfo -> activity.runOnUiThread(() -> AppNative.showShareDialog(activity, shareInfo)));
    }

    @JavascriptInterface
    public void skipTaskCenter(String value) {
        LogUtils.log("useInfo taskCenter: " + value);
        // The request is recorded in EventCache before the web screen closes.
        EventCache.getInstance().saveSkipTaskCenterCallback();
        activity.finish();
    }

    @JavascriptInterface
    public void showVideoAd(String value) {
        LogUtils.log("useInfo showVideoAd: " + value);
        // With the ad key closed, the page gets "success" at once and no ad is shown.
        if (AdManager.getInstance().isAdClosed(AdConstants.CLOSE_AD_KEY)) {
            videoAdCallback("success");
        } else {
            // The scene "web" is not empty, so the JSON default in videoAd is not used on this
            // path.
            videoAd("web");
        }
    }

    private void videoAd(String videoAdScene) {
        if (TextUtils.isEmpty(videoAdScene)) videoAdScene = "{\"scene\": \"h5\", \"subPortal\": \"appjs\"}";
        com.norrovex.starryadbase.AdManager.getInstance().showVideoAd(activity, videoAdScene, new AdVideoCallback() {
            @Override
            public void onShowSuccess(boolean videoEnded) {
                // The result goes through EventBus rather than straight to the page; WebActivity
                // sends it once its window regains focus.
                EventBus.getDefault().post(new AdSuccessEvent(videoEnded ? "success" : "fail"));
            }

            @Override
            public void onShowFail(int err, String msg) {
                EventBus.getDefault().post(new AdSuccessEvent("success"));
            }

            @Override
            public void onAdEvent(AdEvent eventCode, AdPlatform platform, String adUnit, int errCode, String errMsg) {
                // Only show success and show failure are logged with printAliLog, along with the
                // platform name and, for failures, the error message.
                if (AdEvent.SHOW_SUCCESS.equals(eventCode) || AdEvent.SHOW_FAIL.equals(eventCode)) {
                    boolean succeed = AdEvent.SHOW_SUCCESS.equals(eventCode);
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
            public boolean canShow() {
                // The ad is always allowed to show.
                return true;
            }
        });
    }

    private void videoAdCallback(String value) {
        // Skips the call when there is no WebView. WebView calls are then made on the UI thread,
        // which they require.
        if (webView == null) return;
        activity.runOnUiThread(() -> {
            // evaluateJavascript does not exist before KitKat, so older versions load the script
            // as a javascript: URL.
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
