/*
 * Empties a Picasso instance's memory cache through its package-private field.
 */
package com.squareup.picasso;

/**
 * In Picasso's package to reach its memory cache.
 */
public class PicassoTools {

    public static void clearCache(Picasso picasso) {
        picasso.cache.clear();
    }
}
