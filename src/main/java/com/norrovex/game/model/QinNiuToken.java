/*
 * Gson holder for upload token data: token, expiry, bucket, domain, key prefix, endpoint and
 * nested storage credentials.
 */
package com.norrovex.game.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class QinNiuToken {

    @SerializedName(value = "token")
    public String token;

    @SerializedName(value = "expired")
    public long expired;

    @SerializedName(value = "bucket")
    public String bucket;

    @SerializedName(value = "domain")
    public String domain;

    @SerializedName(value = "newprefix")
    public String prefix;

    @SerializedName(value = "aliyun")
    public OSSToken aliyunToken;

    /**
     * 七牛阿里云Endpoint
     */
    @SerializedName(value = "endpoint")
    public String endpoint;

    /**
     * Treats a missing or empty token as expired. expired is in seconds and is compared against
     * milliseconds, so an expired value of 1000 times out at 1000000 ms.
     */
    public boolean isTimeout() {
        return TextUtils.isEmpty(this.token) || System.currentTimeMillis() >= expired * 1000;
    }
}
