/*
 * Writes the given scene name to the debug log under the `ShareItUtil` tag.
 */
package com.norrovex.game;

import android.util.Log;

public class ShareLogger {

    private static long lastSceneTime;
    private static int sceneCount;

    public static void logScene(String scene) {
        Log.d("ShareItUtil", "scene: " + scene);
    }

}
