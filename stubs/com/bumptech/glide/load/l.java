// Stand-in for Glide 4 (not served; shrunk name as the app calls it): a transformation of a resource type, kept by the options.
package com.bumptech.glide.load;

/**
 * No methods here; Glide's transformation turns one resource into another.
 */
public interface l<T> {
}
