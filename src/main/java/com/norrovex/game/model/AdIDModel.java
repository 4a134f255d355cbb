/*
 * Gson target for one cid's entry in cid_ad_config; AdConfig.getCidAdConfig copies its four ids
 * into an AdIds.
 */
package com.norrovex.game.model;

import com.google.gson.annotations.SerializedName;

public class AdIDModel {

    @SerializedName(value = "banner")
    public String bannerId;
    @SerializedName(value = "interaction")
    public String interactionId;
    @SerializedName(value = "splash")
    public String splashId;
    @SerializedName(value = "video")
    public String videoId;
}
