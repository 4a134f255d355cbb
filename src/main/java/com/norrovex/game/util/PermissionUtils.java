/*
 * Runs an action gated on the storage write permission. It asks through PermissionHelper only when
 * the permission is missing and the context is an activity.
 */
package com.norrovex.game.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

public class PermissionUtils {

    /**
     * Runs action once storage may be written: at once when held, else after the user grants
     * it (context must then be an activity); a refusal runs nothing.
     */
    public static void requestStoragePermission(Context context, Runnable action) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            action.run();
        } else if (context instanceof Activity) {
            PermissionHelper.request((Activity) context, new String[]{permission}, new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted(List<String> permissions) {
                    // Only the storage permission is requested here, so any onGranted call means
                    // storage was granted.
                    action.run();
                }

                @Override
                public void onDenied(List<String> permissions) {
                }
            });
        }
    }
}
