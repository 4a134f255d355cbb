/*
 * Drives the Feedback and Version info screens the way a user reaches them from Settings. The
 * openSettings helper starts the app, asks AppNative to open settings, and builds the
 * SettingActivity from the intent the main activity fired, so both tests begin on a real Settings
 * screen. The Feedback test first submits a blank message that must be rejected, then sends a real
 * one. The version info test checks the screen line by line against values read from the app at
 * run time.
 */
package com.norrovex.game.ui;

import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.sls.android.sdk.i;
import com.norrovex.game.AppActivity;
import com.norrovex.game.AppNative;
import com.norrovex.game.AppTestBase;
import com.norrovex.game.SettingActivity;
import com.norrovex.game.app.App;
import com.norrovex.game.util.AppUtil;
import com.norrovex.game.util.DeviceUtil;
import com.norrovex.xiaojia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback and Version info, opened from Settings. */
public class FeedbackAndVersionTest extends AppTestBase {

    private SettingActivity openSettings() {
        AppActivity app = startApp();
        AppNative.setting("");
        // idle() runs the queued main-looper work so the start intent exists before
        // getNextStartedActivity reads it.
        idle();
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void feedbackNeedsAMessageThenSendsItToTheLogService() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.tvFeedback).performClick();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // The list is fetched once; sent remembers its size before any submit, so the later checks
        // count only entries added by this test.
        List<String> logs = i.a().b();
        int sent = logs.size();
        ((EditText) feedback.findViewById(R.id.etMessage)).setText("   ");
        feedback.findViewById(R.id.tvSubmit).performClick();
        assertEquals(feedback.getString(R.string.tip_feedback), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, logs.size());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.etMessage)).setText(" More pictures ");
        ((EditText) feedback.findViewById(R.id.etPhone)).setText("555 0100");
        feedback.findViewById(R.id.tvSubmit).performClick();
        assertEquals(sent + 1, logs.size());
        // The new entry holds the trimmed message and the phone, each after its content or contact
        // key, separated by pipes.
        assertTrue(logs.get(sent).contains("content|More pictures|contact|555 0100"));
        assertEquals(feedback.getString(R.string.feedback_submit_success), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void versionInfoListsBuildAndDevice() {
        SettingActivity settings = openSettings();
        // Three taps on the version row are what start VersionInfoActivity here; the intent read
        // below is the one they produced.
        for (int tap = 0; tap < 3; tap++) {
            settings.findViewById(R.id.tvVersion).performClick();
        }
        VersionInfoActivity info = Robolectric.buildActivity(VersionInfoActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        String text = ((TextView) info.findViewById(R.id.tvContent)).getText().toString();
        // Expected texts are built at run time from the debuggable flag, version name, CHANNEL,
        // CID and MAC, so the assertions follow whichever build runs them; a null or empty CID and
        // an empty MAC each expect their own fallback wording. Passing text as the assertion
        // message prints the whole screen when a line is missing.
        boolean debug = AppUtil.isDebuggable(App.getInstance());
        assertTrue(text, text.contains("[可否上线] " + (debug ? "不可上线" : "可上线")));
        assertTrue(text, text.contains("[市场版本名] " + AppUtil.getVersionName()));
        assertTrue(text, text.contains("[市场渠道] " + App.CHANNEL));
        assertTrue(text, text.contains("[cid渠道] " + (App.CID == null || App.CID.isEmpty() ? "空" : App.CID)));
        assertTrue(text, text.contains("[IMEI] no permission"));
        String mac = DeviceUtil.getMacAddress(info);
        assertTrue(text, text.contains("[MAC] " + (mac.isEmpty() ? "fail get mac address" : mac)));
        assertTrue(text, text.contains("[API] 6"));
        assertTrue(text, text.contains("[PHONE_SDK_SYS] 35"));
        // The release time is matched by shape only, a date then hours and minutes followed by a
        // space, since the test cannot know its value.
        assertTrue(text, text.matches("(?s).*\\[发布时间] \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d .*"));
    }
}
