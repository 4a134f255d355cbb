// Stand-in for the Aliyun log service SDK (not served; shrunk name as the app calls it): a group of logs sent together.
package com.aliyun.sls.android.sdk.b;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    private final List<a_2> logs = new ArrayList<>();

    public void a(a_2 log) {
        logs.add(log);
    }
}
