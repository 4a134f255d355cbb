/*
 * Gson holder for a banner: whether to show it, its scene name and the isNewImage flag.
 */
package com.norrovex.game.model;

import com.google.gson.annotations.SerializedName;

public class BannerAd {

    @SerializedName(value = "show")
    public boolean show;
    @SerializedName(value = "sceneName")
    public String sceneName;
    @SerializedName(value = "isNewImage")
    public boolean isNewImage;
}
