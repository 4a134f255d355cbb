// Stand-in for the Aliyun log service SDK (not served; shrunk name as the app calls it): client settings, kept as given.
package com.aliyun.sls.android.sdk;

public class b_2 {
    public enum a_2 {
        WIFI_ONLY, WWAN_OR_WIFI
    }

    int connectionTimeout;
    int socketTimeout;
    int maxConcurrentRequests;
    int maxRetries;
    boolean cachable;
    a_2 networkPolicy = a_2.WWAN_OR_WIFI;

    public void c(int connectionTimeoutMs) {
        connectionTimeout = connectionTimeoutMs;
    }

    public void b(int socketTimeoutMs) {
        socketTimeout = socketTimeoutMs;
    }

    public void a(int maxConcurrentRequests) {
        this.maxConcurrentRequests = maxConcurrentRequests;
    }

    public void d(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void a(boolean cachable) {
        this.cachable = cachable;
    }

    public void a(a_2 networkPolicy) {
        this.networkPolicy = networkPolicy;
    }
}
