/*
 * Wraps a userInfo string for JSON. When built through its constructor, isSuccess starts as true.
 */
package com.norrovex.game.model;

import com.google.gson.annotations.SerializedName;

public class CocosData {

    @SerializedName(value = "isSuccess")
    public boolean isSuccess = true;

    @SerializedName(value = "userInfo")
    public String userInfo;

    public CocosData(String userInfo) {
        this.userInfo = userInfo;
    }
}
