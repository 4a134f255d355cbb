/*
 * File path helpers and a buffered copy. One helper builds a timestamped picture path in public
 * storage, and one names the update APK in the app's external downloads folder. The copy streams
 * bytes in 8 KB chunks, and its callback form turns any failure into a false result.
 */
package com.norrovex.game.util;

import android.os.Environment;

import com.norrovex.game.app.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FilePaths {

    /**
     * Folders under the app's cache directory.
     */
    public enum FileDir {
        IMAGE_CACHE
    }

    public interface CopyCallback {

        void onResult(boolean success);
    }

    /**
     * A new file path in the public pictures folder (the gallery).
     */
    public static String createDstPath() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Two calls within the same millisecond return the same path.
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    /**
     * Where the update APK is downloaded to and installed from.
     */
    public static String getDownloadPath() {
        File dir = App.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return new File(dir, "update.apk").getAbsolutePath();
    }

    /**
     * Copies src over dst, making dst's folder first.
     */
    public static void copyFile(File src, File dst) throws IOException {
        File parent = dst.getParentFile();
        if (parent != null) {
            // The result of mkdirs is ignored; if the folder can't be made, the FileOutputStream
            // below throws.
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Both streams are closed even when opening dst or writing fails, and a failed close
            // doesn't replace the copy's exception.
            IoUtil.closeQuietly(in, out);
        }
    }

    /**
     * Copies src to dst and reports whether it worked.
     */
    public static void copyFile(String src, String dst, CopyCallback callback) {
        try {
            copyFile(new File(src), new File(dst));
            // The callback runs on the calling thread after the copy has finished.
            callback.onResult(true);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, not only IOException, reports false.
            callback.onResult(false);
        }
    }
}
