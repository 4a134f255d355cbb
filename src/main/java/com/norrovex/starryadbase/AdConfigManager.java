/*
 * Holds one process-wide AdSuperInfo parsed from a JSON file and reports how many ad sources each
 * ad kind has. loadLocalConfig reads the file path from AdManager's built config, parses the file
 * with Gson and passes the result to setConfig, which runs initData against that same config
 * before storing it. Each count getter prefers the matching list in the stored info and otherwise
 * uses the builder position's count. AdManager.init builds its config before calling
 * loadLocalConfig, and that order is needed because the path is read from getConfig().
 */
package com.norrovex.starryadbase;

import android.text.TextUtils;
import android.util.Log;

import com.adsdk.core.AdConfigBuilder;
import com.google.gson.Gson;
import com.norrovex.starryadbase.superModel.AdSuperInfo;

import java.io.File;
import java.io.IOException;

public class AdConfigManager {
    /**
     * Stays null until a local config with a non-empty adg has loaded; while it is null, every
     * count getter falls back to the AdConfig positions.
     */
    private AdSuperInfo superInfo;
    private static volatile AdConfigManager instance;

    private AdConfigManager() {

    }

    /**
     * Double-checked locking: the volatile field makes sure a thread that skips the lock still
     * sees a fully constructed instance.
     */
    public static AdConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Any exception from reading, parsing or initData is caught and printed, so a failed load
     * leaves superInfo as it was.
     */
    public void loadLocalConfig() {
        AdSuperInfo info;
        try {
            String configPath = AdManager.getInstance().getConfig().configPath;
            if (!TextUtils.isEmpty(configPath)) {
                File configF = new File(configPath);
                String content = FileUtils.readFile(configF);
                if (!TextUtils.isEmpty(content)) {
                    info = new Gson().fromJson(content, AdSuperInfo.class);
                    // A parsed config with no adg is dropped, and the builder config stays in use.
                    if (info != null && !TextUtils.isEmpty(info.adg)) {
                        setConfig(info, true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-null but empty videos list returns 0 and does not fall back, and this count decides
     * how many retries loadVideoAd makes.
     */
    public int getVideoCount(AdConfigBuilder.AdConfig config) {
        if (this.superInfo != null && this.superInfo.videos != null) {
            return this.superInfo.videos.size();
        }
        return config.videoPosition.getCount();
    }

    public int getNativeBannerCount(AdConfigBuilder.AdConfig config) {
        if (this.superInfo != null && this.superInfo.nativeBanners != null) {
            return this.superInfo.nativeBanners.size();
        }
        return config.nativeBannerPosition.getCount();
    }

    public int getInteractionCount(AdConfigBuilder.AdConfig config) {
        if (this.superInfo != null && this.superInfo.interactions != null) {
            return this.superInfo.interactions.size();
        }
        return config.interactionPosition.getCount();
    }

    public AdSuperInfo getSuperInfo() {
        return superInfo;
    }


    private void setConfig(AdSuperInfo info, boolean isLocal) {
        Log.d("AdSuperInfoManager", "setConfig isLocal: " + isLocal + ", info: " + info.adg);
        // initData runs before the info is published, so readers never see an uninitialized
        // AdSuperInfo through getSuperInfo.
        info.initData(AdManager.getInstance().getConfig());
        this.superInfo = info;
        // a config read from the local file is not written back
        if(isLocal) {
            return;
        }
        String configPath = AdManager.getInstance().getConfig().configPath;
        if (!TextUtils.isEmpty(configPath)) {
            File configF = new File(configPath);
            try {
                FileUtils.writeToFile(new Gson().toJson(info), configF);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
