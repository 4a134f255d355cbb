// Stand-in for Glide 4 (not served; shrunk name as the app calls it): the entry point; fetches through OkHttp into a cache folder.
package com.bumptech.glide;

import android.content.Context;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

public class e_2 {
    private static e_2 glide;
    final File cacheDir;
    final OkHttpClient client = new OkHttpClient();
    final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "glide-source");
        thread.setDaemon(true);
        return thread;
    });

    private e_2(Context context) {
        cacheDir = new File(context.getCacheDir(), "glide");
    }

    private static synchronized e_2 get(Context context) {
        if (glide == null) {
            glide = new e_2(context.getApplicationContext());
        }
        return glide;
    }

    /** A request manager for this context. */
    public static l b(Context context) {
        // A new manager on every call, following no lifecycle, unlike Glide, which keeps one per
        // activity or application.
        return new l(get(context), new com.bumptech.glide.manager.h() {
        }, new com.bumptech.glide.manager.l() {
        }, context);
    }
}
