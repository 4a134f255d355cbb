// Stand-in for the channel reader (not served; shrunk name as the app calls it): the channel packed in the installed APK as a
// "META-INF/channel_<name>" entry; null when the APK carries none or cannot be read.
package com.b.a.b;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class a_2 {
    private static final String PREFIX = "META-INF/channel_";

    public static String a(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return null;
        }
        try (ZipFile zip = new ZipFile(apk)) {
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                String name = entries.nextElement().getName();
                if (name.startsWith(PREFIX)) {
                    return name.substring(PREFIX.length());
                }
            }
        } catch (IOException e) {
            // No readable APK at the installed path: no channel.
        }
        return null;
    }
}
