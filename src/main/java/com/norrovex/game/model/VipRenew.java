package com.norrovex.game.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable Gson holder for VIP renewal pricing: a price, an auto-renew price, and the three
 * fixed offers in amountList.
 */
public class VipRenew implements Serializable {

    @SerializedName(value = "amount")
    public String amount;

    @SerializedName(value = "auto_renew")
    public String autoPrice;

    @SerializedName(value = "amount_list")
    public AmountList amountList;

    /**
     * Has no SerializedName, so Gson maps it by its field name, vipItems.
     */
    public List<VipItem> vipItems;
}
