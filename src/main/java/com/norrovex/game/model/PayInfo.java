/*
 * Gson holder for a payment order: app and partner ids, a prepay id, a nonce, a timestamp, a
 * signature, a package string, an order string read from orderInfo, and an order number. All
 * values are kept as strings.
 */
package com.norrovex.game.model;

import com.google.gson.annotations.SerializedName;

public class PayInfo {

    @SerializedName(value = "appid")
    public String appid;

    @SerializedName(value = "partnerid")
    public String partnerid;

    @SerializedName(value = "prepayid")
    public String prepayid;

    @SerializedName(value = "noncestr")
    public String noncestr;

    @SerializedName(value = "timestamp")
    public String timestamp;

    @SerializedName(value = "sign")
    public String sign;

    @SerializedName(value = "orderInfo")
    public String alipayInfo;

    @SerializedName(value = "order_no")
    public String orderId;

    @SerializedName(value = "package")
    public String packageString;
}
