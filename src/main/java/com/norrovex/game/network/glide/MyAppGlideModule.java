/*
 * Subclasses com.bumptech.glide.c.a_2 with an empty body, adding no members.
 */
package com.norrovex.game.network.glide;

public class MyAppGlideModule extends com.bumptech.glide.c.a_2 {
}
