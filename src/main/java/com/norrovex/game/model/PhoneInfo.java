/*
 * Gathers device and build details into a PhoneInfo for Gson to serialize. getData reads the
 * package version, takes the device id from ServerConfig, and fills the nested UserAgent. The
 * UserAgent's own field initializers already capture the OS version, manufacturer, model, channel
 * and cid. The create time comes from getCT, which reuses a value stored through AdManager for
 * each device id and generates one only when none is stored. App.getInstance() must return the
 * running application before any of these methods is called.
 */
package com.norrovex.game.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.norrovex.game.app.App;
import com.norrovex.game.util.AdManager;
import com.norrovex.game.util.AppUtil;
import com.norrovex.game.util.ServerConfig;

public class PhoneInfo {

    @SerializedName(value = "deviceId")
    public String deviceId;

    @SerializedName(value = "userAgent")
    public UserAgent userAgent;

    public PhoneInfo() {

    }

    /**
     * Builds a fresh object on each call. Nothing is cached here, though getCT persists its value
     * through AdManager.
     */
    public static PhoneInfo getData() {
        Context context = App.getInstance().getApplicationContext();
        // These fallbacks stay in place when the package lookup throws or returns null, so
        // versionName is 0.0.0 and versionCode is 1 in that case.
        String versionName = "0.0.0";
        String versionCode = "1";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (pi != null) {
                versionName = pi.versionName;
                // versionCode is an int on PackageInfo and is stored as its decimal text, so 42
                // becomes "42".
                versionCode = String.valueOf(pi.versionCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        PhoneInfo phoneInfo = new PhoneInfo();
        phoneInfo.deviceId = ServerConfig.getInstance().getDeviceId();
        phoneInfo.userAgent = new UserAgent();
        UserAgent userAgent = phoneInfo.userAgent;
        // The log, test, server and colour flags are fixed here whatever the build type; only
        // apkRelease depends on the build.
        userAgent.logCocos = false;
        userAgent.xhrLog = false;
        //正式上线为true
        userAgent.isOnlineServer = true;
        userAgent.autoSwitchColor = false;
        userAgent.versionName = versionName;
        userAgent.versionCode = versionCode;
        userAgent.publishTime = AppUtil.getBuildTimeValue();
        // apkRelease is the inverse of AppUtil.isDebuggable, so a debuggable build reports false.
        userAgent.apkRelease = !AppUtil.isDebuggable(App.getInstance());
        userAgent.ct = getCT();
        userAgent.imei = getIMEI();
        userAgent.isTest = false;
        return phoneInfo;
    }

    /**
     * Lint's missing-permission check is suppressed. A missing permission or any other failure,
     * including a null TelephonyManager, lands in the catch and yields an empty string.
     */
    @SuppressLint("MissingPermission")
    public static String getIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            // Only the output of AppUtil.getMd5Hex is returned, never the raw device id.
            return AppUtil.getMd5Hex(tm.getDeviceId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the create time stored for this device id. On first use it takes the current time in
     * whole seconds and saves it, so later calls return the same value: 1234567890123 ms becomes
     * "1234567890".
     */
    private static String getCT() {
        String deviceId = ServerConfig.getInstance().getDeviceId();
        String ct = AdManager.getInstance().getCreateTime(deviceId);
        if (TextUtils.isEmpty(ct)) {
            // Integer division drops the milliseconds before the value is turned into text.
            ct = "" + System.currentTimeMillis() / 1000;
            AdManager.getInstance().saveCreateTime(deviceId, ct);
        }
        return ct;
    }


    /**
     * Gson-mapped block of device and app details. Fields with initializers read the Build and App
     * constants when the object is created, and getData fills the rest.
     */
    public static class UserAgent {
        /**
         * 是否测试
         */
        @SerializedName(value = "isTest")
        public boolean isTest;

        /**
         * getData does not set this field, so it stays null unless a caller assigns it; the same
         * holds for deepLink and deviceDetailInfo.
         */
        @SerializedName(value = "appMubanId")
        public String appMubanId;

        /**
         * 安卓系统SDK版本
         */
        @SerializedName(value = "androidSDKVersion")
        public int androidSDKVersion = Build.VERSION.SDK_INT;

        /**
         * 安卓系统版本号
         */
        @SerializedName(value = "sysVersion")
        public String sysVersion = Build.VERSION.RELEASE;

        /**
         * 厂商
         */
        @SerializedName(value = "manufacturer")
        public String manufacturer = Build.MANUFACTURER;

        /**
         * 手机型号
         */
        @SerializedName(value = "phoneModel")
        public String phoneModel = Build.MODEL;

        /**
         * 渠道
         */
        @SerializedName(value = "channel")
        public String channel = App.CHANNEL;

        /**
         * 封包渠道号
         */
        @SerializedName(value = "cid")
        public String cid = App.CID;

        /**
         * 封包版本号
         */
        @SerializedName(value = "versionName")
        public String versionName;

        /**
         * Holds the package version code as text; getData sets it alongside versionName.
         */
        @SerializedName(value = "versionCode")
        public String versionCode;

        /**
         * 安装包时间
         */
        @SerializedName(value = "publishTime")
        public String publishTime;

        /**
         * 是否正式包
         */
        @SerializedName(value = "apkRelease")
        public boolean apkRelease;

        /**
         * 版本号
         */
        @SerializedName(value = "apiVer")
        public int apiVer = 6;

        /**
         * 是否开启了scoket上cocos的打印
         */
        @SerializedName(value = "logCocos")
        public boolean logCocos;

        /**
         * 是否开启网络请求打印
         */
        @SerializedName(value = "XhrLog")
        public boolean xhrLog;

        /**
         * 是否正式服务器
         */
        @SerializedName(value = "isOnlineServer")
        public boolean isOnlineServer;

        /**
         * true:变色，
         */
        @SerializedName(value = "autoSwitchColor")
        public boolean autoSwitchColor;

        /**
         * 创建时间
         */
        @SerializedName(value = "createTime")
        public String ct;

        /**
         * 设备imei
         */
        @SerializedName(value = "imei")
        public String imei;

        /**
         * 跳转
         */
        @SerializedName(value = "deepLink")
        public String deepLink;

        /**
         * 详细设备信息
         */
        @SerializedName(value = "deviceDetailInfo")
        public DeviceDetailInfo deviceDetailInfo;

        /**
         * Leaves the fields without initializers at their Java defaults: null, false or 0.
         */
        public UserAgent() {

        }
    }
}
