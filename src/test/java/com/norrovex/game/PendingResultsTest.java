/*
 * Checks that results EventCache holds while the game is covered become AppNative script calls
 * only when AppActivity regains window focus after a pause and resume. Each test builds the
 * activity itself and clears the script log so startup scripts do not count. It then fills the
 * cache through its save methods or its raw callbacks map and replays the return with comeBack.
 * received and scripts drain the looper first, so delivered scripts are already in the log when
 * checked.
 */
package com.norrovex.game;

import com.norrovex.game.model.CocosData;
import com.norrovex.game.model.event.ShareSuccessEvent;
import com.norrovex.game.service.EventCache;
import com.norrovex.xiaojia.R;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Results cached while the game was covered reach JS on the first focus after resume (dataHandle). */
public class PendingResultsTest extends AppTestBase {
    /**
     * Built here rather than through startApp, so AppTestBase's teardown does not pause or destroy
     * it.
     */
    private ActivityController<AppActivity> controller;

    private void start() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        // Startup scripts are dropped so each assertion matches only what the return delivered.
        Cocos2dxJavascriptJavaBridge.scripts.clear();
    }

    private void comeBack() {
        controller.pause().resume();
        // Focus is given by hand after the resume; the assertions show that delivery happens on
        // this focus change.
        controller.get().onWindowFocusChanged(true);
        idle();
    }

    @Test
    public void allResultsInOnePassThenCleared() {
        start();
        EventCache cache = EventCache.getInstance();
        cache.saveLoginUserInfo(new CocosData("u1"));
        cache.saveChangeUserInfo(new CocosData("u2"));
        cache.saveRefreshUserInfo(new CocosData("u3"));
        cache.saveLoginOff(new CocosData(""));
        cache.saveRefreshVipCallback();
        cache.saveSkipTaskCenterCallback();
        cache.saveVideoAdCallback(true, true, "");
        // getCallbacks returns the map the cache reads from: the entries put below are delivered
        // on the return and, per the final assertion, removed from this same map.
        Map<String, String> map = cache.getCallbacks();
        // Payment results are JSON whose isSuccess and userInfo become the callback's two
        // arguments, so {"isSuccess":false,"userInfo":"r"} turns into
        // renewVipNativeCallback(false,'r').
        map.put("pay_vip", "{\"isSuccess\":true,\"userInfo\":\"v\"}");
        map.put("pay_renew_vip", "{\"isSuccess\":false,\"userInfo\":\"r\"}");
        map.put("pay_gold", "{\"isSuccess\":true,\"userInfo\":\"g\"}");
        // For these three keys only their presence matters; the value 1 appears in none of the
        // expected scripts.
        map.put("pay_award_author", "1");
        map.put("pay_subject", "1");
        map.put("register_img", "1");
        comeBack();
        String[] expected = {"loginNativeCallback(true,'u1');", "changeUserNativeCallback('u2');",
                "refreshUserInfoCallBack('u3');", "loginOff();", "vipNativeCallback(true,'v');",
                "renewVipNativeCallback(false,'r');", "buyGoldNativeCallback(true,'g');",
                "awardAuthorNativeCallback();", "buySubjectNativeCallback();", "videoAdCallback(true, true);",
                "refreshVipAndGoldCallBack();", "skipTaskCenterCallBack();"};
        // Each expected call is matched as a substring after the WM.getAppNative() prefix; the
        // order of delivery is not checked.
        for (String script : expected) {
            assertTrue(script, received("WM.getAppNative()." + script));
        }
        // pay_subject also shows the app's pay_subject string as a toast.
        assertEquals(controller.get().getString(R.string.pay_subject), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After delivery no entry is left in the cache map.
        assertTrue(map.isEmpty());

        int count = scripts().size();
        // A second focus gain without a new pause adds no scripts, so each cached result reaches
        // JS once.
        controller.get().onWindowFocusChanged(true);
        assertEquals(count, scripts().size());
    }

    @Test
    public void shareResultWithToastFailsWithinThreeSeconds() {
        start();
        // A share made just now with the second event flag true is reported as failed, and the
        // failure toast is shown.
        AppNative.lastShareTime = System.currentTimeMillis();
        EventCache.getInstance().saveShareSuccess(new ShareSuccessEvent(true, true));
        comeBack();
        assertTrue(received("shareSuccessCallBack(false)"));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        // 3500 ms ago is past the three-second window, so the same event is now reported as a
        // success with the success toast.
        AppNative.lastShareTime = System.currentTimeMillis() - 3500;
        EventCache.getInstance().saveShareSuccess(new ShareSuccessEvent(true, true));
        comeBack();
        assertTrue(received("shareSuccessCallBack(true)"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // Earlier scripts and toasts are cleared so the next checks see only the third return.
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        ShadowToast.reset();
        AppNative.lastShareTime = System.currentTimeMillis();
        // With the second flag false, a share made just now is reported true and no toast is
        // shown.
        EventCache.getInstance().saveShareSuccess(new ShareSuccessEvent(true, false));
        comeBack();
        assertTrue(received("shareSuccessCallBack(true)"));
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
