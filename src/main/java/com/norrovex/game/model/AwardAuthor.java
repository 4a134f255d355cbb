/*
 * Serializable Gson holder for three string fields: aid, sid and amount. The amount is kept as
 * text, not as a number.
 */
package com.norrovex.game.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AwardAuthor implements Serializable {

    @SerializedName(value = "aid")
    public String aid;

    @SerializedName(value = "sid")
    public String sid;

    @SerializedName(value = "amount")
    public String amount;
}
