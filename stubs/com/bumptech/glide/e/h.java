// Stand-in for Glide 4 (not served; shrunk name as the app calls it): plain request options.
package com.bumptech.glide.e;

public class h extends a_2<h> {
}
