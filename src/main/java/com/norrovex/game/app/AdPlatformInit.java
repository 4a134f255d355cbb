/*
 * A single call that sets up the ad platforms, given a context and keep-top flag.
 */
package com.norrovex.game.app;

import android.content.Context;

public interface AdPlatformInit {
    void initAdPlatform(Context context, boolean keepTop);
}
