/*
 * Gson holder for a tip message and a content string.
 */
package com.norrovex.game.model;

import com.google.gson.annotations.SerializedName;

public class ShearPlate {

    @SerializedName(value = "tip")
    public String tip;

    @SerializedName(value = "content")
    public String content;

}
