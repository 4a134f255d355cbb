// Stand-in for the Aliyun log service SDK (not served; shrunk name as the app calls it): the result of a log post.
package com.aliyun.sls.android.sdk.d;

public class b_2 {
}
