/*
 * Wraps the inherited API of k in a chainable one typed by TranscodeType. Each override of k's
 * short-named methods, and clone(), forwards to a descriptively named method of this class. That
 * method calls the matching super method and casts the result to
 * GlideRequestBuilder<TranscodeType>, so chained calls keep this type. The constructor is
 * package-private, so instances are made only inside this package, as GlideRequests.requestAs
 * does.
 */
package com.norrovex.game.network.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.e.a_2;
import com.bumptech.glide.e_2;
import com.bumptech.glide.i;
import com.bumptech.glide.k;
import com.bumptech.glide.load.b.j;
import com.bumptech.glide.load.g;
import com.bumptech.glide.load.l;

public class GlideRequestBuilder<TranscodeType> extends k implements Cloneable {

    @Override
    @CheckResult
    @NonNull
    public a_2 a(@FloatRange(from = 0.0, to = 1.0) float value) {
        // Forwarding works only because the named methods call super rather than this; if a named
        // method called this.a(value), the override here would call it back and recurse until a
        // StackOverflowError.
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
    public a_2 a(@NonNull Class resourceClass) {
        return decodeTypeOf(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 a(boolean skip) {
        return skipMemoryCache(skip);
    }

    /**
     * a(), c() and clone() all route to cloneRequest, so each returns whatever super.a() gives
     * back, cast to this class.
     */
    @Override
    @CheckResult
    public k a() {
        return cloneRequest();
    }

    /**
     * a(a_2) and b(a_2) both route to apply, which passes the options to super.a.
     */
    @Override
    @CheckResult
    @NonNull
    public k a(@NonNull a_2 options) {
        return apply(options);
    }

    @Override
    @CheckResult
    @NonNull
    public k a(@Nullable com.bumptech.glide.e.g requestListener) {
        return listener(requestListener);
    }

    /**
     * load and loadString both call super.a(model), yet they reach different super overloads: the
     * declared parameter type picks super.a(Object) for load and super.a(String) for loadString.
     */
    @Override
    @CheckResult
    @NonNull
    public k a(@Nullable Object o) {
        return load(o);
    }

    @Override
    @CheckResult
    @NonNull
    public k a(@Nullable String string) {
        return loadString(string);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 b(int width, int height) {
        return overrideSize(width, height);
    }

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

    @Override
    @CheckResult
    public a_2 c() {
        return cloneRequest();
    }

    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        // CloneNotSupportedException is declared but cannot arise here, since cloneRequest
        // declares no checked exceptions and Object.clone is never called.
        return cloneRequest();
    }

    /**
     * Package-private; all four arguments pass unchanged to k's constructor.
     */
    GlideRequestBuilder(@NonNull e_2 glide, @NonNull com.bumptech.glide.l requestManager,
                           @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * The FloatRange annotation only marks 0.0 to 1.0 for tools; nothing in this class rejects a
     * value outside it.
     */
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(
            @FloatRange(from = 0.0, to = 1.0) float value) {
        // The cast succeeds at run time only if super returns a GlideRequestBuilder; any other
        // object throws ClassCastException. Every named method below relies on the same cast.
        return (GlideRequestBuilder<TranscodeType>) super.a(value);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        return (GlideRequestBuilder<TranscodeType>) super.a(skip);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull j strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.a(strategy);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> priority(@NonNull i priority) {
        return (GlideRequestBuilder<TranscodeType>) super.a(priority);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        // The boolean here goes to super.b(boolean), while skipMemoryCache sends its boolean to
        // super.a(boolean).
        return (GlideRequestBuilder<TranscodeType>) super.b(onlyRetrieveFromCache);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> overrideSize(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.b(width, height);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> transform(@NonNull g transformation) {
        // transform sends a g and transformBitmap an l<Bitmap> to super.a; only the argument's
        // declared type selects the overload.
        return (GlideRequestBuilder<TranscodeType>) super.a(transformation);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> decodeTypeOf(@NonNull Class<?> resourceClass) {
        return (GlideRequestBuilder<TranscodeType>) super.a(resourceClass);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> transformBitmap(@NonNull l<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.a(transformation);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> apply(@NonNull a_2<?> options) {
        return (GlideRequestBuilder<TranscodeType>) super.a(options);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> listener(@Nullable com.bumptech.glide.e.g<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.a(requestListener);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> load(@Nullable Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.a(model);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> loadString(@Nullable String model) {
        return (GlideRequestBuilder<TranscodeType>) super.a(model);
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> cloneRequest() {
        return (GlideRequestBuilder<TranscodeType>) super.a();
    }
}
