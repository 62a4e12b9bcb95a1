/*
 * Test helpers that launch MainActivity, tap through to the activities it starts, and read list
 * rows. After each step the main looper runs idle, so posted work has finished before the
 * assertions.
 */
package com.bravolin.shoppingmall;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravolin.shoppingmall.activity.MainActivity;
import com.bravolin.shoppingmall.activity.MallActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would, from its launcher.
 */
final class App {

    static MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that the last tap started, created from that intent as Android would. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Consumes the next started intent, so two follow calls need two taps; a wrong target
        // class fails the assert.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the mall in the given row of the launcher's list. */
    static MallActivity openMall(int row) {
        MainActivity main = launch();
        // Rows come from the adapter rather than the laid-out children, so a row index counts
        // every mall, including those off screen.
        rows((RecyclerView) main.findViewById(R.id.list_data)).get(row).performClick();
        return follow(main, MallActivity.class);
    }

    static int mallId(Intent intent) {
        // Mirrors MallAdapter: the id sits in a Bundle stored under MALL_ID.
        return intent.getBundleExtra(Constants.MALL_ID).getInt(Constants.MALL_ID);
    }

    /** Every row of a list, bound by its adapter, seen or not. */
    static List<View> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row gets a fresh holder bound directly; the view is never attached to the list,
            // but its click listener still runs on performClick.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Lets the main thread and Picasso's threads run until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after five seconds of uptime, polling every 20 ms.
        long end = SystemClock.uptimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out", SystemClock.uptimeMillis() < end);
            Thread.sleep(20);
            // Idling after the sleep delivers the results that Picasso's background threads posted
            // to the main thread.
            idle();
        }
    }
}
