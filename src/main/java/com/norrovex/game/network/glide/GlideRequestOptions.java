/*
 * Wraps the inherited API of h in a chainable one typed as GlideRequestOptions. Each override of
 * h's short-named methods, and clone(), forwards to a named method that calls the matching super
 * method and casts the result back, so chains stay in this type. The class is final and declares
 * no constructor, so its default public one is what GlideRequests uses to wrap foreign options.
 */
package com.norrovex.game.network.glide;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.e.a_2;
import com.bumptech.glide.e.h;
import com.bumptech.glide.i;
import com.bumptech.glide.load.b.j;
import com.bumptech.glide.load.g;
import com.bumptech.glide.load.l;

public final class GlideRequestOptions extends h implements Cloneable {

    @Override
    @CheckResult
    @NonNull
    public a_2 a(@FloatRange(from = 0.0, to = 1.0) float value) {
        return sizeMultiplier(value);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 a(@NonNull i priority) {
        return priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 a(@NonNull j strategy) {
        return diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 a(@NonNull g transformation) {
        return transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 a(@NonNull l transformation) {
        return transformBitmap(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 a(@NonNull Class clazz) {
        return decodeType(clazz);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 a(boolean skip) {
        return skipMemoryCache(skip);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 b(int width, int height) {
        return overrideSize(width, height);
    }

    /**
     * Unlike the request builder, apply here calls super.b, so b(a_2) and apply reach the same
     * super method.
     */
    @Override
    @CheckResult
    @NonNull
    public a_2 b(@NonNull a_2 options) {
        return apply(options);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 b(boolean onlyRetrieveFromCache) {
        return onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    /**
     * c() and clone() both return cloneOptions, the result of super.c() cast to this class.
     */
    @Override
    @CheckResult
    public a_2 c() {
        return cloneOptions();
    }

    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        return cloneOptions();
    }

    @Override
    @NonNull
    public a_2 d() {
        return lock();
    }

    @Override
    @NonNull
    public a_2 e() {
        return autoClone();
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions sizeMultiplier(
            @FloatRange(from = 0.0, to = 1.0) float value) {
        // As in the request builder, each named method must call super and not this, or the
        // matching override would call back into it without end; the cast throws
        // ClassCastException if super returns anything other than a GlideRequestOptions.
        return (GlideRequestOptions) super.a(value);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions skipMemoryCache(boolean skip) {
        return (GlideRequestOptions) super.a(skip);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions diskCacheStrategy(@NonNull j strategy) {
        return (GlideRequestOptions) super.a(strategy);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions priority(@NonNull i priority) {
        return (GlideRequestOptions) super.a(priority);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        // The boolean goes to super.b(boolean); skipMemoryCache's boolean goes to
        // super.a(boolean).
        return (GlideRequestOptions) super.b(onlyRetrieveFromCache);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions overrideSize(int width, int height) {
        return (GlideRequestOptions) super.b(width, height);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions transform(@NonNull g transformation) {
        // transform and transformBitmap both call super.a, told apart only by the declared type g
        // or l<Bitmap>.
        return (GlideRequestOptions) super.a(transformation);
    }

    @CheckResult
    public GlideRequestOptions cloneOptions() {
        return (GlideRequestOptions) super.c();
    }

    @NonNull
    @CheckResult
    public GlideRequestOptions decodeType(@NonNull Class<?> clazz) {
        return (GlideRequestOptions) super.a(clazz);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions transformBitmap(@NonNull l<Bitmap> transformation) {
        return (GlideRequestOptions) super.a(transformation);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions apply(@NonNull a_2<?> options) {
        // apply takes options of any a_2 type; GlideRequests passes plain h options here to
        // convert them.
        return (GlideRequestOptions) super.b(options);
    }

    @NonNull
    public GlideRequestOptions lock() {
        return (GlideRequestOptions) super.d();
    }

    @NonNull
    public GlideRequestOptions autoClone() {
        return (GlideRequestOptions) super.e();
    }

}
