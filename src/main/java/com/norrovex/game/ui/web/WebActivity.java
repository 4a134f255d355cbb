/*
 * Hosts a WebView for a WebData passed in the extras. build and handleIntent carry the WebData,
 * configureTitleBar adds a title bar when the data asks for one, and setupViews attaches a
 * WebViewHelper to a plain full-size RelativeLayout. The activity is registered on EventBus from
 * createContentView until onDestroy so it receives the AdSuccessEvent posted by AppJS. That result
 * is held until the window regains focus and is then passed to the page's callBackDouble. Activity
 * results go to the helper for file chooser replies.
 */
package com.norrovex.game.ui.web;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norrovex.game.app.App;
import com.norrovex.game.model.WebData;
import com.norrovex.game.model.event.AdSuccessEvent;
import com.norrovex.game.ui.base.BaseActivity;
import com.norrovex.game.ui.titlebar.SimpleTitleBarRenderer;
import com.norrovex.game.ui.titlebar.TitleBarConfig;
import com.norrovex.game.util.BundleBuilder;
import com.norrovex.xiaojia.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebActivity extends BaseActivity {

    /**
     * Fallback title, replaced when the page reports its own title through onTitleChanged.
     */
    private String title = App.getInstance().getString(R.string.app_name);
    private WebData webData;
    private SimpleTitleBarRenderer toolbar;
    /**
     * Set by onAdSuccessEvent and cleared in invokeCallBack, so each event reaches the page at
     * most once.
     */
    private boolean adRewardPending;
    private String adSuccessStr;

    private WebViewHelper webViewHelper;

    public static Bundle build(WebData webData) {
        return BundleBuilder.put("webData", webData).build();
    }

    @Override
    public void handleIntent(Bundle bundle) {
        this.webData = (WebData) bundle.getSerializable("webData");
    }

    @Override
    protected void configureTitleBar(TitleBarConfig config) {
        // Reads webData, so it depends on handleIntent having set it first.
        if (webData.isShowTitle()) {
            config.setRenderer(toolbar = SimpleTitleBarRenderer.create());
        }
    }

    @Override
    protected View createContentView(ViewGroup root, LayoutInflater inflater) {
        // This registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        RelativeLayout layout = new RelativeLayout(this);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState, View contentView) {
        // Without webData no helper is created, and webViewHelper stays null.
        if (webData == null) return;
        webViewHelper = new WebViewHelper(this, webData) {

            @Override
            public void onTitleChanged(String title) {
                WebActivity.this.title = title;
                if (toolbar != null) toolbar.setCenterText(title);
            }
        };
        webViewHelper.attachTo((ViewGroup)contentView);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Subscribe
    public void onAdSuccessEvent(AdSuccessEvent adSuccessEvent){
        adRewardPending = adSuccessEvent != null;
        adSuccessStr = adSuccessEvent.successStr;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Waiting for focus makes the callback run only once whatever covered the window, such as
        // the ad, is gone.
        if (hasFocus && adRewardPending) {
            runCallBack(adSuccessStr);
        }
    }

    private void runCallBack(final String value) {
        runOnUiThread(() -> invokeCallBack(value));
    }

    private void invokeCallBack(String value) {
        // Cleared before the script runs, so later focus changes do not send the result again.
        adRewardPending = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webViewHelper.getWebView().loadUrl("javascript:callBackDouble('" + value + "')");
        } else {
            webViewHelper.getWebView().evaluateJavascript("javascript:callBackDouble('" + value + "')", WebActivity::onJsResult);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the helper receives results; it matches its own request codes.
        if (webViewHelper != null) webViewHelper.onFileChooserResult(requestCode, resultCode, data);
    }

    private static void onJsResult(String value) {
        // h5 return value
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }
}
