/*
 * Holds the signed-in user and an in-memory ad config. The user is loaded lazily from StorageUtil
 * under key-user and written back on every setUser. Being logged in means having a user with a
 * non-empty token.
 */
package com.norrovex.game.service;

import android.text.TextUtils;

import com.norrovex.game.model.AdConfig;
import com.norrovex.game.model.UserInfo;
import com.norrovex.game.util.StorageUtil;

public class UserManager {
    private static volatile UserManager instance;

    private UserInfo user;
    private AdConfig adConfig;

    private UserManager() {
        loadUserIfNeeded();
    }

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * Storage is read only while the cached user is null, so a missing stored user is looked up
     * again on every getUser call.
     */
    private void loadUserIfNeeded() {
        if (this.user != null) {
            // do nothing
        } else {
            this.user = StorageUtil.getInstance().getObject("key-user", UserInfo.class);
        }
    }

    public boolean isLoggedIn() {
        return getUser() != null && !TextUtils.isEmpty(getUser().token);
    }

    public UserInfo getUser() {
        loadUserIfNeeded();

        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;

        // A null user is written with putString instead of putObject.
        if (user == null) {
            StorageUtil.getInstance().putString("key-user", null);
        } else {
            StorageUtil.getInstance().putObject("key-user", user);
        }
    }

    /**
     * Never returns null: without a stored config, each call builds a fresh default AdConfig and
     * does not keep it.
     */
    public AdConfig getAdConfig(){
        return this.adConfig != null ? this.adConfig : new AdConfig();
    }

    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }
}
