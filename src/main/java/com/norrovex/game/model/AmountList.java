/*
 * Gson target holding up to three VIP renewal offers in fixed slots vip_renew_1 to vip_renew_3. A
 * slot missing from the JSON stays null.
 */
package com.norrovex.game.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AmountList implements Serializable {

    @SerializedName(value = "vip_renew_1")
    public VipItem vipItem1;

    @SerializedName(value = "vip_renew_2")
    public VipItem vipItem2;

    @SerializedName(value = "vip_renew_3")
    public VipItem vipItem3;
}
