/*
 * Carries log parameters parsed by Gson and converts them into an Android Bundle.
 */
package com.norrovex.game.model;

import android.os.Bundle;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class LogParams {

    @SerializedName(value = "gameid")
    public String gameid;

    @SerializedName(value = "v")
    public String v;

    @SerializedName(value = "cid")
    public String cid;

    @SerializedName(value = "p")
    public String p;

    @SerializedName(value = "e")
    public String e;

    @SerializedName(value = "uid")
    public String uid;

    @SerializedName(value = "ct")
    public String ct;

    @SerializedName(value = "ev")
    public String ev;

    @SerializedName(value = "fu")
    public String fu;

    @SerializedName(value = "wxscene")
    public String wxscene;


    @SerializedName(value = "useragent")
    public String useragent;

    /**
     * Copies each field under its JSON name, except v, which goes under "ver". Null values are
     * still put, p goes in only when non-empty, and e is not copied.
     */
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("gameid", gameid);
        bundle.putString("cid", cid);
        bundle.putString("ver", v);
        bundle.putString("uid", uid);
        bundle.putString("ct", ct);
        bundle.putString("fu", fu);
        bundle.putString("useragent", useragent);
        bundle.putString("wxscene", wxscene);
        // Skipping an empty p leaves the key absent, so readers get null instead of an empty
        // string.
        if (!TextUtils.isEmpty(p)) {
            bundle.putString("p", p);
        }
        bundle.putString("ev", ev);
        return bundle;
    }
}
