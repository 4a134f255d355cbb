/*
 * Gson holder for an upload: a target urlName, a local file path from the path key, and token data
 * kept as a string.
 */
package com.norrovex.game.model;

import com.google.gson.annotations.SerializedName;

public class OssData {

    @SerializedName(value = "urlName")
    public String urlName;

    @SerializedName(value = "path")
    public String localPath;

    @SerializedName(value = "tokenData")
    public String tokenData;

}
