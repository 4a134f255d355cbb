/*
 * Bridges the Cocos JavaScript game and the Android host. Static methods receive strings, mostly
 * JSON, from the game and act on the Android side; other static methods answer by evaluating calls
 * on the script's WM.getAppNative() object. Work that touches views, dialogs or activities is
 * posted to the UI thread through runAndroid. Every script call goes through runJS onto the GL
 * thread after its text arguments pass escapeJs, and both helpers silently drop the work when
 * AppActivity.instance is null. Most entry points that return a boolean return true at once,
 * before the posted work has run and whether or not it succeeds, and results waiting in EventCache
 * under fixed keys are delivered together by dataHandle.
 */
package com.norrovex.game;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.adsdk.core.AdPlatform;
import com.google.gson.Gson;
import com.norrovex.game.app.AdConstants;
import com.norrovex.game.app.App;
import com.norrovex.game.service.EventCache;
import com.norrovex.game.service.UserManager;
import com.norrovex.game.ui.dialog.RemindBuilder;
import com.norrovex.game.ui.dialog.ShareDialog;
import com.norrovex.game.util.ActivityNavigator;
import com.norrovex.game.util.AdManager;
import com.norrovex.game.util.DeviceIdUtils;
import com.norrovex.game.util.FilePaths;
import com.norrovex.game.util.FileUtils;
import com.norrovex.game.util.ImageDownloader;
import com.norrovex.game.util.PermissionUtils;
import com.norrovex.game.util.QiniuUploader;
import com.norrovex.game.util.StreamUtils;
import com.norrovex.game.util.ToastUtil;
import com.norrovex.game.util.log.LogUtils;
import com.norrovex.game.model.AdConfig;
import com.norrovex.game.model.BannerAd;
import com.norrovex.game.model.CocosData;
import com.norrovex.game.model.ImeiData;
import com.norrovex.game.model.LogParams;
import com.norrovex.game.model.OssData;
import com.norrovex.game.model.PhoneInfo;
import com.norrovex.game.model.PointData;
import com.norrovex.game.model.QinNiuToken;
import com.norrovex.game.model.ShareInfo;
import com.norrovex.game.model.ShearPlate;
import com.norrovex.game.model.UserInfo;
import com.norrovex.game.model.Version;
import com.norrovex.game.model.VideoAdData;
import com.norrovex.game.model.WebData;
import com.norrovex.game.model.event.ShareSuccessEvent;
import com.norrovex.game.ui.login.LoginActivity;
import com.norrovex.game.ui.web.WebActivity;
import com.norrovex.xiaojia.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.greenrobot.eventbus.EventBus;

/**
 * Holds only static members, so its flags live as long as the class is loaded and are shared by
 * every caller, whether it runs on the UI thread, the GL thread or a worker.
 */
public class AppNative {
    /**
     * Set by finishGame just before it triggers the back action; once true, onBackPress returns
     * false instead of forwarding the key to the script, and nothing in this class sets it back to
     * false.
     */
    private static boolean gameFinishing;
    /**
     * One of the two conditions checked by requestPermission; onImageComeBack only tries the
     * request at the moment it runs, so code that sets this flag to true needs to call
     * requestPermission afterwards for a waiting request to fire.
     */
    public static boolean appReady;
    /**
     * Set by onImageComeBack; together with appReady it lets requestPermission forward to the
     * activity, so the request fires on whichever of the two events comes last.
     */
    public static boolean imageReturned;
    /**
     * Compared against System.currentTimeMillis in dataHandle; a share result that asks for a
     * toast and arrives less than 3000 ms after this time counts as a failure.
     */
    public static long lastShareTime;

    /**
     * js 调用 android 方法处理
     */
    public static final void toast(String key) {
        // A result of -1 makes the raw key itself the message; any other value is looked up as a
        // string resource, so the game can send either a mapped key or ready text.
        int resourceId = CocosMessageMapper.getStringResId(key);
        String message = (resourceId != -1) ? AppActivity.instance.getString(resourceId) : key;
        LogUtils.log("toast: " + message);
        // The message is resolved on the calling thread, but the toast itself is posted to the UI
        // thread.
        runAndroid(() -> ToastUtil.showShortToast(message));
    }

    public static final boolean setting(String string) {
        runAndroid(() -> ActivityNavigator.startActivity(AppActivity.instance, SettingActivity.class));
        return true;
    }

    public static final boolean setGameOptions(String string) {
        runAndroid(() -> LogUtils.log("设置options " + string));
        return true;
    }

