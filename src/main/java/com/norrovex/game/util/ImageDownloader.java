/*
 * Runs a blocking image fetch on the io scheduler, copies the file it returns to the given
 * destination, and emits the destination's absolute path on the Android main thread. Exceptions
 * thrown while fetching or copying reach the subscriber as onError.
 */
package com.norrovex.game.util;

import android.content.Context;

import com.bumptech.glide.e_2;

import java.io.File;

public class ImageDownloader {

    public static io.reactivex.Observable<String> downloadImage(Context context, String imageUrl, File file) {
        // The empty-string seed only starts the chain; its value reaches saveImageToFile as path
        // and is not used there.
        return io.reactivex.Observable.just("")
                .flatMap(path -> saveImageToFile(context, imageUrl, file, path))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    private static io.reactivex.ObservableSource saveImageToFile(Context context,
                                         String imageUrl,
                                         File file, String path) throws Exception {
        // get() blocks until the file is ready, which is why downloadImage subscribes on io.
        File imageCacheFile = e_2.b(context).g().a(imageUrl).b().get();
        FilePaths.copyFile(imageCacheFile, file);
        return io.reactivex.Observable.just(file.getAbsolutePath());
    }
}
