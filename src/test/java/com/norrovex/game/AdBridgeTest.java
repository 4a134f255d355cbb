/*
 * Robolectric tests of the ad paths the game triggers through AppNative, and of the rewarded video
 * started from a web page's AppJS interface. They assert on scripts sent back to the game, on the
 * banner container and on the JavaScript a WebView last evaluated. vip and superConfig change the
 * current user and the loaded ad config partway through a test.
 */
package com.norrovex.game;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.norrovex.game.app.AdConstants;
import com.norrovex.game.model.UserInfo;
import com.norrovex.game.model.WebData;
import com.norrovex.game.service.UserManager;
import com.norrovex.game.ui.web.AppJS;
import com.norrovex.game.ui.web.WebActivity;
import com.norrovex.starryadbase.AdConfigManager;
import com.norrovex.starryadbase.AdManager;
import com.norrovex.xiaojia.R;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ads the game asks for through AppNative; the web page's video ad. */
public class AdBridgeTest extends AppTestBase {

    private static void vip() {
        // A user parsed from JSON with only is_vip set; after this call the tests expect no ad to
        // be shown.
        UserManager.getInstance().setUser(new Gson().fromJson("{\"is_vip\":1}", UserInfo.class));
    }

    /** A local super config whose video ad is Facebook's. */
    private static void superConfig() throws Exception {
        File file = File.createTempFile("super", ".json");
        Files.write(file.toPath(), "{\"adg\":\"g\",\"videos\":[{\"adType\":\"facebook\",\"adId\":\"video\"}]}".getBytes());
        // Pointing configPath at the temp file and reloading makes that file the active super
        // config.
        AdManager.getInstance().getConfig().configPath = file.getPath();
        AdConfigManager.getInstance().loadLocalConfig();
    }

    @Test
    public void bannerShowsForNonVipAndClears() {
        AppActivity activity = startApp();
        ViewGroup banner = activity.findViewById(R.id.rlBanner);
        // The banner view is expected in the container only after idle, along with the banner
        // callback script.
        AppNative.showBannerAD("{\"show\":true}");
        idle();
        assertEquals(1, banner.getChildCount());
        assertTrue(received("bannerAdCallback(218)"));

        // Hiding empties the container, and a VIP user gets no banner even when show is true.
        AppNative.showBannerAD("{\"show\":false}");
        idle();
        assertEquals(0, banner.getChildCount());

        vip();
        AppNative.showBannerAD("{\"show\":true}");
        idle();
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void screenAdShowsUnlessSkippedClosedOrVip() {
        startApp();
        // On this channel an enter ad is skipped. A sign ad closed before idle runs the queued
        // work is never shown.
        AppNative.showScreenAD("enter");
        idle();
        assertFalse(received("interaction"));
        AppNative.showScreenAD("sign");
        AppNative.closeScreenAD("sign");
        idle();
        assertFalse(received("interaction"));

        AppNative.showScreenAD("sign");
        idle();
        assertTrue(received("setAliLog('showadsuc','admob interaction '"));

        vip();
        // Clearing the bridge's script list makes the assertion below concern only the VIP call.
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        AppNative.showScreenAD("sign");
        idle();
        assertFalse(received("interaction"));
    }

    @Test
    public void videoAdRewardReachesGameOnFocus() throws Exception {
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        AppNative.showVideoAD("sign");
        // With no super config loaded there is no ad id, so the failure callback arrives at once,
        // without an idle.
        assertTrue(received("videoAdCallback(false, false,'无广告ID')"));

        superConfig();
        AppNative.showVideoAD("sign");
        idle();
        assertTrue(received("videoAdLoadSuccessCallback(true, '')"));
        assertFalse(received("videoAdCallback(true, true)"));
        // The reward callback is expected only after the activity has been paused, resumed and
        // given window focus.
        app.pause().resume();
        app.get().onWindowFocusChanged(true);
        assertTrue(received("videoAdCallback(true, true)"));
    }

    @Test
    public void webPageVideoAdAnswersCallBackDouble() throws Exception {
        startApp();
        superConfig();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtras(WebActivity.build(WebData.newInstance("file:///android_asset/web/aboutUs.html")));
        ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class, intent).setup();
        WebView view = find(web.get().getWindow().getDecorView());
        AppJS js = (AppJS) shadowOf(view).getJavascriptInterface("AppJS");
        js.showVideoAd("");
        idle();
        // Nothing is evaluated in the page until the web activity regains window focus.
        assertNull(shadowOf(view).getLastEvaluatedJavascript());
        web.get().onWindowFocusChanged(true);
        idle();
        assertEquals("javascript:callBackDouble('success')", shadowOf(view).getLastEvaluatedJavascript());

        // With ads closed the page is answered at once.
        com.norrovex.game.util.AdManager.getInstance().putBoolean(AdConstants.CLOSE_AD_KEY, true);
        // The close-ad flag is set in the game's own AdManager, not the ad library's AdManager
        // that superConfig loads into, and no idle is needed before the answer.
        WebView page = new WebView(web.get());
        new AppJS(web.get(), page).showVideoAd("");
        assertEquals("javascript:callBackDouble('success')", shadowOf(page).getLastEvaluatedJavascript());
    }

    /**
     * Depth-first search of the view tree. Children are searched before the view itself, and the
     * first WebView found in child order is returned.
     */
    private static WebView find(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return view instanceof WebView ? (WebView) view : null;
    }
}
