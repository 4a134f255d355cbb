/*
 * Reads and writes whole text files for the ad config JSON. writeToFile replaces a file's contents
 * and creates missing parent directories first. readFile returns the file's lines joined into one
 * trimmed string.
 */
package com.norrovex.starryadbase;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils {

    /**
     * 把content的内容写入file文件中
     *
     * @param content     写入内容
     * @param file        写入的文件
     */
    public static File writeToFile(String content, File file) throws IOException {
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (file != null && file.exists()) {
            // The old file is deleted and the stream is also opened with append set to false, so
            // earlier content never survives.
            file.delete();
        }
        final FileOutputStream fout = new FileOutputStream(file, false);
        // getBytes() uses the platform default charset, which is UTF-8 on Android, so it matches
        // the UTF-8 decoding in readFile.
        final byte[] bytes = content.getBytes();
        try {
            fout.write(bytes, 0, bytes.length);
            fout.flush();
        } finally {
            closeQuietly(fout);
        }
        return file;
    }

    /**
     * Returns null for a null or missing file. On an IOException it returns whatever text was read
     * before the error. Line breaks are dropped, so the lines "{" and "}" come back as "{}".
     */
    public static String readFile(File file) {
        if (file != null && file.exists()) {
            String content = "";
            BufferedReader reader = null;
            try {
                FileInputStream fis = new FileInputStream(file);
                InputStreamReader inputStreamReader = new InputStreamReader(fis, "UTF-8");
                reader = new BufferedReader(inputStreamReader);
                String line;
                while ((line = reader.readLine()) != null) {
                    content += line;
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        // Closing an already-closed BufferedReader has no effect, so the close in
                        // the try block followed by this one does no harm.
                        reader.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            return content.trim();
        }
        return null;
    }

    /**
     * Close errors are printed instead of thrown, so writeToFile never reports a failure that
     * happens while closing.
     */
    private static void closeQuietly(final Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
