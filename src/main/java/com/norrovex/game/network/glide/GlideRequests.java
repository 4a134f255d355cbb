/*
 * Extends l so that builders it creates come out as GlideRequestBuilder and options it receives
 * are GlideRequestOptions. The overrides a(Class), f() and g() forward to typed methods, and the
 * protected a(h) wraps any other option type before passing it to super.
 */
package com.norrovex.game.network.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.e_2;
import com.bumptech.glide.k;
import com.bumptech.glide.l;
import com.bumptech.glide.manager.h;

import java.io.File;

public class GlideRequests extends l {

    @Override
    @CheckResult
    @NonNull
    public k a(@NonNull Class resourceClass) {
        return requestAs(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public k f() {
        return bitmapRequest();
    }

    @Override
    @CheckResult
    @NonNull
    public k g() {
        return fileRequest();
    }

    public GlideRequests(@NonNull e_2 glide, @NonNull h lifecycle, @NonNull com.bumptech.glide.manager.l treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @CheckResult
    @NonNull
    public <TranscodeType> GlideRequestBuilder<TranscodeType> requestAs(@NonNull Class<TranscodeType> resourceClass) {
        // The inherited field a fills the constructor's glide parameter and b its context
        // parameter; this object is passed as the requestManager.
        return new GlideRequestBuilder<>(a, this, resourceClass, b);
    }

    @Override
    protected void a(@NonNull com.bumptech.glide.e.h options) {
        // For example, a plain h becomes new GlideRequestOptions().apply(h), which hands it to
        // super.b and returns the result cast to GlideRequestOptions.
        if (options instanceof GlideRequestOptions) {
            super.a(options);
        } else {
            // Wrap plain request options into this app's options type.
            super.a(new GlideRequestOptions()
                    .apply(options));
        }
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<Bitmap> bitmapRequest() {
        // Both casts hold only if super.f() and super.g() return GlideRequestBuilder instances.
        return (GlideRequestBuilder<Bitmap>) super.f();
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<File> fileRequest() {
        return (GlideRequestBuilder<File>) super.g();
    }
}
