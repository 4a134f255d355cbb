// Stand-in for the Aliyun log service SDK (not served; shrunk name as the app calls it): one log, a map of key to value.
package com.aliyun.sls.android.sdk.b;

import java.util.LinkedHashMap;
import java.util.Map;

public class a_2 {
    private final Map<String, String> content = new LinkedHashMap<>();

    public void a(String key, String value) {
        content.put(key, value);
    }

    public Map<String, String> a() {
        return content;
    }
}
