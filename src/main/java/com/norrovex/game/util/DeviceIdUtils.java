/*
 * Returns the OAID held in the app-wide device info, falling back to an empty string.
 */
package com.norrovex.game.util;

import android.content.Context;

import com.norrovex.game.app.App;
import com.norrovex.game.model.DeviceDetailInfo;

public class DeviceIdUtils {

    /**
     * The OAID from the device info the app has received, "" while it has none.
     */
    public static String getOaid(Context context) {
        // Read fresh on each call, so the result changes once the app stores device info.
        DeviceDetailInfo info = App.getDeviceDetailInfo();
        return info == null || info.oaid == null ? "" : info.oaid;
    }
}
