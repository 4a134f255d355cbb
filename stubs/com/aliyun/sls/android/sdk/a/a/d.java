// Stand-in for the Aliyun log service SDK (not served; shrunk name as the app calls it): a plain access-key credential provider.
package com.aliyun.sls.android.sdk.a.a;

public class d {
    final String accessKeyId;
    final String accessKeySecret;

    public d(String accessKeyId, String accessKeySecret) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }
}
