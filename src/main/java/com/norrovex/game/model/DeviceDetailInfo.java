/*
 * Holds the oaid, vaid and aaid identifier strings plus a support flag, all mapped to JSON by
 * Gson. toString renders them as multi-line text.
 */
package com.norrovex.game.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class DeviceDetailInfo {

    @SerializedName(value = "oaid")
    public String oaid = "";

    @SerializedName(value = "vaid")
    public String vaid = "";

    @SerializedName(value = "aaid")
    public String aaid = "";

    @SerializedName(value = "isSupportOAID")
    public boolean isSupportOAID = false;

    /**
     * Keeps the empty-string and false defaults, which also apply when Gson creates the object
     * through this constructor.
     */
    public DeviceDetailInfo() {
    }

    public DeviceDetailInfo(String oaid, String vaid, String aaid, boolean isSupportOAID) {
        this.oaid = oaid;
        this.vaid = vaid;
        this.aaid = aaid;
        this.isSupportOAID = isSupportOAID;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Produces one label-value line per field, each ending in a newline. The output starts
        // with "support: true" or "support: false", followed by the OAID, VAID and AAID lines.
        sb.append("support: ").append(isSupportOAID ? "true" : "false").append("\n");
        sb.append("OAID: ").append(oaid).append("\n");
        sb.append("VAID: ").append(vaid).append("\n");
        sb.append("AAID: ").append(aaid).append("\n");
        return sb.toString();
    }
}
