// Stand-in for Glide 4 (not served; shrunk name as the app calls it): a transformation, kept by the options.
package com.bumptech.glide.load;

public interface g {
}
