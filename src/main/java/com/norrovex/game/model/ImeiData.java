/*
 * Gson holder for device identifier strings. The constructor sets imei and mac and leaves
 * deviceDetailInfo null until it is assigned.
 */
package com.norrovex.game.model;

import com.google.gson.annotations.SerializedName;

public class ImeiData {

    @SerializedName(value = "imei")
    public String imei;

    @SerializedName(value = "mac")
    public String mac;

    @SerializedName(value = "deviceDetailInfo")
    public DeviceDetailInfo deviceDetailInfo;

    public ImeiData(String imei, String mac) {
        this.imei = imei;
        this.mac = mac;
    }

}
