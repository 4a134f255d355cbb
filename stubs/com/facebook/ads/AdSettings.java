// Stand-in for Audience Network (com.facebook.ads, not served): SDK settings (kept, logged).
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AdSettings {
    private static IntegrationErrorMode integrationErrorMode = IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE;
    private static boolean debugBuild;

    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CRASH_DEBUG_MODE, INTEGRATION_ERROR_CALLBACK_MODE
    }

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
        integrationErrorMode = mode;
    }

    public static void setDebugBuild(boolean debug) {
        debugBuild = debug;
    }

    public static void turnOnSDKDebugger(Context context) {
        // Only logs the settings; unlike Audience Network, they change no ad behaviour here.
        Log.d("FBAudienceNetwork", "SDK debugger on, mode: " + integrationErrorMode + ", debug build: " + debugBuild);
    }
}
