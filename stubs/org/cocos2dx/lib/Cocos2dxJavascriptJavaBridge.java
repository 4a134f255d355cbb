// Stand-in for the Cocos2d-x JS bridge (not served): records and logs each script the game would receive.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    /** Every script handed to the engine, in order. */
    public static final List<String> scripts = Collections.synchronizedList(new ArrayList<>());

    /**
     * Runs nothing and always returns 0, while the engine's native evalString runs the script.
     */
    public static int evalString(String script) {
        scripts.add(script);
        Log.i("Cocos2dxJS", script);
        return 0;
    }
}
