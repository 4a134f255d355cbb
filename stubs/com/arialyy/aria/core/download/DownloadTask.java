// Stand-in for the Aria downloader (not served): one HTTP download through OkHttp on a background thread, reported on the main thread.
package com.arialyy.aria.core.download;

import android.os.Handler;
import android.os.Looper;

import com.arialyy.aria.core.scheduler.NormalTaskListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String url;
    private final Collection<NormalTaskListener<DownloadTask>> listeners;
    private String filePath;
    private volatile int percent;

    public DownloadTask(String url, Collection<NormalTaskListener<DownloadTask>> listeners) {
        this.url = url;
        this.listeners = listeners;
    }

    public DownloadTask setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public void start() {
        new Thread(this::download, "aria-download").start();
    }

    public int getPercent() {
        return percent;
    }

    private void download() {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            ResponseBody body = response.body();
            long total = body.contentLength();
            File file = new File(filePath);
            file.getParentFile().mkdirs();
            // The file is always rewritten from its start; Aria itself can resume a partly done
            // download.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    int now = total > 0 ? (int) (done * 100 / total) : 0;
                    if (now != percent) {
                        percent = now;
                        main.post(() -> {
                            for (NormalTaskListener<DownloadTask> l : listeners) l.onTaskRunning(this);
                        });
                    }
                }
            }
            percent = 100;
            main.post(() -> {
                for (NormalTaskListener<DownloadTask> l : listeners) l.onTaskComplete(this);
            });
        } catch (Exception e) {
            main.post(() -> {
                for (NormalTaskListener<DownloadTask> l : listeners) l.onTaskFail(this, e);
            });
        }
    }
}
