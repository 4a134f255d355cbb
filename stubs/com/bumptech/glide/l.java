// Stand-in for Glide 4 (not served; shrunk name as the app calls it): the request manager that starts requests.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.e.h;

import java.io.File;

public class l {
    protected final e_2 a;
    protected final Context b;
    private final com.bumptech.glide.manager.h lifecycle;
    private final com.bumptech.glide.manager.l treeNode;
    h options;

    public l(e_2 glide, com.bumptech.glide.manager.h lifecycle, com.bumptech.glide.manager.l treeNode, Context context) {
        this.a = glide;
        // Kept but unused here: requests are never paused or cleared with the lifecycle, as Glide
        // does.
        this.lifecycle = lifecycle;
        this.treeNode = treeNode;
        this.b = context;
        a(new h());
    }

    /** A request whose result is of resourceClass, starting from this manager's options. */
    public <T> k<T> a(Class<T> resourceClass) {
        return new k<>(a, this, resourceClass, b);
    }

    public k<Bitmap> f() {
        return a(Bitmap.class);
    }

    public k<File> g() {
        return a(File.class);
    }

    /** Sets the options every later request of this manager starts from. */
    protected void a(h options) {
        this.options = options;
    }
}
