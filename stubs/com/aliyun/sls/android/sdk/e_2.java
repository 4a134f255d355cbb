// Stand-in for the Aliyun log service SDK (not served; shrunk name as the app calls it): the client; keeps and prints each log group, then answers.
package com.aliyun.sls.android.sdk;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

public class e_2 {
    private final String endpoint;

    public e_2(Context context, String endpoint, com.aliyun.sls.android.sdk.a.a.d credentialProvider, b_2 conf) {
        this.endpoint = endpoint;
    }

    /** Posts the request's log group: kept in the device store and printed, then the callback answers. */
    public void a(com.aliyun.sls.android.sdk.c.b_2 request,
                  com.aliyun.sls.android.sdk.a.b.a_2<com.aliyun.sls.android.sdk.c.b_2, com.aliyun.sls.android.sdk.d.b_2> callback) {
        // Nothing reaches the endpoint, unlike the real client; success is always answered at
        // once.
        String json = new Gson().toJson(request);
        i.a().b().add(json);
        Log.i("SLS", endpoint + " " + json);
        callback.a(request, new com.aliyun.sls.android.sdk.d.b_2());
    }
}
