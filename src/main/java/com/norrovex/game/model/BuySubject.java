/*
 * Serializable Gson holder pairing an id with an amount, both kept as strings.
 */
package com.norrovex.game.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BuySubject implements Serializable {

    @SerializedName(value = "id")
    public String id;

    @SerializedName(value = "amount")
    public String amount;
}
