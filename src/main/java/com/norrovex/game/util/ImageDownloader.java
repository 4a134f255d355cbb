package com.norrovex.game.util;

import android.content.Context;

import com.bumptech.glide.e_2;

import java.io.File;

public class ImageDownloader {

    /**
     * Emits the saved file's absolute path. The fetch and copy run on the scheduler given to
     * subscribeOn, and the result arrives on the one given to observeOn.
     */
    public static c.b.o<String> downloadImage(Context context, String imageUrl, File file) {
        return c.b.o.just("")
                .flatMap(path -> saveImageToFile(context, imageUrl, file, path))
                .subscribeOn(c.b.i.a_2.b())
                .observeOn(c.b.a.b.a_2.a());
    }

    private static c.b.t saveImageToFile(Context context,
                                         String imageUrl,
                                         File file, String path) throws Exception {
        // get() blocks until the image file is ready. An exception here or in the copy reaches the
        // subscriber as an error.
        File imageCacheFile = (File) e_2.b(context).g().a(imageUrl).b().get();
        FilePaths.copyFile(imageCacheFile, file);
        return c.b.o.just(file.getAbsolutePath());
    }
}
