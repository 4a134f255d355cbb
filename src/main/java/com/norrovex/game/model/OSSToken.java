/*
 * Gson holder for temporary storage credentials: key id, key secret, security token and an
 * expiration string. QinNiuToken nests it under the aliyun key, and the expiration is not parsed
 * here.
 */
package com.norrovex.game.model;

import com.google.gson.annotations.SerializedName;

public class OSSToken {

    @SerializedName(value = "AccessKeyId")
    public String accessKeyId;

    @SerializedName(value = "AccessKeySecret")
    public String accessKeySecret;

    @SerializedName(value = "SecurityToken")
    public String securityToken;

    @SerializedName(value = "Expiration")
    public String expiration;
}
