// Stand-in for Glide 4 (not served; shrunk name as the app calls it): request options; each setter keeps what it is given.
package com.bumptech.glide.e;

import android.graphics.Bitmap;

import com.bumptech.glide.i;
import com.bumptech.glide.load.b.j;
import com.bumptech.glide.load.g;
import com.bumptech.glide.load.l;

public class a_2<T> implements Cloneable {
    private float sizeMultiplier = 1f;
    /**
     * Starts null here, while Glide starts priority at NORMAL.
     */
    private i priority;
    private j diskCacheStrategy;
    private g transformation;
    private l<Bitmap> bitmapTransformation;
    private Class<?> resourceClass;
    private boolean skipMemoryCache;
    private int width = -1;
    private int height = -1;
    private boolean onlyRetrieveFromCache;
    private boolean locked;
    private boolean autoClone;

    // Setters change this object, a copy of it once auto-clone is on, and fail once it is locked.
    // They never call one another, so subclasses can forward their overrides here through super.
    private a_2<T> edit() {
        if (autoClone) {
            return c();
        }
        if (locked) {
            throw new IllegalStateException("The options are locked; use a copy");
        }
        return this;
    }

    public a_2<T> a(float value) {
        // No range check here, unlike Glide, which throws for a multiplier outside 0 to 1.
        a_2<T> o = edit();
        o.sizeMultiplier = value;
        return o;
    }

    public a_2<T> a(i priority) {
        a_2<T> o = edit();
        o.priority = priority;
        return o;
    }

    public a_2<T> a(j strategy) {
        a_2<T> o = edit();
        o.diskCacheStrategy = strategy;
        return o;
    }

    public a_2<T> a(g transformation) {
        a_2<T> o = edit();
        o.transformation = transformation;
        return o;
    }

    public a_2<T> a(l<Bitmap> transformation) {
        a_2<T> o = edit();
        o.bitmapTransformation = transformation;
        return o;
    }

    public a_2<T> a(Class<?> resourceClass) {
        a_2<T> o = edit();
        o.resourceClass = resourceClass;
        return o;
    }

    public a_2<T> a(boolean skip) {
        a_2<T> o = edit();
        o.skipMemoryCache = skip;
        return o;
    }

    public a_2<T> b(int width, int height) {
        a_2<T> o = edit();
        o.width = width;
        o.height = height;
        return o;
    }

    public a_2<T> b(boolean onlyRetrieveFromCache) {
        a_2<T> o = edit();
        o.onlyRetrieveFromCache = onlyRetrieveFromCache;
        return o;
    }

    /** Applies the values that other has set over this one's. */
    public a_2<T> b(a_2<?> other) {
        // Whether other set a value is judged by its default, so an explicit 1f multiplier or a -1
        // size never applies, unlike Glide, which records each option that was set.
        a_2<T> o = edit();
        if (other.sizeMultiplier != 1f) o.sizeMultiplier = other.sizeMultiplier;
        if (other.priority != null) o.priority = other.priority;
        if (other.diskCacheStrategy != null) o.diskCacheStrategy = other.diskCacheStrategy;
        if (other.transformation != null) o.transformation = other.transformation;
        if (other.bitmapTransformation != null) o.bitmapTransformation = other.bitmapTransformation;
        if (other.resourceClass != null) o.resourceClass = other.resourceClass;
        if (other.width != -1) {
            o.width = other.width;
            o.height = other.height;
        }
        // These flags can only turn on here; in Glide a false that other set also overrides a
        // true.
        o.skipMemoryCache |= other.skipMemoryCache;
        o.onlyRetrieveFromCache |= other.onlyRetrieveFromCache;
        return o;
    }

    /** An unlocked copy of the same class. */
    @SuppressWarnings("unchecked")
    public a_2<T> c() {
        try {
            a_2<T> copy = (a_2<T>) super.clone();
            copy.locked = false;
            copy.autoClone = false;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** Locks these options: later setters fail. */
    public a_2<T> d() {
        locked = true;
        return this;
    }

    /** Locks these options, and later setters change a copy instead. */
    public a_2<T> e() {
        autoClone = true;
        return d();
    }

    public i getPriority() { return priority; }
    public int getHeight() { return height; }
    public boolean isOnlyRetrieveFromCache() { return onlyRetrieveFromCache; }
}
