/*
 * Payment result event that holds a success flag, extra data and an error code.
 */
package com.norrovex.game.model.event;

public class PayEvent {
    public boolean isSuccess;
    public String extraData;
    public int wxErrorCode;

    public PayEvent(boolean isSuccess, String extraData) {
        // Without an explicit code, wxErrorCode defaults to 1.
        this(isSuccess, 1, extraData);
    }

    public PayEvent(boolean isSuccess, int wxErrorCode, String extraData) {
        this.isSuccess = isSuccess;
        this.extraData = extraData;
        this.wxErrorCode = wxErrorCode;
    }

    /**
     * Null-safe match against extraData, where two nulls also count as equal.
     */
    public boolean isExtraData(String data) {
        return this.extraData == data || (data != null && this.extraData != null && data.equals(this.extraData));
    }
}
