// Stand-in for Glide 4 (not served; shrunk name as the app calls it): disk cache strategy, kept by the options.
package com.bumptech.glide.load.b;

public enum j {
    /**
     * Glide also has DATA, RESOURCE and AUTOMATIC, its default.
     */
    ALL, NONE
}
