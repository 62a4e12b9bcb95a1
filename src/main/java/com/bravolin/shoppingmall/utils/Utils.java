/*
 * Static helpers for Picasso loading and cache eviction, for asset paths, and for the banner ad.
 * The ad's visibility depends on the CACHE_A flag in default SharedPreferences, which setCacheA
 * writes and getCacheA reads with a default of false.
 */
package com.bravolin.shoppingmall.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class Utils {

    private static final String CACHE_A = "CACHE_A";
    private static final String MALL_ASSET = "file:///android_asset/images/";

    public static void clearMem() {
        // This only asks the runtime to collect; it frees nothing that Picasso's caches still
        // reference.
        System.gc();
    }

    /**
     * Loads a local image; with cache false it is neither read from nor kept in the memory cache.
     */
    public static void setPicassoImageOffline(Context context, String path, ImageView image, boolean cache) {
        RequestCreator request = Picasso.with(context).load(path);
        if (!cache) {
            // NO_CACHE skips the lookup and NO_STORE skips keeping the result, so a changed file
            // at the same path shows its new content.
            request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        }
        request.into(image);
    }

    /**
     * Loads an image, showing the drawable of the given name while it loads and when it fails.
     */
    public static void setPicassoImage(Context context, String url, ImageView image, String placeholder) {
        // The placeholder is a drawable name resolved at run time; getIdentifier returns 0 when no
        // drawable has that name.
        int resId = context.getResources().getIdentifier(placeholder, "drawable", context.getPackageName());
        Picasso.with(context).load(url).placeholder(resId).error(resId).into(image);
    }

    public static String getPathMallAsset(String name) {
        // Prepends the asset images folder URI, so a bare file name from the database loads from
        // the APK's assets.
        return MALL_ASSET + name;
    }

    public static void invalidatePicasso(Context context, List<String> urls) {
        for (String url : urls) {
            // Evicts each URL from Picasso's memory cache, so the next load fetches it again.
            Picasso.with(context).invalidate(url);
        }
    }

    /**
     * Loads the banner unless the ads are off, in which case it is hidden.
     */
    public static void loadAds(Context context, AdView adView) {
        if (getCacheA(context)) {
            adView.setVisibility(View.GONE);
        } else {
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * True turns the ads off.
     */
    public static void setCacheA(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(CACHE_A, value).apply();
    }

    public static boolean getCacheA(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(CACHE_A, false);
    }
}
