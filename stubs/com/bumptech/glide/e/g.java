// Stand-in for Glide 4 (not served; shrunk name as the app calls it): a request listener, kept by the request.
package com.bumptech.glide.e;

/**
 * No callbacks here, unlike Glide's request listener.
 */
public interface g<R> {
}
