/*
 * Holds an update offer parsed by Gson together with local download progress. status and percent
 * have no SerializedName and track the download. The flag ints are read through needWifi and
 * isForce, and getCompleteText falls back to a string resource.
 */
package com.norrovex.game.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.norrovex.game.app.App;
import com.norrovex.xiaojia.R;

public class Version {

    @SerializedName(value = "title")
    public String title;

    @SerializedName(value = "url")
    public String downUrl;

    public DownloadStatus status;

    public long percent;

    @SerializedName(value = "md5")
    public String md5;

    @SerializedName(value = "forceUpdate")
    public int forceUpdate;

    @SerializedName(value = "needWifi")
    public int needWifi;

    @SerializedName(value = "completeText")
    public String completeText;

    @SerializedName(value = "confirmText")
    public String confirmText;

    @SerializedName(value = "cancelText")
    public String cancelText;

    @SerializedName(value = "infoCode")
    public String infoCode;

    /**
     * Sets INIT. This also applies when Gson creates the object through this constructor and the
     * JSON has no status key.
     */
    public Version() {
        status = DownloadStatus.INIT;
    }

    public enum DownloadStatus {
        INIT, DOING, DONE
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    public boolean isStatus(DownloadStatus status) {
        return this.status == status;
    }

    /**
     * Any nonzero value requires Wi-Fi, while isForce needs exactly 1. So a value of 2 gives true
     * here but false there.
     */
    public boolean needWifi() {
        return needWifi == 0 ? false : true;
    }

    public boolean isForce() {
        return forceUpdate == 1;
    }

    public void setPercent(long percent) {
        this.percent = percent;
    }

    public String getCompleteText() {
        return !TextUtils.isEmpty(completeText) ? completeText :
                App.getInstance().getString(R.string.dialog_download_version_success);
    }
}
