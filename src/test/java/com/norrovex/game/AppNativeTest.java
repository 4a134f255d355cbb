/*
 * Robolectric tests that drive the static AppNative bridge the way the game script does and check
 * the visible effects: scripts sent back to the game, started intents, toasts, the clipboard,
 * files, log tags and view visibility. Most tests start the app first. Network tests use the test
 * server and poll with waitUntil, because downloads and uploads answer on background threads. Some
 * tests reset static state, such as the login flag or the user singleton, so that results do not
 * depend on test order.
 */
package com.norrovex.game;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;

import com.norrovex.game.app.App;
import com.norrovex.game.model.WebData;
import com.norrovex.game.service.UserManager;
import com.norrovex.game.util.AppUtil;
import com.norrovex.game.ui.login.LoginActivity;
import com.norrovex.game.ui.web.AppJS;
import com.norrovex.game.ui.web.WebActivity;
import com.norrovex.xiaojia.R;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The JS bridge calls as the game makes them, on the started app. */
public class AppNativeTest extends AppTestBase {

    /**
     * idle runs first so that a toast posted by queued work is already shown when the latest one
     * is read.
     */
    private static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Holding both permissions up front lets the permission checks pass, so no system request
     * screen is started.
     */
    private static void grantStorageAndPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void startShowsOverlayAndReportsLifecycle() {
        AppActivity activity = startApp();
        // The version overlay exists but starts hidden, and the resume lifecycle is reported to
        // the game.
        assertNotNull(activity.findViewById(R.id.rlVersion));
        assertEquals(View.GONE, activity.findViewById(R.id.rlVersion).getVisibility());
        assertTrue(received("onAppActivityStatus('onResume')"));
        // The default channel comes from the manifest metadata.
        assertEquals("google_play", App.CHANNEL);
        // Another manifest channel is the channel at the app's next start.
        App app = (App) RuntimeEnvironment.getApplication();
        // Changing the manifest metadata and running onCreate again shows that the channel is read
        // on every start, not fixed once.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "huawei");
        app.onCreate();
        assertEquals("huawei", App.CHANNEL);
    }

    @Test
    public void backGoesToJsUntilFinishGame() {
        AppActivity activity = startApp();
        // Back is forwarded to the game instead of finishing the activity; only finishGame closes
        // it.
        activity.onBackPressed();
        assertTrue(received("WM.getAppNative().onBackPress()"));
        assertFalse(activity.isFinishing());
        AppNative.finishGame("");
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toastShowsMappedStringOrKey() {
        AppActivity activity = startApp();
        // A known key maps to a string resource; any other text is shown as given.
        AppNative.toast("NETWORK_ERR");
        assertEquals(activity.getString(R.string.cocos_network_error), toast());
        AppNative.toast("plain words");
        assertEquals("plain words", toast());
    }

    @Test
    public void settingAndLoginOpenTheirScreens() {
        AppActivity activity = startApp();
        AppNative.setting("");
        idle();
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        AppNative.loginNative("");
        idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refreshUserInfoStoresUserAndReportsLoginOnce() throws Exception {
        // The login flag is reset so this test sees a first login even if an earlier test logged
        // in.
        setStatic(LoginTracker.class, "loggedIn", false);
        startApp();
        AppNative.refreshUserInfo("{\"uuid\":\"7\",\"token\":\"tk\"}");
        AppNative.refreshUserInfo("{\"uuid\":\"8\",\"token\":\"tk2\"}");
        idle();
        // Dropping the singleton makes UserManager build a new instance, so the user read below
        // must come from what was stored. The second call's uuid 8 wins, yet only one entry is
        // written under the log tag checked below.
        setStatic(UserManager.class, "instance", null);
        assertEquals("8", UserManager.getInstance().getUser().uuid);
        assertEquals(1, ShadowLog.getLogsForTag("AppsFlyerUtil").size());
    }

    @Test
    public void shareMoreOpensShareSheetAndReportsBackInTheGame() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppNative.share("{\"title\":\"My picture\",\"des\":\"Look\",\"url\":\"http://x/p\"}");
        Intent send = tapShareMore(controller.get());
        assertEquals("My picture\nLook\nhttp://x/p", send.getStringExtra(Intent.EXTRA_TEXT));
        // The share callback is expected only once the activity has been paused, resumed and given
        // window focus.
        controller.pause().resume();
        controller.get().onWindowFocusChanged(true);
        assertTrue(received("shareSuccessCallBack(false)"));
    }

    @Test
    public void copyShearPlatePutsContentOnClipboard() {
        AppActivity activity = startApp();
        AppNative.copyShearPlate("{\"content\":\"code 42\",\"tip\":\"Copied\"}");
        assertEquals("Copied", toast());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void downloadImageSavesToGalleryAndHidesLoading() throws Exception {
        grantStorageAndPhoneState();
        startApp();
        byte[] image = {1, 2, 3, 4, 5};
        // The test server serves the five bytes at files/pic.jpg. The toast text after the saved
        // prefix is the destination path.
        server.putFile("pic.jpg", image);
        AppNative.downloadImage(server.getBaseUrl() + "files/pic.jpg");
        String saved = App.getInstance().getString(R.string.file_save);
        waitUntil(() -> toast() != null && toast().startsWith(saved));
        File file = new File(toast().substring(saved.length()));
        // The image must land under the public Pictures directory, keep all five bytes and be
        // handed to the media scanner.
        assertTrue(file.getPath().startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()));
        assertEquals(5, Files.readAllBytes(file.toPath()).length);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));
        List<String> scripts = scripts();
        // The loading indicator must be shown before it is hidden.
        assertTrue(scripts.indexOf("WM.getAppNative().showLoading(true)") < scripts.indexOf("WM.getAppNative().showLoading(false)"));

