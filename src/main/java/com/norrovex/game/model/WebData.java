/*
 * Describes a web page to open: its URL, its title and whether to show the title. It is passed
 * around as Serializable.
 */
package com.norrovex.game.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WebData implements Serializable {

    @SerializedName(value = "title")
    private String title = "";

    @SerializedName(value = "url")
    private String url;

    @SerializedName(value = "showTitle")
    private boolean showTitle = true;


    /**
     * Delegates with an empty title, so title is never null on this path.
     */
    public WebData(String url) {
        this("", url);
    }

    public WebData(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    /**
     * Returns this so calls can be chained, as in WebData.newInstance(url).setShowTitle(false).
     */
    public WebData setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public static WebData newInstance(String url) {
        return new WebData(url);
    }

    public String getUrl() {
        return url;
    }
}
