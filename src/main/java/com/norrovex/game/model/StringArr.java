/*
 * Gson holder wrapping a string array read from the arrStr key.
 */
package com.norrovex.game.model;

import com.google.gson.annotations.SerializedName;

public class StringArr {

    @SerializedName(value = "arrStr")
    public String[] arr;
}
