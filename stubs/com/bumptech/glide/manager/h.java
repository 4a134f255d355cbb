// Stand-in for Glide 4 (not served; shrunk name as the app calls it): the lifecycle a request manager follows.
package com.bumptech.glide.manager;

/**
 * No methods here; Glide's lifecycle adds and removes listeners.
 */
public interface h {
}
