// Stand-in for the Facebook app events logger (not served): logs each event with android.util.Log.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    private final String packageName;

    private AppEventsLogger(Context context) {
        packageName = context.getPackageName();
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    public void logEvent(String eventName, Bundle parameters) {
        // Only writes to logcat; the real logger sends events to Facebook.
        Log.i("AppEventsLogger", packageName + " event " + eventName + " " + parameters);
    }
}
