/*
 * Tests the settings screen by letting AppNative.setting start it from the running AppActivity,
 * then building SettingActivity from the intent that call recorded. tap clicks a view and returns
 * the activity the click started, or null if none, so tests can check both navigation targets and
 * taps that open nothing. User state comes from AppNative.refreshUserInfo and the close-ad flag
 * from AdManager. After each change a new settings screen is opened, and entry visibility is
 * checked on that new screen.
 */
package com.norrovex.game;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norrovex.game.app.AdConstants;
import com.norrovex.game.model.WebData;
import com.norrovex.game.ui.FeedbackActivity;
import com.norrovex.game.ui.VersionInfoActivity;
import com.norrovex.game.ui.login.AccountManagerActivity;
import com.norrovex.game.ui.login.LoginActivity;
import com.norrovex.game.ui.web.WebActivity;
import com.norrovex.game.util.AdManager;
import com.norrovex.game.util.AppUtil;
import com.norrovex.xiaojia.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Settings screen as AppNative.setting opens it. */
public class SettingsTest extends AppTestBase {

    private static SettingActivity openSettings(AppActivity app) {
        AppNative.setting("");
        idle();
        // Robolectric does not start the recorded activity itself; building SettingActivity from
        // that intent gives it the extras the app passed.
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        // getNextStartedActivity also removes the intent from the queue, so each tap sees only
        // what it started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String webUrl(Intent intent) {
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // The page travels as a serialized WebData under the webData extra; the helper fails if
        // the target is not WebActivity.
        return ((WebData) intent.getSerializableExtra("webData")).getUrl();
    }

    @Test
    public void entriesOpenTheirScreens() {
        AppActivity app = startApp();
        SettingActivity settings = openSettings(app);
        // The version line is a fixed prefix plus AppUtil.getVersionName.
        assertEquals("ColorGo v" + AppUtil.getVersionName(),
                ((TextView) settings.findViewById(R.id.tvVersion)).getText().toString());
        assertEquals("file:///android_asset/web/privacyPolicy.html", webUrl(tap(settings, R.id.tvPrivacy)));
        assertEquals("file:///android_asset/web/termsOfService.html", webUrl(tap(settings, R.id.tvAgreement)));
        assertEquals("file:///android_asset/web/aboutUs.html", webUrl(tap(settings, R.id.tvAboutUs)));
        assertEquals(FeedbackActivity.class.getName(), tap(settings, R.id.tvFeedback).getComponent().getClassName());
        assertEquals(AccountManagerActivity.class.getName(), tap(settings, R.id.tvAccount).getComponent().getClassName());
        Intent login = tap(settings, R.id.tvChange);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isChangeAccount", false));
        // A cancelled account change leaves settings open.
        shadowOf(settings).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertFalse(settings.isFinishing());
        // RESULT_OK from the login screen finishes settings.
        shadowOf(settings).receiveResult(login, Activity.RESULT_OK, null);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void visitorAndCloseAdHideEntries() {
        AppActivity app = startApp();
        // With visitor 1 both the account and the change-account entries are hidden; with visitor
        // 0 below, both show again.
        AppNative.refreshUserInfo("{\"uuid\":\"1\",\"token\":\"t\",\"visitor\":1}");
        idle();
        SettingActivity settings = openSettings(app);
        assertEquals(View.GONE, settings.findViewById(R.id.tvAccount).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.tvChange).getVisibility());

        AppNative.refreshUserInfo("{\"uuid\":\"1\",\"token\":\"t\",\"visitor\":0}");
        idle();
        settings = openSettings(app);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tvAccount).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tvChange).getVisibility());

        // The close-ad flag hides only the change-account entry; the account entry stays visible.
        AdManager.getInstance().putBoolean(AdConstants.CLOSE_AD_KEY, true);
        settings = openSettings(app);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tvAccount).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.tvChange).getVisibility());
    }

    @Test
    public void threeTapsOnVersionOpenVersionInfo() {
        AppActivity app = startApp();
        SettingActivity settings = openSettings(app);
        // The first two taps on the version line start nothing.
        assertNull(tap(settings, R.id.tvVersion));
        assertNull(tap(settings, R.id.tvVersion));
        assertEquals(VersionInfoActivity.class.getName(), tap(settings, R.id.tvVersion).getComponent().getClassName());
        // The count starts over after the third tap, so taps four and five open nothing and the
        // sixth opens it again.
        assertNull(tap(settings, R.id.tvVersion));
        assertNull(tap(settings, R.id.tvVersion));
        assertEquals(VersionInfoActivity.class.getName(), tap(settings, R.id.tvVersion).getComponent().getClassName());
    }
}
