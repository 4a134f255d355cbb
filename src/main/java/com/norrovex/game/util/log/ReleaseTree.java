package com.norrovex.game.util.log;

import android.util.Log;

public class ReleaseTree extends LogUtils.Tree {

    @Override
    protected void write(int priority, String tag, String message, Throwable t) {
        // Verbose and debug messages are dropped, so LogUtils.log, which logs at DEBUG, never
        // reaches the reporter through this tree.
        if (priority == Log.VERBOSE || priority == Log.DEBUG) {
            return;
        }

        CrashReporter.logMessage(priority, tag, message);

        // Throwables are reported separately, errors via logError and warnings via logException.
        // Other priorities report only the message.
        if (t != null) {
            if (priority == Log.ERROR) {
                CrashReporter.logError(t);
            } else if (priority == Log.WARN) {
                CrashReporter.logException(t);
            }
        }
    }

}
