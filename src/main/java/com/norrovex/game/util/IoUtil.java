/*
 * Closes any number of resources, skipping nulls and swallowing close errors so cleanup can run in
 * finally blocks.
 */
package com.norrovex.game.util;

import java.io.Closeable;

public class IoUtil {

    /**
     * Closes each non-null closeable, ignoring failures.
     */
    public static void closeQuietly(Closeable... closeables) {
        // Closes in argument order, and a failure on one doesn't stop the rest.
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
