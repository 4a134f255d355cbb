/*
 * Robolectric tests of WebActivity. Each test reaches the screen the way the app does, through
 * AppNative.launchWeb or the settings screen's privacy link, and builds the activity from the
 * intent that the starting activity recorded. It then calls the WebViewClient, WebChromeClient and
 * AppJS bridge that the activity registered on its WebView, because Robolectric's WebView loads
 * nothing. EventCache and AdManager are singletons, so a callback or flag set earlier in a test is
 * still seen later and by a second WebActivity.
 */
package com.norrovex.game.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.norrovex.game.AppActivity;
import com.norrovex.game.AppNative;
import com.norrovex.game.AppTestBase;
import com.norrovex.game.SettingActivity;
import com.norrovex.game.app.AdConstants;
import com.norrovex.game.service.EventCache;
import com.norrovex.game.util.AdManager;
import com.norrovex.xiaojia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web screen with its page bridge AppJS. */
public class WebScreenTest extends AppTestBase {

    /**
     * Searches from the decor view, so the WebView is found however deeply it is nested; with none
     * in the window it gives null and the later shadowOf calls fail.
     */
    private static WebView webView(Activity web) {
        return find(web.getWindow().getDecorView());
    }

    /**
     * Depth-first in child order, returning the first WebView met; a leaf that is not a WebView
     * ends its branch with null.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView web = find(group.getChildAt(i));
                if (web != null) return web;
            }
        }
        return null;
    }

    /**
     * The intent is read only after idle(), and getNextStartedActivity takes it off the app
     * activity's queue, so each call uses the next one; the controller is returned so a test can
     * drive pause and resume.
     */
    private ActivityController<WebActivity> openWeb(AppActivity app, String url) {
        AppNative.launchWeb(url);
        idle();
        return Robolectric.buildActivity(WebActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    @Test
    public void bundledPageLoadsWithTitleAndProgress() {
        AppActivity app = startApp();
        // The settings screen is built from the app activity's recorded intent, the same way
        // openWeb builds the web screen.
        AppNative.setting("");
        idle();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.tvPrivacy).performClick();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        WebView view = webView(web);
        ShadowWebView page = shadowOf(view);
        assertEquals("file:///android_asset/web/privacyPolicy.html", page.getLastLoadedUrl());

        ProgressBar bar = web.findViewById(R.id.pBar);
        // Progress goes straight to the registered chrome client: 40 shows the bar at 40, and 100
        // sets it to GONE.
        page.getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        page.getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, bar.getVisibility());
        page.getWebChromeClient().onReceivedTitle(view, "Privacy Policy");
        ArrayList<View> titles = new ArrayList<>();
        web.getWindow().getDecorView().findViewsWithText(titles, "Privacy Policy", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, titles.size());
        page.getWebViewClient().onPageFinished(view, page.getLastLoadedUrl());
        // When the page finishes, the bar's parent is hidden, not only the bar.
        assertEquals(View.GONE, ((View) bar.getParent()).getVisibility());
    }

    @Test
    public void offlineShowsErrorViewAndRetryLoads() {
        AppActivity app = startApp();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live network info is kept so that it can be restored before the second retry.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        String url = server.getBaseUrl() + "files/task.html";
        WebActivity web = openWeb(app, url).get();
        // The retry target is the parent of tvReloadButton, so clicks and visibility checks use
        // that container.
        View retry = (View) web.findViewById(R.id.tvReloadButton).getParent();
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertNull(shadowOf(webView(web)).getLastLoadedUrl());

        // While still offline a retry leaves the error view up; only after the network is restored
        // does a retry hide it and load the original URL.
        retry.performClick();
        assertEquals(View.VISIBLE, retry.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(url, shadowOf(webView(web)).getLastLoadedUrl());
    }

    /**
     * A URL on the test server's host returns false, so the WebView loads it; another host returns
     * true and an ACTION_VIEW intent carries that URL out.
     */
    @Test
    public void linksToAnotherHostOpenOutsideTheApp() {
        AppActivity app = startApp();
        WebActivity web = openWeb(app, server.getBaseUrl() + "files/task.html").get();
        WebView view = webView(web);
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, server.getBaseUrl() + "files/next.html"));
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://example.org/page"));
        Intent outside = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://example.org/page", outside.getDataString());
    }

    @Test
    public void fileChooserResultReachesThePage() {
        WebActivity web = openWeb(startApp(), "file:///android_asset/web/aboutUs.html").get();
        WebView view = webView(web);
        // A one-slot array holds the result, because a lambda cannot assign a local variable.
        Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = uris -> chosen[0] = uris;
        // The chooser params are null, so the activity must build its chooser without them.
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, callback, null);
        Intent chooser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri picture = Uri.parse("content://media/external/images/1");
        // receiveResult delivers RESULT_OK and the URI under the chooser intent's request code;
        // the callback then gets a one-element array.
        shadowOf(web).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
        assertArrayEquals(new Uri[]{picture}, chosen[0]);
    }

    @Test
    public void pageBridgeCallsReachTheApp() {
        AppActivity app = startApp();
        ActivityController<WebActivity> controller = openWeb(app, "file:///android_asset/web/aboutUs.html");
        WebActivity web = controller.get();
        WebView view = webView(web);
        AppJS js = (AppJS) shadowOf(view).getJavascriptInterface("AppJS");
        // This records in EventCache that refreshVipAndGoldCallBack maps to vipAndGoldCallBack, as
        // asserted below.
        js.refreshVipOrGold("{}");
        js.share("{\"title\":\"t\",\"des\":\"d\",\"url\":\"http://x\"}");
        // Title, des and url are joined with newlines, so t, d and the url give three lines.
        assertEquals("t\nd\nhttp://x", tapShareMore(web).getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(EventCache.getInstance().getCallbacks().containsKey("share_success"));
        assertEquals("vipAndGoldCallBack", EventCache.getInstance().getCallbacks().get("refreshVipAndGoldCallBack"));

        // No video id is configured: the ad layer fails, and the page hears back on focus.
        js.showVideoAd("{}");
        idle();
        // Nothing is evaluated yet; callBackDouble('success') comes only once the activity has
        // been paused, resumed and has regained window focus.
        assertNull(shadowOf(view).getLastEvaluatedJavascript());
        controller.pause().resume();
        web.onWindowFocusChanged(true);
        idle();
        assertEquals("javascript:callBackDouble('success')", shadowOf(view).getLastEvaluatedJavascript());
        // This registers skipTaskCenterCallBack and finishes this web screen.
        js.skipTaskCenter("{}");
        assertTrue(EventCache.getInstance().getCallbacks().containsKey("skipTaskCenterCallBack"));
        assertTrue(web.isFinishing());

        // With ads closed the page is answered at once.
        AdManager.getInstance().putBoolean(AdConstants.CLOSE_AD_KEY, true);
        // A second screen opened after the close-ad flag is set answers showVideoAd after a single
        // idle, without pause, resume or focus.
        WebView otherView = webView(openWeb(app, "file:///android_asset/web/aboutUs.html").get());
        AppJS other = (AppJS) shadowOf(otherView).getJavascriptInterface("AppJS");
        other.showVideoAd("{}");
        idle();
        assertEquals("javascript:callBackDouble('success')", shadowOf(otherView).getLastEvaluatedJavascript());
        // The WebView's context is its activity, so the cast reaches the screen that finish
        // closes.
        other.finish();
        assertTrue(((Activity) otherView.getContext()).isFinishing());
    }
}
