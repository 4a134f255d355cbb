/*
 * Downloads a URL through RequestHelper, copies the returned stream into the app's cache directory
 * and emits the saved file. It also routes failure messages to LogUtils. ParsedStream pairs a
 * stream with its URL so that save can name the file.
 */
package com.norrovex.game.util;

import android.net.Uri;

import com.norrovex.game.app.App;
import com.norrovex.game.service.RequestHelper;
import com.norrovex.game.util.log.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class StreamUtils {

    /**
     * A response body stream and the URL it comes from.
     */
    public static class ParsedStream {

        public final InputStream inputStream;
        public final String url;

        public ParsedStream(InputStream inputStream, String url) {
            this.inputStream = inputStream;
            this.url = url;
        }
    }

    /**
     * Downloads url (on the io scheduler) into a cache file named by the URL's MD5 and keeping its
     * extension, and emits that file.
     */
    public static Observable<File> download(String url) {
        return RequestHelper.downloadFile(url)
                .map(StreamUtils::save)
                .subscribeOn(Schedulers.io());
    }

    private static File save(ParsedStream stream) throws IOException {
        // The extension is taken from the last path segment's final dot. For example, a segment
        // b.png gives .png, while no segment or no dot gives no extension.
        String name = Uri.parse(stream.url).getLastPathSegment();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        File dir = new File(App.getInstance().getCacheDir(), "download");
        dir.mkdirs();
        // Because the name comes from the URL's hash, downloading the same URL again overwrites
        // the earlier file.
        File file = new File(dir, AppUtil.getMd5Hex(stream.url) + (dot < 0 ? "" : name.substring(dot)));
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.inputStream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A partly written file is deleted before the error is rethrown, so the Observable
            // fails and no truncated file stays under that name.
            file.delete();
            throw e;
        } finally {
            // Both streams are closed whether the copy succeeded or failed.
            IoUtil.closeQuietly(stream.inputStream, out);
        }
        return file;
    }

    /**
     * Logs a download failure, as an error when error is true.
     */
    public static void logFailure(boolean error, String message) {
        if (error) {
            LogUtils.error(message);
        } else {
            LogUtils.log(message);
        }
    }
}
