/*
 * Holds app-wide keys, defaults and the database version. When the class initializes, it loads the
 * native library once so that UNK is filled from getKey(). It also resolves the mall data file
 * path, preferring the app's external storage.
 */
package com.bravolin.shoppingmall;

import android.content.Context;

import java.io.File;

public class Constants {

    public native static String getKey();
    public native static String getKeyProduct();

    public static String MALL_ID = "MALL_ID";
    public static String TABLE_NAME = "TABLE_NAME";

    public static String NA = "#N/A";
    public static String FONT = "fonts/SukhumvitSet-Text.ttf";
    public static int DB_VERSION = 3;
    public static String DB_VERSION_TXT = "DB_VERSION";

    /**
     * Retrieve key
     */
    public static String UNK;

    static {
        // The native library must be loaded before getKey() can be called
        System.loadLibrary("ndk");
        UNK = getKey();
    }

    public static String getPath(Context _ctx) {
        String path = "";
        try {
            // If getExternalFilesDir returns null, this line throws, and the catch falls back to
            // the internal path.
            File f = new File(_ctx.getExternalFilesDir("error").getPath() + "/malls_en");
            if (f != null && f.exists()) {
                path = _ctx.getExternalFilesDir("error").getPath() + "/malls_en";
            } else {
                path = _ctx.getFilesDir() + "/error/malls_en";
            }
        } catch (Exception e) {
            path = _ctx.getFilesDir() + "/error/malls_en";
        }
        return path;
    }
}
