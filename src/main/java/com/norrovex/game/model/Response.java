/*
 * Generic envelope that Gson fills from a server reply's code, msg and data fields, with the type
 * of data given by T.
 */
package com.norrovex.game.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's reply: code 1 is success, any other code comes with a message in msg.
 */
public class Response<T> {

    @SerializedName(value = "code")
    public int code;

    @SerializedName(value = "msg")
    public String msg;

    @SerializedName(value = "data")
    public T data;
}
