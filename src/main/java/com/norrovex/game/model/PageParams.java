/*
 * Describes a page to open and its payload. key names the target, data holds the payload string,
 * and dataType holds a type digit and a class name joined by &. Gson can parse it from JSON, and
 * it travels between components as a Parcelable. writeToParcel and the Parcel constructor must
 * keep the same field order.
 */
package com.norrovex.game.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 传递实体类
 */
public class PageParams implements Parcelable {

    /**
     * Serializable 数据
     */
    private static final String TYPE_SERIALIZABLE = "1";

    /**
     * Parcelable 数据
     */
    private static final String TYPE_PARCELABLE = "2";

    private static final String SEPARATOR = "&";

    /**
     * 目标页面 key
     */
    @SerializedName(value = "key")
    public String key;

    /**
     * 值
     * Serializable 数据 ：1&classPackage
     * Parcelable 数据 ：2&classPackage
     */
    @SerializedName(value = "dataType")
    public String dataType;

    @SerializedName(value = "data")
    public String data;

    /**
     * Requires a non-null dataType. It matches by prefix, so "1&com.x.Y" counts as Serializable.
     */
    public boolean isSerializable() {
        return dataType.startsWith(TYPE_SERIALIZABLE);
    }

    public boolean isParcelable() {
        return dataType.startsWith(TYPE_PARCELABLE);
    }

    /**
     * Returns the text between the first & and the next one: "2&com.x.Y" gives "com.x.Y". A
     * dataType with no & has no index 1 and throws.
     */
    public String getDataType() {
        return dataType.split(SEPARATOR)[1];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(dataType);
        dest.writeString(data);
    }

    public PageParams() {
    }

    /**
     * Reads key, dataType and data in the same order writeToParcel wrote them. Changing either
     * order mixes up the fields.
     */
    protected PageParams(Parcel in) {
        key = in.readString();
        dataType = in.readString();
        data = in.readString();
    }

    public static final Creator<PageParams> CREATOR = new Creator<PageParams>() {
        @Override
        public PageParams createFromParcel(Parcel source) {
            return new PageParams(source);
        }

        @Override
        public PageParams[] newArray(int size) {
            return new PageParams[size];
        }
    };
}
