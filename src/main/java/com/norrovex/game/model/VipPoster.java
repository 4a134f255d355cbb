/*
 * Serializable Gson holder for a poster image from the img key and its price.
 */
package com.norrovex.game.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VipPoster implements Serializable {

    @SerializedName(value = "img")
    public String poster;

    @SerializedName(value = "amount")
    public String price;
}
