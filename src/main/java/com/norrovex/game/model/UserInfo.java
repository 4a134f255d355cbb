/*
 * Holds the user's account data as parsed by Gson, with flags stored as ints and read through
 * boolean helpers. isVip treats any nonzero is_vip as VIP, and isVisitor accepts only the value 1.
 * getNickname falls back to a string resource when the nickname is null or empty, so App must be
 * running before it is called.
 */
package com.norrovex.game.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.norrovex.game.app.App;
import com.norrovex.xiaojia.R;

public class UserInfo {

    /**
     * 注册时间
     */
    @SerializedName(value = "push_time")
    public String push_time;

    /**
     * 创建时间
     */
    @SerializedName(value = "create_time")
    public String create_time;

    /**
     * uuid
     */
    @SerializedName(value = "uuid")
    public String uuid;

    /**
     * 账号
     */
    @SerializedName(value = "account")
    public String account;

    /**
     * 头像
     */
    @SerializedName(value = "avatar")
    public String avatar;

    /**
     * 登录token
     */
    @SerializedName(value = "token")
    public String token;

    /**
     * 是否是游客 1是游客
     */
    @SerializedName(value = "visitor")
    public int visitor;

    /**
     * 昵称
     */
    @SerializedName(value = "nickname")
    public String nickname;

    /**
     * 视频看点
     */
    @SerializedName(value = "video_num")
    public int video_num;

    /**
     * 签到的具体时间
     */
    @SerializedName(value = "sign_time")
    public long sign_time;

    /**
     * 签到
     */
    @SerializedName(value = "sign_count")
    public int sign_count;

    /**
     * 金币数量
     */
    @SerializedName(value = "gold")
    public int gold;

    /**
     * 添加桌面
     */
    @SerializedName(value = "hint_count")
    public int hint_count;

    /**
     * 1为新用户
     */
    @SerializedName(value = "new_user")
    public int new_user;

    /**
     * 登录次数
     */
    @SerializedName(value = "login_count")
    public int login_count;

    /**
     * IMEI
     */
    @SerializedName(value = "imei")
    public String imei;

    /**
     * cid
     */
    @SerializedName(value = "cid")
    public String cid;

    /**
     * 图集
     */
    @SerializedName(value = "finish_pic")
    public int finish_pic;

    /**
     * 分包的之后使用
     */
    @SerializedName(value = "fu")
    public String fu;
    /**
     * Parsed as a number. No code here compares it with the current time, so isVip does not depend
     * on it.
     */
    @SerializedName(value = "vip_expire_time")
    public long vipExpireTime;
    /**
     * Private so that callers go through isVip; Gson still fills it by reflection.
     */
    @SerializedName(value = "is_vip")
    private int isVip;

    /**
     * Any nonzero value counts, so 2 returns true; only 0 returns false.
     */
    public boolean isVip() {
        return isVip == 0 ? false : true;
    }

    /**
     * Only exactly 1 marks a visitor; 0, 2 or a missing key all return false.
     */
    public boolean isVisitor() {
        return visitor == 1;
    }

    public UserInfo() {
    }

    /**
     * An empty string is treated like null, so a blank nickname also shows the default name.
     */
    public String getNickname() {
        return TextUtils.isEmpty(nickname) ?
                App.getInstance().getString(R.string.account_name_default) : nickname;
    }
}
