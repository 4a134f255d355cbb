/*
 * Holds ad and account switches that Gson parses from a JSON config, using the SerializedName
 * keys. Flags arrive as ints, and the is* helpers treat only 1 as on. The cid_ad_config entry
 * arrives as a JSON string, and getCidAdConfig turns it into a map from cid to AdIds on each call.
 */
package com.norrovex.game.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.adsdk.core.model.AdIds;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Field initializers give bannerTime and accountRegister their defaults. Gson builds this class
 * through its no-argument constructor, so those defaults stay when the JSON omits the keys.
 */
public class AdConfig {

    /**
     * 是否是vip弹出框
     */
    @SerializedName(value = "vipDialog")
    public int vipDialog;

    /**
     * 激励视频关闭
     */
    @SerializedName(value = "ad_close")
    public int adClose;

    /**
     * banner 间隔，默认 30000
     */
    @SerializedName(value = "banner_time")
    public int bannerTime = 30000;

    /**
     * 账号功能
     */
    @SerializedName(value = "account_register")
    public int accountRegister = 1;

    /**
     * banner 广告配置
     */
    @SerializedName(value = "new_banner_ad2")
    public String[] newBannerAd = null;

    /**
     * 开屏广告配置
     */
    @SerializedName(value = "new_splash_ad")
    public String[] newSplashAd = null;

    /**
     * 视频广告配置
     */
    @SerializedName(value = "new_video_ad")
    public String[] newVideoAd = null;

    /**
     * 插屏广告配置
     */
    @SerializedName(value = "new_interaction_ad")
    public String[] newInteractionAd = null;

    /**
     * Has no SerializedName, so Gson maps it by its field name. getCidAdConfig neither reads nor
     * fills it.
     */
    public HashMap<String, AdIds> cidAdConfig = new HashMap<>();

    @SerializedName(value = "cid_ad_config")
    public String cidAdConfigStr = null;

    /**
     * 账号功能是否开启，默认开启
     */
    public boolean isAccountRegister() {
        return accountRegister == 1;
    }

    public boolean isVipDialog() {
        return vipDialog == 1;
    }

    /**
     * 将 cid_ad_config 解析为每个 cid 对应的广告 ID
     */
    public HashMap<String, AdIds> getCidAdConfig() {
        // A null or empty config string yields null rather than an empty map, so callers must
        // check for null.
        if (TextUtils.isEmpty(cidAdConfigStr)) {
            return null;
        }
        HashMap<String, AdIds> cidAdConfig = new HashMap<>();
        Type type = new TypeToken<HashMap<String, AdIDModel>>() {
        }.getType();
        // Malformed JSON makes Gson throw here, and nothing in this method catches it.
        HashMap<String, AdIDModel> conf = new Gson().fromJson(cidAdConfigStr, type);
        for (Map.Entry<String, AdIDModel> adIDConf : conf.entrySet()) {
            AdIDModel value = adIDConf.getValue();
            // Each entry is copied field by field into a fresh AdIds. For example,
            // {"c1":{"banner":"b","video":"v"}} gives key c1 with bannerId b, videoId v, and null
            // splash and interaction ids.
            AdIds adIds = new AdIds();
            adIds.bannerId = value.bannerId;
            adIds.videoId = value.videoId;
            adIds.splashId = value.splashId;
            adIds.interactionId = value.interactionId;
            cidAdConfig.put(adIDConf.getKey(), adIds);
        }
        return cidAdConfig;
    }
}