        org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.scripts.clear();
        // A file missing on the server still ends with the loading indicator hidden.
        AppNative.downloadImage(server.getBaseUrl() + "files/missing.jpg");
        waitUntil(() -> received("showLoading(false)"));
    }

    @Test
    public void saveFileCopiesToGalleryOrToastsFailure() throws Exception {
        grantStorageAndPhoneState();
        startApp();
        File src = File.createTempFile("img", ".jpg");
        Files.write(src.toPath(), new byte[]{9, 8, 7});
        // The copy's length of 3 bytes shows the whole source was copied; a missing source path
        // yields the failure toast instead.
        AppNative.saveFile(src.getPath());
        String saved = App.getInstance().getString(R.string.file_save);
        assertTrue(toast().startsWith(saved));
        assertEquals(3, new File(toast().substring(saved.length())).length());
        AppNative.saveFile("/no/such/file.jpg");
        assertEquals(App.getInstance().getString(R.string.file_save_fail), toast());
    }

    @Test
    public void systemNotifyShowsNotifyAdOncePerActivity() {
        grantStorageAndPhoneState();
        startApp();
        // The second call in the same activity is ignored, so exactly one interaction script is
        // counted.
        AppNative.systemNotify("");
        AppNative.systemNotify("");
        idle();
        assertEquals(1, scripts().stream().filter(s -> s.contains("interaction")).count());
    }

    @Test
    public void imageComeBackSendsImeiWhenPhoneStateGranted() {
        grantStorageAndPhoneState();
        // The device id 1 is sent as its MD5 hex, with an empty mac, inside an escaped JSON
        // string.
        shadowOf((TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("1");
        startApp();
        AppNative.onImageComeBack("");
        idle();
        assertTrue(received("setIMEI('{\\\"imei\\\":\\\"" + AppUtil.getMd5Hex("1") + "\\\",\\\"mac\\\":\\\"\\\"}');"));
    }

    /** The game comes back from the launch image; the user answers the permission request, storage always refused. */
    private static void answerPermissionRequest(AppActivity activity, boolean phoneGranted) {
        // With the permissions not held, onImageComeBack starts the system permission request,
        // captured here as the next activity started for a result.
        AppNative.onImageComeBack("");
        idle();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (phoneGranted) {
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        // Granting phone state on the shadow before delivering the result makes later permission
        // checks agree with the reported answer. Storage is always reported as denied.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{phoneGranted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED}));
    }

    @Test
    public void imageComeBackDenialIsLoggedAndTipped() {
        AppActivity activity = startApp();
        answerPermissionRequest(activity, false);
        // A refused phone state is logged, no IMEI is sent and the permission tip is shown.
        assertTrue(received("setAliLog('permission','READ_PHONE_STATE',true);"));
        assertFalse(received("setIMEI"));
        assertEquals(activity.getString(R.string.permission_gdt_tip), toast());
    }

    @Test
    public void imageComeBackPhoneGrantWithoutStorageSendsImeiAndLogsStorage() {
        shadowOf((TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("1");
        AppActivity activity = startApp();
        answerPermissionRequest(activity, true);
        // With only phone state granted, the IMEI still goes out, while the storage refusal is
        // logged and the tip is shown.
        assertTrue(received("setIMEI('{\\\"imei\\\":\\\"" + AppUtil.getMd5Hex("1")));
        assertTrue(received("setAliLog('permission','WRITE_EXTERNAL_STORAGE',true);"));
        assertEquals(activity.getString(R.string.permission_gdt_tip), toast());
    }

    @Test
    public void deviceIdAndLoginAnswerAndHideLaunchImage() {
        AppActivity activity = startApp();
        AppNative.getDeviceId("");
        idle();
        // Answering the device info request also hides the launch image.
        assertTrue(received("WM.getAppNative().getDeviceInfoCallback('"));
        assertEquals(View.GONE, activity.findViewById(R.id.ivLaunch).getVisibility());
        AppNative.login("");
        assertTrue(received("WM.getAppNative().loginCallback();"));
    }

    @Test
    public void deviceIdCarriesTheDeepLinkWhenPlayServicesAreThere() {
        // A package with the Play services name is installed so that the device info carries the
        // launch intent's deep link.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("https://colorgo.example/pic?sfrom=share&id=7"));
        Robolectric.buildActivity(AppActivity.class, launch).setup();
        AppNative.getDeviceId("");
        idle();
        assertTrue(received("\\\"deepLink\\\":\\\"https://colorgo.example/pic?sfrom"));
    }

    @Test
    public void urlsOpenBrowserOrWebScreen() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        // skipUrl opens an external view intent with the URL unchanged.
        AppNative.skipUrl("https://example.org/a");
        idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/a", view.getDataString());

        // The terms page is served from the bundled assets instead of the web: a URL ending in
        // termsOfService.html maps to the asset of the same name.
        AppNative.launchWeb("https://example.org/termsOfService.html");
        idle();
        assertEquals("file:///android_asset/web/termsOfService.html", ((WebData) shadowOf(activity).getNextStartedActivity().getSerializableExtra("webData")).getUrl());
        controller.pause().resume();
        // Focus is given twice after the return, yet the launch callback must be sent only once.
        activity.onWindowFocusChanged(true);
        activity.onWindowFocusChanged(true);
        assertEquals(1, scripts().stream().filter(s -> s.contains("launchWebCallback(1)")).count());

        // The VIP exchange and invitation pages both open the web screen with its title hidden.
        AppNative.exchangeVip("https://example.org/vip");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertFalse(((WebData) web.getSerializableExtra("webData")).isShowTitle());
        AppNative.skipInvitationPage("https://example.org/inv");
        assertFalse(((WebData) shadowOf(activity).getNextStartedActivity().getSerializableExtra("webData")).isShowTitle());
    }

    @Test
    public void supportPointerEventSetsTwoFingerFlag() {
        startApp();
        // The flag is static on the GL view, so it outlives this test unless set back, which the
        // second call does.
        AppNative.supportPointerEvent("{\"isDouble\":true}");
        idle();
        assertTrue(Cocos2dxGLSurfaceView.isDouble);
        AppNative.supportPointerEvent("{\"isDouble\":false}");
        idle();
        assertFalse(Cocos2dxGLSurfaceView.isDouble);
    }

    @Test
    public void sendFirebaseLogSendsEventsAndLevel() {
        startApp();
        // The event value stage_pid-12 yields level 12 on the level-achieved event, besides the
        // plain analytics event.
        AppNative.sendFirebaseLog("{\"e\":\"complete\",\"ev\":\"stage_pid-12\"}");
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("event complete")));
        assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").stream()
                .anyMatch(l -> l.msg.contains("fb_mobile_level_achieved") && l.msg.contains("fb_level=12")));
    }

    @Test
    public void uploadOssAnswersKeyOrEmpty() throws Exception {
        startApp();
        File file = File.createTempFile("upl", ".png");
        Files.write(file.toPath(), new byte[]{4, 2});
        // The token JSON is nested as an escaped string inside the bridge argument, with an expiry
        // ten minutes ahead in epoch seconds.
        String token = "{\\\"token\\\":\\\"" + server.uploadToken() + "\\\",\\\"endpoint\\\":\\\"" + server.getBaseUrl()
                + "upload\\\",\\\"expired\\\":" + (System.currentTimeMillis() / 1000 + 600) + "}";
        AppNative.uploadOSS("{\"urlName\":\"u/1.png\",\"path\":\"" + file.getPath() + "\",\"tokenData\":\"" + token + "\"}");
        waitUntil(() -> received("uploadOSSCallback('u/1.png')"));

        // An expiry of 1 second after the epoch makes the upload fail, and the game is answered
        // with an empty key.
        String expired = token.replaceAll("expired\\\\\":\\d+", "expired\\\\\":1");
        AppNative.uploadOSS("{\"urlName\":\"u/2.png\",\"path\":\"" + file.getPath() + "\",\"tokenData\":\"" + expired + "\"}");
        waitUntil(() -> received("uploadOSSCallback('')"));
    }

    @Test
    public void filePathWithUrlDownloadsOrAnswersEmpty() throws Exception {
        startApp();
        server.putFile("a.json", "{}".getBytes());
        String url = server.getBaseUrl() + "files/a.json";
        AppNative.getFilePathWithUrl(url);
        // A found file is answered with an absolute local path starting with /, and a missing one
        // with an empty path.
        waitUntil(() -> received("loadSuccCallback('" + url + "', '/"));
        String missing = server.getBaseUrl() + "files/none.json";
        AppNative.getFilePathWithXhrUrl(missing);
        waitUntil(() -> received("loadSuccXhrCallback('" + missing + "', '')"));
    }

    @Test
    public void smallBridgeCalls() {
        startApp();
        AppNative.setAppLogCid("c9");
        assertEquals("c9", App.CID);
        AppNative.sendSHAREitPageEvent("home");
        assertEquals("scene: home", ShadowLog.getLogsForTag("ShareItUtil").get(0).msg);
        AppNative.printAliLog("k", "v");
        AppNative.showCocosLoading(true);
        AppNative.showCocosGameView();
        assertTrue(AppNative.setGameOptions("{}"));
        assertTrue(AppNative.adConfig("{}"));
        AppNative.uploadXiaoMiData("{}");
        // The two-argument printAliLog sends false as its third value.
        assertTrue(received("setAliLog('k','v',false);"));
        assertTrue(received("showLoading(true)"));
        assertTrue(received("showCocosGameView();"));
    }

    @Test
    public void adConfigKeepsRegisterRuleAndCloseAdFlag() {
        AppActivity activity = startApp();
        AppNative.refreshUserInfo("{\"uuid\":\"7\",\"token\":\"tk\"}");
        for (int on = 0; on <= 1; on++) {
            // The loop runs twice. With 0, registering and changing are hidden and ads are closed,
            // so the page's video request is answered at once. With 1, both controls show, ads are
            // on and nothing is evaluated yet.
            AppNative.adConfig("{\"account_register\":" + on + ",\"ad_close\":" + (1 - on) + "}");
            idle();
            int shown = on == 1 ? View.VISIBLE : View.GONE;
            assertEquals(shown, Robolectric.setupActivity(LoginActivity.class).findViewById(R.id.tvRegister).getVisibility());
            assertEquals(shown, Robolectric.setupActivity(SettingActivity.class).findViewById(R.id.tvChange).getVisibility());
            WebView page = new WebView(activity);
            new AppJS(activity, page).showVideoAd("{}");
            idle();
            assertEquals(on == 1 ? null : "javascript:callBackDouble('success')", shadowOf(page).getLastEvaluatedJavascript());
        }
    }

    @Test
    public void splicedValuesAreEscaped() {
        startApp();
        // Quotes, backslashes, newlines and U+2028 are escaped before being spliced into the
        // script, and a null argument becomes the text null.
        AppNative.printAliLog("it's", "say \"hi\"\n\\ \u2028", true);
        assertTrue(received("setAliLog('it\\'s','say \\\"hi\\\"\\n\\\\ \\u2028',true);"));
        AppNative.onAppActivityStatus(null);
        assertTrue(received("onAppActivityStatus('null');"));
    }

    /**
     * Counts every recorded script that mentions interaction, so the totals below are cumulative
     * across calls.
     */
    private static long screenAds() {
        return scripts().stream().filter(s -> s.contains("interaction")).count();
    }

    @Test
    public void screenAdSkipsEnterOnGooglePlayAndShowsNothingToVip() {
        startApp();
        AppNative.showScreenAD("enter");
        assertEquals(0, screenAds());
        AppNative.showScreenAD("sign");
        assertEquals(1, screenAds());
        // On another channel the enter ad is no longer skipped, so the count rises to 2.
        App.CHANNEL = "xldebug";
        AppNative.showScreenAD("enter");
        assertEquals(2, screenAds());
        // A VIP user stops further screen ads, so the count stays at 2.
        AppNative.refreshUserInfo("{\"token\":\"t\",\"is_vip\":1}");
        AppNative.showScreenAD("sign");
        assertEquals(2, screenAds());
    }
}
