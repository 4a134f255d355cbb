/*
 * Builds a per-version close-ad key, e.g. version code 12 gives adClose-12.
 */
package com.norrovex.game.app;

import com.norrovex.game.util.AppUtil;

public interface AdConstants {
    String CLOSE_AD_KEY = "adClose-" + AppUtil.getVersionCode();
}
