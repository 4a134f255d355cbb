// Stand-in for Glide 4 (not served; shrunk name as the app calls it): request priority.
package com.bumptech.glide;

public enum i {
    /**
     * Glide also has IMMEDIATE, above HIGH.
     */
    HIGH, NORMAL, LOW
}
