/*
 * Share result event whose two flags Gson maps to the JSON keys isSuccess and showToast.
 */
package com.norrovex.game.model.event;

import com.google.gson.annotations.SerializedName;

public class ShareSuccessEvent {
    @SerializedName("isSuccess")
    public boolean isSuccess;

    @SerializedName("showToast")
    public boolean showToast;

    public ShareSuccessEvent() {
        // Defaults to a successful share with no toast.
        this(true, false);
    }

    public ShareSuccessEvent(boolean isSuccess, boolean showToast) {
        this.isSuccess = isSuccess;
        this.showToast = showToast;
    }
}
