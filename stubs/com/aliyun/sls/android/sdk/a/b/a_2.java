// Stand-in for the Aliyun log service SDK (not served; shrunk name as the app calls it): the answer to an asynchronous request.
package com.aliyun.sls.android.sdk.a.b;

import com.aliyun.sls.android.sdk.g;

public interface a_2<Request, Result> {
    void a(Request request, Result result);

    void a(Request request, g exception);
}
