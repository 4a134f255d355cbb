/*
 * Sends analytics events to an Aliyun Log Service project and log store, one entry per log group.
 * logEvent builds the entry from its arguments plus user, channel, version and device fields,
 * writes it locally as JSON, then passes it to sendLogGroup. sendLogGroup submits it through a
 * client created once with the singleton. The upload result only reaches the local log.
 */
package com.norrovex.game.service;

import android.os.Build;
import android.text.TextUtils;

import com.aliyun.sls.android.sdk.b_2;
import com.aliyun.sls.android.sdk.e_2;
import com.aliyun.sls.android.sdk.g;
import com.google.gson.Gson;
import com.norrovex.game.app.App;
import com.norrovex.game.util.AppUtil;
import com.norrovex.game.util.log.LogUtils;

/**
 * Aliyun
 */
public class SlsLogger{
    private static volatile SlsLogger instance;
    private e_2 client;
    /**
     * endpoint, project and logStore together decide where every event is sent, so changing any of
     * them redirects all events.
     */
    private String endpoint = "http://us-west-1.log.aliyuncs.com";
    private String project = "YOUR_SLS_PROJECT";
    private String logStore = "nginx-ingress";
    /**
     * The client is built from App.getInstance(), so the first getInstance call must come after
     * App.onCreate has set the application instance.
     */
    private SlsLogger(){
        com.aliyun.sls.android.sdk.a.a.d credentialProvider;
        credentialProvider = new com.aliyun.sls.android.sdk.a.a.d("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        b_2 conf = new b_2();
        conf.c(15 * 1000);
        conf.b(15 * 1000);
        conf.a(5);
        conf.d(2);
        conf.a(true);
        conf.a(b_2.a_2.WIFI_ONLY);//设置使用network
        client = new e_2(App.getInstance(), endpoint, credentialProvider, conf);
    }
    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * logger.
     */
    public static SlsLogger getInstance(){
        if (instance == null) {
            synchronized (SlsLogger.class) {
                if (instance == null) {
                    instance = new SlsLogger();
                }
            }
        }
        return instance;
    }
    private void sendLogGroup(com.aliyun.sls.android.sdk.b.b_2 logGroup) {
        try {
            // Both callbacks only write to the local log. An exception thrown by the submit call
            // itself is printed, and the event is dropped without retry.
            client.a(new com.aliyun.sls.android.sdk.c.b_2(project, logStore, logGroup), new com.aliyun.sls.android.sdk.a.b.a_2<com.aliyun.sls.android.sdk.c.b_2, com.aliyun.sls.android.sdk.d.b_2>() {
                @Override
                public void a(com.aliyun.sls.android.sdk.c.b_2 request, com.aliyun.sls.android.sdk.d.b_2 result) {
                    LogUtils.log("upload success");
                }

                @Override
                public void a(com.aliyun.sls.android.sdk.c.b_2 request, g clientException) {
                    LogUtils.log("upload fail: " + clientException.b());
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * ev is added only when it is non-empty, while p is written every time.
     */
    public void logEvent(String e, String ev, String p){
        com.aliyun.sls.android.sdk.b.b_2 logGroup = new com.aliyun.sls.android.sdk.b.b_2();
        com.aliyun.sls.android.sdk.b.a_2 log = new com.aliyun.sls.android.sdk.b.a_2();
        log.a("e", e);
        if (!TextUtils.isEmpty(ev)) {
            log.a("ev", ev);
        }
        // A signed-out user sends 0 for uid, ct and fu; a signed-in user sends the uuid in both
        // uid and fu.
        log.a("uid", UserManager.getInstance().isLoggedIn() ? UserManager.getInstance().getUser().uuid : "0");
        log.a("ct", UserManager.getInstance().isLoggedIn() ? UserManager.getInstance().getUser().create_time : "0");
        log.a("fu", UserManager.getInstance().isLoggedIn() ? UserManager.getInstance().getUser().uuid : "0");
        // Holds App.CHANNEL as resolved in App.onCreate.
        log.a("wxscene", App.CHANNEL);
        log.a("v", AppUtil.getVersionName());
        log.a("useragent", Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE);
        log.a("gameid", "hw_android_xiaojia");
        log.a("p", p);
        LogUtils.log("log: " + new Gson().toJson(log.a()));
        logGroup.a(log);
        sendLogGroup(logGroup);
    }
}
