/*
 * Gson holder for a video ad's state: whether it loaded, whether playback ended, and an error
 * message.
 */
package com.norrovex.game.model;

import com.google.gson.annotations.SerializedName;

public class VideoAdData {

    @SerializedName(value = "isLoad")
    public boolean isLoad;

    @SerializedName(value = "isVideoEnd")
    public boolean isVideoEnd;

    @SerializedName(value = "errorMsg")
    public String errorMsg;
}
