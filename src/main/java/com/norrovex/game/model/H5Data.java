/*
 * Gson holder for a page request: an action name and a mubanId. ACTION_IMAGE names one action
 * value.
 */
package com.norrovex.game.model;

import com.google.gson.annotations.SerializedName;

public class H5Data {

    public static final String ACTION_IMAGE = "rewardImage";

    @SerializedName(value = "action")
    public String action;

    @SerializedName(value = "mubanId")
    public String mubanId;
}
