/*
 * Runs Glide's disk cache clearing in doInBackground, since Glide rejects that call on the main
 * thread. It keeps only the application context, so the task does not hold on to a passed
 * activity.
 */
package com.bravolin.shoppingmall.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;

/**
 * Clears Glide's disk cache off the main thread.
 */
public class ClearGlideCache extends AsyncTask<Void, Void, Void> {

    private final Context context;

    public ClearGlideCache(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... params) {
        Glide.get(context).clearDiskCache();
        return null;
    }
}
