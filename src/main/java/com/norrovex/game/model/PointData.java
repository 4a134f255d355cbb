/*
 * Gson holder for a single isDouble flag.
 */
package com.norrovex.game.model;

import com.google.gson.annotations.SerializedName;

public class PointData {

    @SerializedName(value = "isDouble")
    public boolean isDouble;
}
