// Stand-in for the Aliyun log service SDK (not served; shrunk name as the app calls it): the log store kept on this device.
package com.aliyun.sls.android.sdk;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class i {
    private static final i INSTANCE = new i();
    private final List<String> logGroups = new CopyOnWriteArrayList<>();
    private Context context;

    public static i a() {
        return INSTANCE;
    }

    /** Sets the store up for this application. */
    public void a(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Every log group posted so far, as JSON. */
    public List<String> b() {
        return logGroups;
    }
}
