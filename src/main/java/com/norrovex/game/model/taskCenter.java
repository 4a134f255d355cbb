/*
 * Gson holder for task-centre counters: daily gold totals, an easter-egg count and picture
 * completion counts. All are plain ints that default to 0 when the JSON omits a key.
 */
package com.norrovex.game.model;

import com.google.gson.annotations.SerializedName;

public class taskCenter {

    /**
     * 每日任务金币
     */
    @SerializedName(value = "free_gold_over")
    public int free_gold_over;

    /**
     * 可领取的每日任务金币
     */
    @SerializedName(value = "free_gold_curr")
    public int free_gold_curr;

    /**
     * 彩蛋
     */
    @SerializedName(value = "easter_egg")
    public int easter_egg;

    /**
     * 优质图集 6 显示图集1
     */
    @SerializedName(value = "complete_picture_2_over")
    public int complete_picture_2_over;

    /**
     * 普通图集 6 显示图集1
     */
    @SerializedName(value = "complete_picture_1_over")
    public int complete_picture_1_over;

    /**
     * 新的优质图集2
     */
    @SerializedName(value = "complete_picture_curr")
    public int complete_picture_curr;
}
