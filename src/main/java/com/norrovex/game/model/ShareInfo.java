/*
 * Serializable Gson holder for share content: title, icon, link, description, a scale factor from
 * the bs key, and a flag for showing a favourite option.
 */
package com.norrovex.game.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = -6557397976006033748L;

    @SerializedName(value = "title")
    public String title;

    @SerializedName(value = "icon")
    public String icon;

    @SerializedName(value = "url")
    public String url;

    @SerializedName(value = "des")
    public String des;

    /**
     * 缩小倍数
     */
    @SerializedName(value = "bs")
    public int scaleSize;

    @SerializedName(value = "showWXFavorite")
    public boolean showWXFavorite;
}
