/*
 * Login outcome event that holds a success flag, a Platform and an extra data string.
 */
package com.norrovex.game.model.event;

import okhttp3.internal.platform.Platform;

public class LoginEvent {
    public boolean isLoginSuccess;
    public Platform mPlatform;
    public String extraData;

    public LoginEvent(boolean isLoginSuccess, Platform platform, String data) {
        this.isLoginSuccess = isLoginSuccess;
        this.mPlatform = platform;
        this.extraData = data;
    }

    /**
     * True when both strings are null or equal by content.
     */
    public boolean isExtraData(String data) {
        return this.extraData == data || (data != null && this.extraData != null && data.equals(this.extraData));
    }
}
