/*
 * Receives messages and throwables from the release log tree; each method body is empty, so calls
 * have no effect.
 */
package com.norrovex.game.util.log;

public final class CrashReporter {

    public static void logMessage(int priority, String tag, String message) {
    }

    public static void logException(Throwable t) {
    }

    public static void logError(Throwable t) {
    }

}
