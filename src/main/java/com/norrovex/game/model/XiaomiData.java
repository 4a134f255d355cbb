/*
 * Gson holder for a current-time number ct, which defaults to zero, and a conversion type string.
 */
package com.norrovex.game.model;

import com.google.gson.annotations.SerializedName;

public class XiaomiData {

    /**
     * 当前时间
     */
    @SerializedName(value = "ct")
    public long ct = 0;

    /**
     * 获取检测激活的类型
     */
    @SerializedName(value = "conv_type")
    public String conv_type;
}
