/*
 * Serializable Gson holder for one VIP offer. Several keys map to differently named fields: amount
 * to newPrice, discount to hint, and title to time.
 */
package com.norrovex.game.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VipItem implements Serializable {

    @SerializedName(value = "amount")
    public String newPrice;

    @SerializedName(value = "original")
    public String oldPrice;

    @SerializedName(value = "discount")
    public String hint;

    @SerializedName(value = "title")
    public String time;

    @SerializedName(value = "month")
    public int month;

    @SerializedName(value = "selected")
    public int select;

    @SerializedName(value = "type")
    public String type;

    /**
     * Only 1 marks the offer selected; any other value, including a missing key, is false.
     */
    public boolean isSelect() {
        return select == 1;
    }
}
