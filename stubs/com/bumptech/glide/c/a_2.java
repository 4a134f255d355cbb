// Stand-in for Glide 4 (not served; shrunk name as the app calls it): the base of the app's Glide module.
package com.bumptech.glide.c;

public class a_2 {
}
