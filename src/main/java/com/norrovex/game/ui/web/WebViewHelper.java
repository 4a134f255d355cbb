/*
 * Creates a WebView inside a given parent, configures it, and loads a WebData URL with loading and
 * error states. attachTo must be called first, because it builds the WebView, callback and
 * controller that loadUrl and the clients rely on. Page progress drives the callback's bar, and
 * onPageFinished hides the loading state. Titles go to the overridable onTitleChanged. File
 * chooser requests start an activity whose result the host must pass back through
 * onFileChooserResult. The AppJS bridge is installed under the name "AppJS".
 */
package com.norrovex.game.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norrovex.game.model.WebData;
import com.norrovex.game.network.exception.ApiException;
import com.norrovex.game.util.ActivityNavigator;
import com.norrovex.game.util.NetworkUtil;
import com.norrovex.game.util.log.LogUtils;
import com.norrovex.xiaojia.R;

public class WebViewHelper {

    private static final String TAG = "a";

    private Context context;
    private WebData webData;
    private WebView webView;
    private WebLoadingCallback webLoadingCallback;
    private WebLoadingController webLoadingController;

    private ValueCallback<Uri> fileCallback;
    /**
     * Held between onShowFileChooser and onFileChooserResult, and cleared after each reply so a
     * request is answered only once.
     */
    private ValueCallback<Uri[]> fileCallbacks;

    public WebViewHelper(Context context, WebData webData) {
        this.context = context;
        this.webData = webData;
    }

    /**
     * Must run before loadUrl or getWebView, which depend on the fields set here.
     */
    public View attachTo(ViewGroup parent) {
        webView = new WebView(context);
        parent.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webLoadingCallback = new WebLoadingCallback() {
            @Override
            public void onRetry() {
                // Retry reloads the WebData given to the constructor.
                loadUrl(webData);
            }
        };
        webLoadingController = new WebLoadingController(webView, webLoadingCallback);
        setupWebView(webView);
        loadUrl(webData);
        return webView;
    }

    public void loadUrl(WebData webData) {
        // Loading is shown first, then hidden by onPageFinished or replaced by the error.
        webLoadingController.showLoading();
        // Without a network, only URLs starting with "file", such as bundled assets, are loaded;
        // anything else shows the no-network error at once.
        if (!NetworkUtil.isNetworkAvailable() && !webData.getUrl().startsWith("file")) {
            webLoadingController.showError(new ApiException(-90001,
                    context.getString(R.string.error_no_network)));
        } else {
            LogUtils.log("webUrl: " + webData.getUrl());
            webView.loadUrl(webData.getUrl());
        }
    }

    protected void setupWebView(WebView view) {
        WebSettings webSettings = view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        //设置支持DomStorage
        webSettings.setDomStorageEnabled(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        //※ 【支持缩放，是下面那个的前提。】
        webSettings.setSupportZoom(true);

        //※ 【设置内置的缩放控件。若为false，则该WebView不可缩放】
        webSettings.setBuiltInZoomControls(true);

        // 禁用垂直滚动条
        view.setVerticalScrollBarEnabled(false);
        // 禁用水平滚动条
        view.setHorizontalScrollBarEnabled(false);

        // The context must be an Activity, since AppJS and the file chooser cast it.
        view.addJavascriptInterface(new AppJS((Activity) context, view), "AppJS");

        view.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The request-based overload keeps the default behaviour; the routing lives in the
                // string overload below.
                return super.shouldOverrideUrlLoading(view, request);
            }

            // 结束加载
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (webLoadingController != null) webLoadingController.hideLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Schemes that don't start with "http" are handed to ActivityNavigator and not
                // loaded here; https passes this check.
                if (!url.startsWith("http")) {
                    ActivityNavigator.open(context, url);
                    return true;
                }
                // Links ending in .apk are consumed, and nothing is loaded or opened.
                if (url.endsWith(".apk")) {
                    return true;
                }
                // A page of another host opens outside the app, so only the opened site reaches AppJS.
                if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(webData.getUrl()).getHost())) {
                    ActivityNavigator.open(context, url);
                    return true;
                }
                // Only a same-host http link stays in this WebView. If the opened URL's host is a,
                // a link to host a loads here and a link to host b is sent to ActivityNavigator.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        view.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (webLoadingCallback != null) webLoadingCallback.updateProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // Forwards to the overridable hook, which WebActivity uses for its title bar.
                onTitleChanged(title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                fileCallbacks = filePathCallback;
                // Request code 3002 pairs with the branch in onFileChooserResult. Returning true
                // tells the WebView the callback will be answered.
                ActivityNavigator.openFileChooser((Activity) context, true, 3002);
                return true;
            }
        });
    }

    public void onTitleChanged(String title) {

    }

    public void onFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3001 && fileCallback != null) {
            // A cancelled result or missing data gives a null URI.
            Uri uri = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
            fileCallback.onReceiveValue(uri);
            fileCallback = null;
        } else if (requestCode == 3002 && fileCallbacks != null) {
            Uri uri = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
            // Only the single URI from getData is passed on. A cancel gets an empty array rather
            // than null.
            if (uri != null) {
                fileCallbacks.onReceiveValue(new Uri[] {uri});
            } else {
                fileCallbacks.onReceiveValue(new Uri[]{});
            }
            fileCallbacks = null;
        }

    }

    public WebView getWebView() {
        return webView;
    }
}
