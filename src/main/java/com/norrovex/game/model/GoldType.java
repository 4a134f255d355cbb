/*
 * Serializable Gson holder for a type string and its price, which is read from the amount key.
 */
package com.norrovex.game.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GoldType implements Serializable {

    @SerializedName(value = "type")
    public String type;

    @SerializedName(value = "amount")
    public String price;

}
