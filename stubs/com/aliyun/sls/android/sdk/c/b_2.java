// Stand-in for the Aliyun log service SDK (not served; shrunk name as the app calls it): a request to post a log group to a store.
package com.aliyun.sls.android.sdk.c;

public class b_2 {
    private final String project;
    private final String logStore;
    private final com.aliyun.sls.android.sdk.b.b_2 logGroup;

    public b_2(String project, String logStore, com.aliyun.sls.android.sdk.b.b_2 logGroup) {
        this.project = project;
        this.logStore = logStore;
        this.logGroup = logGroup;
    }
}
