/*
 * Handles a login success at most once per process: the static flag makes every call after the
 * first return at once. The first call needs a non-null user, since it reads the user's fields.
 */
package com.norrovex.game;

import android.util.Log;

import com.norrovex.game.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class LoginTracker {
    private static boolean loggedIn;

    public static void reportLogin(UserInfo user) {
        if (loggedIn)
            return;
        Map map = new HashMap();
        map.put("token", user.token);
        map.put("uuid", user.uuid);
        map.put("finish_pic", user.finish_pic);
        map.put("new_user", user.new_user + "");
        Log.d("AppsFlyerUtil", "login success");
        loggedIn = true;
    }

}
