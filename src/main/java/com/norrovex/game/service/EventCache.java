/*
 * Collects pending event payloads in one map keyed by event name. Each save serializes its data to
 * a JSON string with Gson and replaces any earlier value under that key, so only the latest event
 * per key is kept. The consumer reads the whole map through getCallbacks.
 */
package com.norrovex.game.service;

import com.google.gson.Gson;
import com.norrovex.game.model.CocosData;
import com.norrovex.game.model.VideoAdData;
import com.norrovex.game.model.event.ShareSuccessEvent;

import java.util.HashMap;
import java.util.Map;

public class EventCache {
    private final static String KEY_LOGIN_USER_INFO = "login_user_info";
    private final static String KEY_CHANGE_USER_INFO = "change_user_info";
    private final static String KEY_REFRESH_USER_INFO = "refresh_user_info";
    private final static String KEY_LOGOUT = "login_off";
    private final static String KEY_REFRESH_VIP_CALLBACK = "refreshVipAndGoldCallBack";
    private final static String KEY_SKIP_TASK_CENTER_CALLBACK = "skipTaskCenterCallBack";
    private final static String KEY_SHARE_SUCCESS = "share_success";
    private final static String KEY_VAD_CALLBACK = "video_ad_callback";

    private static volatile EventCache instance;
    private Map<String, String> callbacks = new HashMap<>();
    private EventCache(){
        this.callbacks = this.callbacks != null ? this.callbacks : new HashMap<>();
    }
    /**
     * Double-checked locking on the volatile field: the first caller creates the cache under the
     * lock, and later callers return without locking.
     */
    public static EventCache getInstance(){
        if(instance==null){
            synchronized(EventCache.class){
                if (instance==null){
                    instance = new EventCache();
                }
            }
        }
        return instance;
    }

    /**
     * Hands out the live map rather than a copy, so anything the caller removes or adds changes
     * the cache itself.
     */
    public Map<String, String> getCallbacks() {
        return callbacks;
    }

    /**
     * Gson turns a null data argument into the JSON text null, which is still stored under the
     * key.
     */
    public void saveLoginUserInfo(CocosData data){
        callbacks.put(KEY_LOGIN_USER_INFO, new Gson().toJson(data));
    }
    public void saveChangeUserInfo(CocosData data){
        callbacks.put(KEY_CHANGE_USER_INFO, new Gson().toJson(data));
    }
    public void saveRefreshUserInfo(CocosData data){
        callbacks.put(KEY_REFRESH_USER_INFO, new Gson().toJson(data));
    }
    public void saveLoginOff(CocosData data){
        callbacks.put(KEY_LOGOUT, new Gson().toJson(data));
    }
    /**
     * This method and saveSkipTaskCenterCallback store a fixed marker string instead of serialized
     * data.
     */
    public void saveRefreshVipCallback() {
        callbacks.put(KEY_REFRESH_VIP_CALLBACK, "vipAndGoldCallBack");
    }
    public void saveSkipTaskCenterCallback() {
        callbacks.put(KEY_SKIP_TASK_CENTER_CALLBACK, "vipAndGoldCallBack");
    }
    public void saveShareSuccess(ShareSuccessEvent data){
        callbacks.put(KEY_SHARE_SUCCESS, new Gson().toJson(data));
    }
    /**
     * Packs the three arguments into a VideoAdData. For example, (true, false, null) stores isLoad
     * true and isVideoEnd false. Gson skips null fields by default, so errorMsg is then omitted
     * from the JSON.
     */
    public void saveVideoAdCallback(boolean isLoad, boolean isEnd, String msg){
        VideoAdData data = new VideoAdData();
        data.isLoad = isLoad;
        data.isVideoEnd = isEnd;
        data.errorMsg = msg;
        callbacks.put(KEY_VAD_CALLBACK, new Gson().toJson(data));
    }
}
