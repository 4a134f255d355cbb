// Stand-in for Glide 4 (not served; shrunk name as the app calls it): a request manager's place in the tree of managers.
package com.bumptech.glide.manager;

/**
 * No methods here; Glide's tree node returns descendant managers.
 */
public interface l {
}
