/*
 * Holds an id and a message that Gson reads from the id and msg keys, and passes them between
 * components as a Parcelable.
 */
package com.norrovex.game.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PayAttentionPublicAddress implements Parcelable {

    @SerializedName(value = "id")
    public String id;

    @SerializedName(value = "msg")
    public String extMsg;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.extMsg);
    }

    public PayAttentionPublicAddress() {
    }

    /**
     * Reads id and then extMsg, the same order writeToParcel writes them. The two must change
     * together, or the values swap.
     */
    protected PayAttentionPublicAddress(Parcel in) {
        this.id = in.readString();
        this.extMsg = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel.
     */
    public static final Creator<PayAttentionPublicAddress> CREATOR = new Creator<PayAttentionPublicAddress>() {
        @Override
        public PayAttentionPublicAddress createFromParcel(Parcel source) {
            return new PayAttentionPublicAddress(source);
        }

        @Override
        public PayAttentionPublicAddress[] newArray(int size) {
            return new PayAttentionPublicAddress[size];
        }
    };
}
