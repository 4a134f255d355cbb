/*
 * Application entry point that runs its setup when the process starts. It starts logging, resolves
 * the distribution channel, gives WebView a separate data directory per process, and excludes the
 * ad library's activities from AutoSize adaptation. Outside the Google Play channel it also starts
 * the ad SDK. Static fields hold app-wide state: the instance, CHANNEL and the latest device info
 * handed to deviceInfoListener. The channel must be settled before initAdPlatform runs, because
 * isGPChannel reads CHANNEL.
 */
package com.norrovex.game.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.aliyun.sls.android.sdk.i;
import com.norrovex.game.device.DeviceInfoCallback;
import com.norrovex.game.model.DeviceDetailInfo;
import com.norrovex.game.util.AppUtil;
import com.norrovex.game.util.log.LogUtils;
import com.norrovex.game.util.log.ReleaseTree;
import com.norrovex.starryadbase.AdManager;

import java.util.Iterator;
import java.util.List;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.external.ExternalAdaptManager;

public class App extends Application {
    private static App instance;
    public static boolean IS_SUPPORT_GOOGLE_SERVICE = false;
    private static DeviceDetailInfo deviceDetailInfo;
    private static boolean supportOAID = true;

    /**
     * Stays xldebug until onCreate resolves the channel, and is set back to it whenever the
     * resolved value is empty.
     */
    public static String CHANNEL = "xldebug";
    public static String CID = "";

    /**
     * Stores each device info it receives in the static field read by getDeviceDetailInfo, which
     * stays null until this callback fires.
     */
    private DeviceInfoCallback deviceInfoListener = new DeviceInfoCallback() {
        @Override
        public void onDeviceInfo(DeviceDetailInfo deviceInfo) {
            deviceDetailInfo = deviceInfo;
        }
    };

    public void onCreate() {
        super.onCreate();
        // Set first so that App.getInstance works for anything created later in startup.
        instance = this;
        LogUtils.init(new ReleaseTree());
        initStub();
        String channelParams = com.b.a.b.a_2.a(getApplicationContext());
        String metaChannel = AppUtil.getMetaDataString(this, "UMENG_CHANNEL", "default");
        Log.d("CHANNEL", "metaChannel: " + metaChannel + ", channelParams: " + channelParams);
        // The manifest UMENG_CHANNEL value wins unless it reads default, in which case
        // channelParams is used. For example, google_play stays google_play, while default with an
        // empty channelParams falls through to xldebug.
        boolean defaultChannel = "default".equals(metaChannel);
        CHANNEL = defaultChannel ? channelParams : metaChannel;
        CHANNEL = TextUtils.isEmpty(CHANNEL) ? "xldebug" : CHANNEL;
        initWebView();
        ExternalAdaptManager externalAdaptManager = AutoSizeConfig.getInstance().getExternalAdaptManager();
        // A null list is skipped; otherwise each element is cast to Class and excluded from
        // AutoSize adaptation.
        List activityList = AdManager.getInstance().getActivityClasses();
        if (activityList != null) {
            Iterator iterator = activityList.iterator();
            while (iterator.hasNext()) {
                Class activityClass = (Class)iterator.next();
                externalAdaptManager.addCancelAdaptOfActivity(activityClass);
            }
        }
        // Passing true means the ad SDK starts only when the channel is not google_play.
        initAdPlatform(this, true);
        // Any exception from this call is printed and swallowed, so startup still finishes.
        try {
            i.a().a(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Before onCreate resolves the channel this sees xldebug and returns false.
     */
    public static boolean isGPChannel() {
        return "google_play".equals(CHANNEL);
    }

    /**
     * Starts the ad SDK only when showAd and the Google Play check disagree. True on a non-GP
     * channel starts it, and so does false on GP. True on GP, or false elsewhere, does nothing.
     */
    public void initAdPlatform(Context context, boolean showAd) {
        if (showAd && !App.isGPChannel()) {
            initAdSdk(context);
        } else if (!showAd && App.isGPChannel()) {
            initAdSdk(context);
        }
    }

    /**
     * Always passes keepTop false, whatever showAd was.
     */
    private void initAdSdk(Context context) {
        new AdPlatformInitializer().initAdPlatform(context, false);
    }

    private void initStub() {
    }

    /**
     * From Android P on, WebView needs a distinct data directory per process. So every process
     * except the one named com.norrovex.colorgo gets its own directory suffix.
     */
    private void initWebView() {
        Log.d("AppTag", "initWebView: " + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) + ", name:" + getProcessName(this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            Log.d("AppTag", "processName:" + processName);
            if (!"com.norrovex.colorgo".equals(processName)) {
                // A null process name still passes the check, giving the suffix null_tuse.
                WebView.setDataDirectorySuffix(processName + "_tuse");
            }
        }
    }

    /**
     * Scans the running app processes for the entry whose pid matches this one. Returns null for a
     * null context or when no entry matches.
     */
    public String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    public static App getInstance() {
        return App.instance;
    }

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can be
        // loaded during startup.
        MultiDex.install(this);
    }

    public static DeviceDetailInfo getDeviceDetailInfo() {
        return deviceDetailInfo;
    }

    public static boolean isSupportOAID() {
        return supportOAID;
    }
}
