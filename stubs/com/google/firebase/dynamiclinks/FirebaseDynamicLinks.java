// Stand-in for Firebase Dynamic Links (not served): the link is the launch intent's data URI; none gives null data.
package com.google.firebase.dynamiclinks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return new Task<>(null, null);
        }
        // Any data URI counts as the link; the real service resolves only dynamic links.
        return new Task<>(new PendingDynamicLinkData(intent.getData()), null);
    }
}
