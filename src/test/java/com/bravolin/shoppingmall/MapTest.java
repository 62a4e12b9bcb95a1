/*
 * Tests, under Robolectric, the maps of the main screen and of one mall, and how their pins, info
 * windows and my-location button behave. map finds the MapView. children picks the MapView's child
 * views by their own class or by the Marker on their tag. camera reads the label on which MapView
 * writes its centre and zoom. Each test reaches the map through App helpers, taps pins and windows
 * with performClick, and checks what Robolectric records as the next started activity or as a
 * finishing one.
 */
package com.bravolin.shoppingmall;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.shoppingmall.activity.MainActivity;
import com.bravolin.shoppingmall.activity.MallActivity;
import com.bravolin.shoppingmall.activity.MapActivity;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    private static MapView map(FragmentActivity activity) {
        return activity.findViewById(R.id.map);
    }

    /**
     * Matching the tag as well as the view lets children(map, Marker.class) return the pin images,
     * because MapView.addPin tags each pin with its Marker.
     */
    private static List<View> children(MapView map, Class<?> type) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < map.getChildCount(); i++) {
            if (type.isInstance(map.getChildAt(i)) || type.isInstance(map.getChildAt(i).getTag())) {
                views.add(map.getChildAt(i));
            }
        }
        return views;
    }

    /**
     * Index 0 is the camera label only because MapView adds that label first; the my-location
     * Button is also a TextView and is added after it.
     */
    private static String camera(MapView map) {
        return ((TextView) children(map, TextView.class).get(0)).getText().toString();
    }

    @Test
    public void mapTabPinsEveryMallAndAnInfoWindowOpensItsMall() throws Exception {
        MainActivity main = App.launch();
        final MapView map = map(main);
        // Expects one pin for each of the four malls, and a camera label that ends in zoom 6.
        assertEquals(4, children(map, Marker.class).size());
        assertTrue(camera(map).endsWith("zoom 6"));

        // Pin 1 is the second marker added. Its tap goes to GoogleMap.onPinTapped, which opens the
        // info window unless the marker listener consumes the tap.
        children(map, Marker.class).get(1).performClick();
        assertEquals("Sunrise Square", ((TextView) map.findViewById(R.id.title)).getText());
        // The callable reports whether the window's image has a drawable yet, so the window is
        // tapped only after waitFor returns.
        App.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) map.findViewById(R.id.image)).getDrawable() != null;
            }
        });
        ((View) map.findViewById(R.id.title).getParent()).performClick();
        // The title's parent stands for the window, which carries the info-window click listener.
        // That click must start MallActivity with mall id 2.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MallActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, App.mallId(intent));
    }

    @Test
    public void aMallsMapShowsOnlyItsPinAndTheWindowGoesBack() {
        // Row 1 is the same mall as pin 1 above, Sunrise Square.
        MallActivity mall = App.openMall(1);
        mall.findViewById(R.id.map).performClick();
        MapActivity mapActivity = App.follow(mall, MapActivity.class);
        MapView map = map(mapActivity);
        assertEquals(1, children(map, Marker.class).size());
        // showCamera formats both coordinates to five places and the zoom to none, which gives
        // "13.75630, 100.50180  zoom 18" for this mall.
        assertTrue(camera(map).startsWith("13.75630, 100.50180  zoom 18"));

        children(map, Marker.class).get(0).performClick();
        assertEquals("Sunrise Square", ((TextView) map.findViewById(R.id.title)).getText());
        ((View) map.findViewById(R.id.title).getParent()).performClick();
        // Here the window's click finishes MapActivity instead of starting another mall screen.
        assertTrue(mapActivity.isFinishing());
    }

    @Test
    public void myLocationOpensTheLocationSettingsWhenGpsIsOff() {
        MainActivity main = App.launch();
        LocationManager location = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider shadowed as disabled, the my-location click must open the location
        // source settings.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Button 0 is MapView's my-location button, whose click goes to the activity's
        // OnMyLocationButtonClickListener.
        children(map(main), Button.class).get(0).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }
}
