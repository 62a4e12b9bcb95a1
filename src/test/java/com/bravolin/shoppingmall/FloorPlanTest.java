/*
 * Opens the first mall and taps its floor plan button. It checks the floor names in the order the
 * database gives them, then waits for the first plan image to finish loading.
 */
package com.bravolin.shoppingmall;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bravolin.shoppingmall.activity.FloorPlanActivity;
import com.bravolin.shoppingmall.activity.MallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FloorPlanTest {

    @Test
    public void theFloorPlanButtonListsEachFloorWithItsPlan() throws Exception {
        MallActivity mall = App.openMall(0);
        mall.findViewById(R.id.floor_plan).performClick();
        FloorPlanActivity plans = App.follow(mall, FloorPlanActivity.class);

        RecyclerView list = plans.findViewById(R.id.list_floor);
        assertEquals(Arrays.asList("1F", "GF", "2F"), App.texts(list, R.id.name));
        final ImageView plan = App.rows(list).get(0).findViewById(R.id.image);
        // Picasso loads off the main thread, so the drawable appears only after waitFor has idled
        // the looper; the wait fails after five seconds.
        App.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return plan.getDrawable() != null;
            }
        });
    }
}
