// Stand-in for the Aliyun log service SDK (not served; shrunk name as the app calls it): a client-side failure.
package com.aliyun.sls.android.sdk;

public class g extends Exception {
    public g(String message) {
        super(message);
    }

    /** The failure's message. */
    public String b() {
        return getMessage();
    }
}
