// Stand-in for Glide 4 (not served; shrunk name as the app calls it): one request; b() fetches the model URL through OkHttp into a cache file.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.e.a_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;
import java.util.concurrent.Future;

import okhttp3.Request;
import okhttp3.Response;

public class k<TranscodeType> extends a_2<k<TranscodeType>> {
    private final e_2 glide;
    private final Class<TranscodeType> transcodeClass;
    private Object model;
    private com.bumptech.glide.e.g<TranscodeType> listener;

    protected k(e_2 glide, l requestManager, Class<TranscodeType> transcodeClass, Context context) {
        this.glide = glide;
        this.transcodeClass = transcodeClass;
        super.b(requestManager.options);
    }

    /** A copy of this request. */
    @SuppressWarnings("unchecked")
    public k<TranscodeType> a() {
        return (k<TranscodeType>) super.c();
    }

    public k<TranscodeType> a(a_2<?> options) {
        super.b(options);
        return this;
    }

    public k<TranscodeType> a(com.bumptech.glide.e.g<TranscodeType> listener) {
        // Only kept here; b() never reports to it, unlike Glide, which calls the listener when the
        // load ends.
        this.listener = listener;
        return this;
    }

    public k<TranscodeType> a(Object model) {
        this.model = model;
        return this;
    }

    public k<TranscodeType> a(String model) {
        this.model = model;
        return this;
    }

    /** Starts the request on a background thread; the future gives the cache file, or the decoded Bitmap. */
    public Future<TranscodeType> b() {
        // Only the model and the cache-only flag are used here; size, priority, transformations
        // and disk cache strategy are ignored, where Glide applies them.
        return glide.executor.submit(() -> {
            File file = fetch(String.valueOf(model));
            return transcodeClass.cast(transcodeClass == Bitmap.class ? BitmapFactory.decodeFile(file.getPath()) : file);
        });
    }

    private File fetch(String url) throws IOException {
        File file = new File(glide.cacheDir, UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)).toString());
        if (isOnlyRetrieveFromCache()) {
            if (!file.exists()) throw new FileNotFoundException("Not in the cache: " + url);
            return file;
        }
        try (Response response = glide.client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            glide.cacheDir.mkdirs();
            try (InputStream in = response.body().byteStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return file;
    }
}