    public static final boolean refreshUserInfo(String userInfoJson) {
        runAndroid(() -> {
            try {
                LogUtils.log("userInfo " + userInfoJson);
                // Parsing, storing and login reporting all run inside the posted task; a parse
                // error is caught before setUser runs, so the stored user stays as it was and the
                // caller has already received true.
                UserInfo userInfo = new Gson().fromJson(userInfoJson, UserInfo.class);
                UserManager.getInstance().setUser(userInfo);
                LoginTracker.reportLogin(userInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return true;
    }


    /**
     * 跳转登录页面
     */
    public static final boolean loginNative(String string) {
        runAndroid(() -> ActivityNavigator.startActivity(AppActivity.instance, LoginActivity.class));
        return true;
    }

    /**
     * 解析分享信息
     */
    public static final boolean share(String shareInfoJson) {
        runAndroid(() -> {
            try {
                // Parse errors and dialog failures are caught inside the posted task and only
                // printed.
                ShareInfo shareInfo = new Gson().fromJson(shareInfoJson, ShareInfo.class);
                showShareDialog(AppActivity.instance, shareInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return true;
    }

    /**
     * Opens the share dialog; its "more" target shares the info through the system share sheet and
     * posts the result that dataHandle judges.
     */
    public static void showShareDialog(Activity activity, ShareInfo shareInfo) {
        new ShareDialog().setListener(() -> {
            // The subject holds only the title, while the text joins title, description and url on
            // separate lines, e.g. title T, description D and url U give "T\nD\nU".
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, shareInfo.title)
                    .putExtra(Intent.EXTRA_TEXT, shareInfo.title + "\n" + shareInfo.des + "\n" + shareInfo.url);
            activity.startActivity(Intent.createChooser(send, shareInfo.title));
            // The event is posted as soon as the chooser starts, without any result from the app
            // the user picks.
            EventBus.getDefault().post(new ShareSuccessEvent(true, true));
        }).show(activity);
    }

    /**
     * 复制剪切板
     */
    public static void copyShearPlate(String data) {
        runAndroid(() -> {
            try {
                ShearPlate shearPlate = new Gson().fromJson(data, ShearPlate.class);
                // The service comes from the application context; when it is null nothing is
                // copied and no tip is shown.
                ClipboardManager clipboard = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    // The clip carries a null label and only the content text; the tip from the
                    // same JSON is shown after the copy.
                    ClipData clip = ClipData.newPlainText(null, shearPlate.content);
                    clipboard.setPrimaryClip(clip);
                    ToastUtil.showShortToast(shearPlate.tip);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 从互联网下载图片并保存到本地
     */
    public static boolean downloadImage(String url) {
        // The loading indicator is shown on the calling thread before the download starts, and
        // each outcome below, success, stream error or setup exception, hides it again.
        showCocosLoading(true);
        try {
            // The file is created and downloaded on the io scheduler and the result is observed on
            // the main thread, where dialogs and toasts may be shown; the method returns true long
            // before the download finishes. Each file gets a name like download_<millis>.jpg, so
            // repeated downloads never reuse a name within the same millisecond-free run of calls.
            Observable.just(url)
                    .flatMap(s -> {
                        // 创建目标文件
                        File destinationFile = FileUtils.createFile(FilePaths.FileDir.IMAGE_CACHE, "download_" + System.currentTimeMillis() + ".jpg");

                        // 使用ImageDownloader下载图片
                        return ImageDownloader.downloadImage(AppActivity.getContext(), url, destinationFile);
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(filePath -> {
                        // The indicator is hidden before the permission prompt so it does not stay
                        // up while the user decides.
                        showCocosLoading(false);
                        // 图片下载成功
                        PermissionUtils.requestStoragePermission(AppActivity.getContext(), () -> {
                            // 保存图片到相册
                            String dstPath = FilePaths.createDstPath();
                            LogUtils.log("dstPath: " + dstPath);
                            // Copies the downloaded file to a fresh gallery path; on success the
                            // media scanner is told about it with the listed image MIME types so
                            // gallery apps can find it, and the toast shows the saved path, while
                            // a false result only shows the failure toast.
                            FilePaths.copyFile(filePath, dstPath, (result) -> {
                                if (result) {
                                    MediaScannerConnection.scanFile(App.getInstance(), new String[]{dstPath}, new String[]{"image/jpeg", "image/png", "image/jpg"}, null);
                                    ToastUtil.showLongToast(App.getInstance().getString(R.string.file_save) + dstPath);
                                } else {
                                    ToastUtil.showLongToastRes(R.string.file_save_fail);
                                }
                            });
                        });
                    }, error -> {
                        // 发生错误
                        showCocosLoading(false);
                    });
        } catch (Exception e) {
            // Catches only failures while building or subscribing the chain; errors during the
            // download reach the error consumer instead.
            e.printStackTrace();
            showCocosLoading(false);
        }
        return true;
    }

    /***
     * 保存图片
     */
    public static final boolean saveFile(String path) {
        // Unlike downloadImage, the source is a path supplied by the game and no loading indicator
        // is shown; the permission request, copy, media scan and toasts follow the same steps.
        runAndroid(() -> {
            PermissionUtils.requestStoragePermission(AppActivity.getContext(), () -> {
                String dstPath = FilePaths.createDstPath();
                LogUtils.log("dstPath: " + dstPath);
                FilePaths.copyFile(path, dstPath, (result) -> {
                    if (result) {
                        MediaScannerConnection.scanFile(App.getInstance(), new String[]{dstPath}, new String[]{"image/jpeg", "image/png", "image/jpg"}, null);
                        ToastUtil.showLongToast(App.getInstance().getString(R.string.file_save) + dstPath);
                    } else {
                        ToastUtil.showLongToastRes(R.string.file_save_fail);
                    }
                });
            });
        });
        return true;
    }

    /***
     * 检测app 线上版本 js->java
     */
    public static final boolean checkVersion(String versionJson) {
        runAndroid(() -> {
            // An empty or null string is ignored, and JSON that Gson maps to null also skips
            // handleVersion.
            if (TextUtils.isEmpty(versionJson)) return;
            Version version = new Gson().fromJson(versionJson, Version.class);
            if (version != null) {
                AppActivity.instance.handleVersion(version);
            }
        });

        return true;
    }

    /***
     * js->java
     */
    public static final boolean systemNotify(String string) {
        runAndroid(() -> AppActivity.instance.systemNotify());
        return true;
    }

    /***
     * js->java
     */
    public static final boolean onImageComeBack(String string) {
        // The stored "agreement" flag is reset to false before the permission gate is tried; this
        // part runs on the calling thread, not the UI thread.
        AdManager.getInstance().putBoolean("agreement", false);
        LogUtils.log("onImageComeBack: ");
        imageReturned = true;
        requestPermission();
        return true;
    }

    public static void requestPermission() {
        // Both flags must be true; the request itself is posted to the UI thread, and because
        // neither flag is cleared here, a later call forwards the request again.
        if (imageReturned && appReady) {
            runAndroid(() -> AppActivity.instance.requestPermission());
        }
    }

    /***
     * 关键 js->java
     * 结束游戏
     */
    public static final boolean finishGame(String string) {
        LogUtils.log("finishGame: " + string);
        // The flag is set before onBackPressed so that, if the activity passes the back action to
        // onBackPress, that call returns false and the script is not asked again.
        runAndroid(() -> {
            // string 可以不做处理
            // 关闭当前页面
            gameFinishing = true;
            try {
                // Exceptions from the back action are caught and printed, leaving gameFinishing
                // true.
                AppActivity.instance.onBackPressed();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        });
        return true;
    }

    /***
     * 关键 js->java
     * 获取设备信息
     */
    public static final boolean getDeviceId(String callbackJS) {
        // PhoneInfo gathers the device data on the calling thread; appMubanId is cleared so the
        // script receives an empty value for it.
        PhoneInfo phoneInfo = PhoneInfo.getData();
        phoneInfo.userAgent.appMubanId = "";
        String deviceId = phoneInfo.deviceId;

        // The deep link arrives through a callback, so the reply to the script is sent from there
        // after the link is stored in the user agent; the true returned below does not mean the
        // info has been sent.
        AppActivity.instance.getDeepLink(deeplinkStr -> {
            phoneInfo.userAgent.deepLink = deeplinkStr;
            onGetDeviceId(deviceId, phoneInfo);
        });

        return true;
    }


    public static final void setAppLogCid(String cid) {
        // Stored in a static field on App so code outside this class can read it.
        App.CID = cid;
    }

    private static void onGetDeviceId(String deviceId, PhoneInfo phoneInfo) {
        // Detailed device info is attached only when OAID is supported and the info already
        // exists.
        if (App.isSupportOAID() && App.getDeviceDetailInfo() != null) {
            phoneInfo.userAgent.deviceDetailInfo = App.getDeviceDetailInfo();
        }
        Log.d("DeepLink", "JS dp native: " + phoneInfo.userAgent.deepLink);
        // The user agent becomes JSON and is escaped into a single-quoted argument, e.g. {"a":"b"}
        // is sent as '{\"a\":\"b\"}'.
        String userAgent = new Gson().toJson(phoneInfo.userAgent);
        // The launch image is hidden on the UI thread while the reply goes to the GL thread, so
        // the two steps run on different threads in no fixed order.
        runAndroid(() -> AppActivity.instance.setLaunchImgGone());
        runJS("WM.getAppNative().getDeviceInfoCallback('" + escapeJs(deviceId) + "','" + escapeJs(userAgent) + "');");
    }

    /***
     * 关键
     */
    public static final boolean login(String string) {
        // Same pattern as the device info reply: hide the launch image, then call loginCallback
        // with no arguments.
        runAndroid(() -> AppActivity.instance.setLaunchImgGone());
        runJS("WM.getAppNative().loginCallback();");
        return true;
    }

    public static final boolean skipUrl(String url) {
        runAndroid(() -> ActivityNavigator.openUrl(AppActivity.instance, url));
        return true;
    }

    public static final void launchWeb(String string) {
        runAndroid(() -> {
            String url = string;
            // The two policy pages are matched by suffix and replaced by copies bundled in the
            // app's assets, so any address ending in privacyPolicy.html or termsOfService.html
            // opens the local copy; other urls pass unchanged.
            if (url.endsWith("termsOfService.html")) url = "file:///android_asset/web/termsOfService.html";
            else if (url.endsWith("privacyPolicy.html")) url = "file:///android_asset/web/privacyPolicy.html";
            AppActivity.instance.launchWebFlag = true;
            ActivityNavigator.startActivity(AppActivity.instance, WebActivity.class, WebActivity.build(WebData.newInstance(url)));
        });
    }

    public static final void launchWebCallback() {
        // Always passes the fixed value 1 to the script.
        runJS("WM.getAppNative().launchWebCallback(1);");
    }

    /**
     * 设置Native是否支持双指
     */
    public static final void supportPointerEvent(String pointDataJson) {
        runAndroid(() -> {
            try {
                PointData pointData = new Gson().fromJson(pointDataJson, PointData.class);
                // isDouble is static on the Cocos view class, so the setting applies to every
                // surface view at once; malformed JSON is caught and leaves it unchanged.
                Cocos2dxGLSurfaceView.isDouble = pointData.isDouble;
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * 跳转h5
     */
    public static void skipInvitationPage(String url) {
        // Unlike launchWeb, this starts WebActivity on the calling thread rather than through
        // runAndroid, and the page opens with its title hidden.
        ActivityNavigator.startActivity(AppActivity.instance, WebActivity.class, WebActivity.build(WebData.newInstance(url).setShowTitle(false)));
    }


    /**
     * 跳转h5
     */
    public static void exchangeVip(String url) {
        // Same steps as skipInvitationPage; both names open the same title-less web page.
        ActivityNavigator.startActivity(AppActivity.instance, WebActivity.class, WebActivity.build(WebData.newInstance(url).setShowTitle(false)));
    }


    /**
     * 回调给js
     * java->js
     *
     */
    public static final void dataHandle() {

        try {
            // Each key names one kind of result and its value is the payload, mostly CocosData
            // JSON; a missing or empty value means nothing to deliver for that key.
            Map<String, String> callbacks = EventCache.getInstance().getCallbacks();
            if (callbacks.isEmpty()) return;

            // Keys are checked in a fixed order, so when several results wait, the script receives
            // them in this order, e.g. login before any payment result.
            if (!TextUtils.isEmpty(callbacks.get("login_user_info"))) {
                CocosData cocosData = new Gson().fromJson(callbacks.get("login_user_info"), CocosData.class);
                loginNativeCallback(cocosData.isSuccess, cocosData.userInfo);
            }

            if (!TextUtils.isEmpty(callbacks.get("change_user_info"))) {
                CocosData cocosData = new Gson().fromJson(callbacks.get("change_user_info"), CocosData.class);
                changeUserNativeCallback(cocosData.userInfo);
            }

            if (!TextUtils.isEmpty(callbacks.get("refresh_user_info"))) {
                CocosData cocosData = new Gson().fromJson(callbacks.get("refresh_user_info"), CocosData.class);
                refreshUserInfoCallBack(cocosData.userInfo);
            }

            // For this key and several below only a non-empty value matters; its payload is never
            // parsed.
            if (!TextUtils.isEmpty(callbacks.get("login_off"))) {
                loginOff();
            }

            if (!TextUtils.isEmpty(callbacks.get("pay_vip"))) {
                CocosData cocosData = new Gson().fromJson(callbacks.get("pay_vip"), CocosData.class);
                vipNativeCallback(cocosData.isSuccess, cocosData.userInfo);
            }

            if (!TextUtils.isEmpty(callbacks.get("pay_renew_vip"))) {
                CocosData cocosData = new Gson().fromJson(callbacks.get("pay_renew_vip"), CocosData.class);
                renewVipNativeCallback(cocosData.isSuccess, cocosData.userInfo);
            }

            if (!TextUtils.isEmpty(callbacks.get("pay_gold"))) {
                CocosData cocosData = new Gson().fromJson(callbacks.get("pay_gold"), CocosData.class);
                buyGoldNativeCallback(cocosData.isSuccess, cocosData.userInfo);
            }

            if (!TextUtils.isEmpty(callbacks.get("pay_award_author"))) {
                // A toast confirms the payment before the script is told.
                ToastUtil.showShortToastRes(R.string.pay_award_author);
                awardAuthorNativeCallback();
            }

            if (!TextUtils.isEmpty(callbacks.get("pay_subject"))) {
                ToastUtil.showShortToastRes(R.string.pay_subject);
                buySubjectNativeCallback();
            }

            if (!TextUtils.isEmpty(callbacks.get("register_img"))) {
                // The dialog is built here rather than through runAndroid, so dataHandle must be
                // called on the UI thread for it to show.
                RemindBuilder.create(AppActivity.instance).setContent(R.string.dialog_save_account).setSureText(R.string.dialog_know).showSingle().show();
            }

            if (!TextUtils.isEmpty(callbacks.get("video_ad_callback"))) {
                VideoAdData data = new Gson().fromJson(callbacks.get("video_ad_callback"), VideoAdData.class);
                // VideoAdData is unpacked into the three values that onVideoCallback turns into
                // one of its three script calls.
                onVideoCallback(data.isLoad, data.isVideoEnd, data.errorMsg);
            }
            if (!TextUtils.isEmpty(callbacks.get("refreshVipAndGoldCallBack"))) {
                refreshVipAndGoldCallBack();
            }

            if (!TextUtils.isEmpty(callbacks.get("skipTaskCenterCallBack"))) {
                skipTaskCenterCallBack();
            }

            if (!TextUtils.isEmpty(callbacks.get("share_success")))  {
                ShareSuccessEvent event = new Gson().fromJson(callbacks.get("share_success"), ShareSuccessEvent.class);
                // E.g. with lastShareTime at 10000 and now at 11500, the gap of 1500 ms is under
                // 3000, so the script hears false and a failure toast shows; at 14000 the gap is
                // 4000, so it counts as success. Events without showToast always count as success
                // and show no toast.
                if (event.showToast && (System.currentTimeMillis() - AppNative.lastShareTime) < 3000) {
                    shareSuccessCallBack(false);
                    ToastUtil.showShortToast("分享失败");
                } else {
                    if (event.showToast) {
                        ToastUtil.showShortToast("分享成功");
                    }
                    shareSuccessCallBack(true);
                }
            }

            // Clearing the whole map after delivery keeps results from being sent twice; if any
            // step above throws, the catch skips the remaining keys and this clear, so those
            // entries stay for the next call.
            callbacks.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //----- js回调----------------------------------------------------------
    // 登录
    private static final void loginNativeCallback(boolean isSuccess, String userInfo) {
        // isSuccess becomes a bare true or false literal and the user info JSON an escaped quoted
        // string, e.g. (true,'{\"id\":1}').
        runJS("WM.getAppNative().loginNativeCallback(" + isSuccess + ",'" + escapeJs(userInfo) + "');");
    }

    //切换用户
    private static final void changeUserNativeCallback(String userInfo) {
        runJS("WM.getAppNative().changeUserNativeCallback('" + escapeJs(userInfo) + "');");
    }

    //刷新用户信息
    private static final void refreshUserInfoCallBack(String userInfo) {
        runJS("WM.getAppNative().refreshUserInfoCallBack('" + escapeJs(userInfo) + "');");
    }

    //登出
    private static final void loginOff() {
        runJS("WM.getAppNative().loginOff();");
    }

    //购买会员
    private static final void vipNativeCallback(boolean isSuccess, String userInfo) {
        runJS("WM.getAppNative().vipNativeCallback(" + isSuccess + ",'" + escapeJs(userInfo) + "');");
    }

    //续费会员
    private static final void renewVipNativeCallback(boolean isSuccess, String userInfo) {
        runJS("WM.getAppNative().renewVipNativeCallback(" + isSuccess + ",'" + escapeJs(userInfo) + "');");
    }

    //购买金币
    private static final void buyGoldNativeCallback(boolean isSuccess, String userInfo) {
        runJS("WM.getAppNative().buyGoldNativeCallback(" + isSuccess + ",'" + escapeJs(userInfo) + "');");
    }

    //打赏作者
    private static final void awardAuthorNativeCallback() {
        runJS("WM.getAppNative().awardAuthorNativeCallback();");
    }

    //购买专题
    private static final void buySubjectNativeCallback() {
        runJS("WM.getAppNative().buySubjectNativeCallback();");
    }

    //分享
    private static final void shareSuccessCallBack(boolean success) {
        runJS("WM.getAppNative().shareSuccessCallBack(" + success + ")");
    }

    //刷新会员和金币余额
    public static void refreshVipAndGoldCallBack() {
        runJS("WM.getAppNative().refreshVipAndGoldCallBack();");
    }

    //跳转任务中心
    public static void skipTaskCenterCallBack() {
        runJS("WM.getAppNative().skipTaskCenterCallBack();");
    }

    public static final boolean onBackPress() {
        LogUtils.log("onBackPress: " + gameFinishing);
        // Once finishGame has run, false tells the caller the back key was not handled here;
        // otherwise the key goes to the script and true is returned.
        if (gameFinishing) return false;
        runJS("WM.getAppNative().onBackPress()");
        return true;
    }

    /***
     * 获取IMEI 和 OAID
     */
    public static final void setIMEI() {
        String imei = PhoneInfo.getIMEI();
        String oaid = DeviceIdUtils.getOaid(App.getInstance());
        // A null or empty OAID is sent as an empty string, while the IMEI is passed as PhoneInfo
        // returns it.
        ImeiData data = new ImeiData(imei, (TextUtils.isEmpty(oaid) ? "" : oaid));
        if (App.isSupportOAID() && App.getDeviceDetailInfo() != null) {
            data.deviceDetailInfo = App.getDeviceDetailInfo();
        }
        // The whole object is sent as one escaped JSON string argument.
        runJS("WM.getAppNative().setIMEI('" + escapeJs(new Gson().toJson(data)) + "');");
    }

    /**
     * cocos loading 加载
     *
     * @param show true: show, false: hide.
     */
    public static final void showCocosLoading(boolean show) {
        // show is written as a bare boolean literal; callers on any thread end up running it on
        // the GL thread.
        runJS("WM.getAppNative().showLoading(" + show + ")");
    }

    /**
     * print ali log
     */
    public static void printAliLog(String key, String value) {
        // Defaults isShow to false.
        printAliLog(key, value, false);
    }

    /**
     * print ali log
     */
    public static void printAliLog(String key, String value, boolean isShow) {
        try {
            // Key and value are escaped separately, while isShow is appended as a literal.
            runJS("WM.getAppNative().setAliLog('" + escapeJs(key) + "','" + escapeJs(value) + "'," + isShow + ");");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //==============Firebase Event===================================================
    public static final void sendFirebaseLog(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                // params.e is the event name and getBundle supplies its parameters; the same pair
                // goes to Firebase Analytics and to the activity's app events logger.
                LogParams params = new Gson().fromJson(data, LogParams.class);
                Bundle bundle = params.getBundle();
                AppActivity.instance.mFirebaseAnalytics.logEvent(params.e, bundle);
                AppActivity.instance.appEventsLogger.logEvent(params.e, bundle);
                if ("complete".equals(params.e)) {
                    // For a complete event the level is the text after the first "pid-" in ev,
                    // e.g. "stage_pid-12" gives "12"; if ev has no "pid-", the index fails and the
                    // outer catch ends the call after the two logs above have already run.
                    String ev = params.ev.split("pid-")[1];
                    Bundle b = new Bundle();
                    b.putString("fb_level", ev);
                    AppActivity.instance.appEventsLogger.logEvent("fb_mobile_level_achieved", b);
                    Log.d("AppNative", "sendFirebaseLog: " + params.e + ", ev: " + ev);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // app active
    public static final void onAppActivityStatus(String json) {
        // The JSON is passed through unchanged apart from escaping.
        runJS("WM.getAppNative().onAppActivityStatus('" + escapeJs(json) + "');");
    }

    public static final boolean adConfig(String adConfig) {
        LogUtils.log("adConfig: " + adConfig);
        runAndroid(() -> {
            try {
                AdConfig config = new Gson().fromJson(adConfig, AdConfig.class);
                UserManager.getInstance().setAdConfig(config);
                // The whole config is kept on UserManager, while the close-ad flag is persisted as
                // true only when adClose equals 1; any other value, e.g. 0 or 2, stores false.
                AdManager.getInstance().putBoolean(AdConstants.CLOSE_AD_KEY, config.adClose == 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return true;
    }

    public static final boolean showVideoAD(String adVideoData) {
        LogUtils.log("showVideoAD: " + adVideoData);
        // The raw JSON goes to the activity unparsed.
        runAndroid(() -> AppActivity.instance.showVideoAD(adVideoData));
        return true;
    }

    /**
     * 播放视频广告回调
     */
    public static final void onVideoCallback(boolean isLoad, boolean isVideoEnd, String msg) {
        LogUtils.log("onVideoCallback isLoad: " + isLoad + ", isVideoEnd: " + isVideoEnd);
        // Three outcomes: loaded and finished sends (true, true), loaded but not finished sends
        // (true, false), and not loaded sends (false, false) plus the escaped error message.
        if (isLoad) {
            if (isVideoEnd) {
                runJS("WM.getAppNative().videoAdCallback(" + true + ", " + true + ");");
            } else {
                runJS("WM.getAppNative().videoAdCallback(" + true + ", " + false + ");");
            }
        } else {
            runJS("WM.getAppNative().videoAdCallback(" + false + ", " + false + ",'"+ escapeJs(msg) + "');");
        }
    }

    public static final void videoAdLoadSuccessCallback(boolean isLoad, String msg) {
        LogUtils.log("videoAdLoadSuccessCallback isLoad: " + isLoad + ", errorMsg: " + msg);
        if (isLoad) {
            // On success an empty quoted string fills the message slot, so the script always
            // receives two arguments.
            runJS("WM.getAppNative().videoAdLoadSuccessCallback(" + true + ", " + "''" + ");");
        } else {
            runJS("WM.getAppNative().videoAdLoadSuccessCallback(" + false + ", " + "'" + escapeJs(msg) + "'" + ");");
        }
    }

    public static final void showBannerAD(String json) {
        LogUtils.log("showBannerAD: " + json);
        runAndroid(() -> {
            try {
                BannerAd bannerAd = new Gson().fromJson(json, BannerAd.class);
                UserInfo userInfo = UserManager.getInstance().getUser();
                // For a VIP user a show request is turned into a hide request, but the banner data
                // is still forwarded, so the activity hides any banner instead of showing one;
                // other users get the request as sent.
                if (bannerAd.show && userInfo != null && userInfo.isVip()) {
                    bannerAd.show = false;
                    AppActivity.instance.showBannerAD(bannerAd);
                } else {
                    AppActivity.instance.showBannerAD(bannerAd);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * banner 广告 回调
     */
    public static final void onBannerAdCallback(BannerAd bannerAd,AdPlatform adPlatform) {
        // The script receives 180 when the platform is IRON and 218 for any other platform.
        runJS("WM.getAppNative().bannerAdCallback(" + (adPlatform == AdPlatform.IRON ? 180 : 218) + ");");
    }

    public static final void sendSHAREitPageEvent(String pageName) {
        ShareLogger.logScene(pageName);
    }

    // 显示屏幕广告
    public static final boolean showScreenAD(String showScreenAdStr) {
        Map<String, String> map = new HashMap<>();
        map.put("goback", "goback");
        map.put("finish", "finish");
        map.put("enter", "enter");
        map.put("sign", "sign");
        // 海外渠道enter 不处理
        if ("google_play".equals(App.CHANNEL) && "enter".equals(showScreenAdStr)) {
            return true;
        }
        // An empty or null scene becomes "default". The map holds each name mapped to itself, so
        // the scene always equals sceneName, e.g. "sign" stays "sign" and "" becomes "default".
        String sceneName =  TextUtils.isEmpty(showScreenAdStr) ? "default" : showScreenAdStr;
        String scene = map.containsKey(sceneName) ? map.get(sceneName) : sceneName;
        String data = "{\"scene\": \"" + scene + "\"}";
        LogUtils.log("showScreenAD: " + sceneName + ", final json: " + data);
        runAndroid(() -> {
            UserInfo userInfo = UserManager.getInstance().getUser();
            if (userInfo == null || !userInfo.isVip()) {
                // Only a missing or non-VIP user sees the ad; the check runs when the posted task
                // executes on the UI thread, not when the call arrives.
                AppActivity.instance.showScreenAD(true, data);
            }
        });
        return true;
    }
    // 设置屏幕广告隐藏
    public static final boolean closeScreenAD(String adPosition) {
        LogUtils.log("closeScreenAD: " + adPosition);
        // adPosition is only logged; every call hides the screen ad whatever the position.
        runAndroid(() -> AppActivity.instance.showScreenAD(false, null));
        return true;
    }

    // 加载完成游戏page
    public static final void showCocosGameView() {
        runJS("WM.getAppNative().showCocosGameView();");
    }
    public static final void uploadOSS(String data) {
        // Two parse steps: the outer JSON carries tokenData as its own JSON string, which is
        // parsed into the upload token. Both run on the calling thread with no catch, so a
        // malformed payload throws back to the caller.
        OssData ossData = new Gson().fromJson(data, OssData.class);
        QinNiuToken qinNiuToken = new Gson().fromJson(ossData.tokenData, QinNiuToken.class);
        LogUtils.log(ossData.localPath);
        LogUtils.log(ossData.urlName);
        // The key reported on success is sent to the script, while a failure sends an empty
        // string.
        QiniuUploader.upload(qinNiuToken, new StringBuilder().append(ossData.urlName), new File(ossData.localPath), new QiniuUploader.UploadCallback() {
            @Override
            public void onSuccess(String key) {
                runJS("WM.getAppNative().uploadOSSCallback('" + escapeJs(key) + "');");
            }

            @Override
            public void onFailure() {
                runJS("WM.getAppNative().uploadOSSCallback('');");
            }
        });
    }

    public static final void downloadFileUrl(String url, String callbackMethod) {
        // callbackMethod is appended unescaped to the object path, so it must be a plain function
        // name such as loadSuccCallback.
        final String callback = "WM.getAppNative()." + callbackMethod;
        // Every outcome calls the same function with the url first: success passes the file's
        // absolute path, while a null file or an error passes an empty path.
        StreamUtils.download(url).subscribe(file -> {
            if (file != null) {
                runJS(callback + "('" + escapeJs(url) + "', '" + escapeJs(file.getAbsolutePath()) + "');");
            } else {
                runJS(callback + "('" + escapeJs(url) + "', '');");
            }
        }, t -> {
            // The failure is also reported through StreamUtils.logFailure before the script is
            // answered.
            StreamUtils.logFailure(true, "CGDownloadFile download fail2 :" + url + ", e: " + t.getMessage());
            t.printStackTrace();
            runJS(callback + "('" + escapeJs(url) + "', '');");
        });
    }

    public static final void getFilePathWithUrl(String url) {
        Log.d("DW", "getFilePathWithUrl " + url);
        // The two entry points differ only in the callback function name they pass.
        downloadFileUrl(url, "loadSuccCallback");
    }

    public static final void getFilePathWithXhrUrl(String url) {
        Log.d("DW", "getFilePathWithXhrUrl " + url);
        downloadFileUrl(url, "loadSuccXhrCallback");
    }

    /**
     * 转义为 js 单/双引号字符串字面量内容
     */
    private static String escapeJs(String value) {
        // String.valueOf turns null into the text "null", so a missing value reaches the script as
        // that word rather than breaking the generated call.
        String s = String.valueOf(value);
        // Sixteen spare characters leave room for a few escapes before the builder has to grow.
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\') sb.append("\\\\");
            else if (c == '\'') sb.append("\\'");
            else if (c == '"') sb.append("\\\"");
            else if (c == '\n') sb.append("\\n");
            else if (c == '\r') sb.append("\\r");
            else if (c < 0x20 || c == 0x2028 || c == 0x2029) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.toString();
    }

    /**
     * java 执行js
     */
    private static final void runJS(final String jsMethod) {
        try {
            // With no activity the call is dropped silently and never retried.
            if (AppActivity.instance == null) return;
            // Evaluation is queued on the Cocos GL thread where the script engine runs; a script
            // error is caught there and only printed.
            AppActivity.instance.runOnGLThread(() -> {
                try {
                    Cocos2dxJavascriptJavaBridge.evalString(jsMethod);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * android 在ui 线程执行
     */
    private static final void runAndroid(Runnable runnable) {
        try {
            if (AppActivity.instance == null) return;
            // runOnUiThread runs the task at once when already on the UI thread, and otherwise
            // queues it.
            AppActivity.instance.runOnUiThread(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void uploadXiaoMiData(String data) {
    }
}
