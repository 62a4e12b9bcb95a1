/*
 * Constructing a ManageDB settles the file before opening it: the copy check and version write run
 * first, then a read-only connection opens. Callers reach that connection through getDatabase and
 * release it with close.
 */
package com.bravolin.shoppingmall.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.bravolin.shoppingmall.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the mall database at the given path. On first start, and whenever Constants.DB_VERSION
 * differs from the version kept in SharedPreferences, the database shipped in the assets is copied
 * there first.
 */
public class ManageDB {

    public static final String MALL_TABLE = "mall";
    private static final String ASSET_DB = "malls_en";

    private final SQLiteDatabase database;

    public ManageDB(Context context, String path) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        File file = new File(path);
        // An absent stored version reads as 0, and any mismatch, higher or lower, overwrites the
        // file with the shipped copy.
        if (!file.exists() || preferences.getInt(Constants.DB_VERSION_TXT, 0) != Constants.DB_VERSION) {
            copyDatabase(context, file);
            // The version is saved only after the copy succeeds, so a copy that throws is tried
            // again on the next construction.
            preferences.edit().putInt(Constants.DB_VERSION_TXT, Constants.DB_VERSION).apply();
        }
        database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
    }

    private void copyDatabase(Context context, File file) {
        // Creates the folder the path names, since FileOutputStream cannot create a file in a
        // missing directory.
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(ASSET_DB);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at the end of the asset, which ends the loop; try-with-resources
            // closes both streams even when a write throws.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            throw new RuntimeException("Cannot copy the mall database", e);
        }
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void close() {
        database.close();
    }
}
