/*
 * Opens malls from the launcher list through App and checks MallActivity's details. It also checks
 * the outgoing intents for the website, Facebook and directions, and the jump from a slider photo
 * into the gallery.
 */
package com.bravolin.shoppingmall;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravolin.shoppingmall.activity.ImageGalleryActivity;
import com.bravolin.shoppingmall.activity.MallActivity;
import com.daimajia.slider.library.SliderLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MallActivityTest {

    private String text(MallActivity mall, int id) {
        return ((TextView) mall.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheMallWithADashForEachLineItLacks() {
        MallActivity mall = App.openMall(0);
        assertEquals("Riverside Plaza", ((CollapsingToolbarLayout) mall.findViewById(R.id.collapsing_toolbar)).getTitle());
        assertTrue(text(mall, R.id.desc).contains("riverside shopping centre with fashion"));
        assertEquals("10:00 - 22:00", text(mall, R.id.time));
        assertEquals("2, 25, 40", text(mall, R.id.bus));
        assertEquals("Riverside", text(mall, R.id.bts));
        // The MRT line is the one this mall lacks, so a dash shows in place of an empty value.
        assertEquals("-", text(mall, R.id.mrt));
        // There is one indicator dot per slider photo, so the first mall has three photos, the
        // same count the gallery test expects.
        assertEquals(3, ((ViewGroup) mall.findViewById(R.id.custom_indicator)).getChildCount());

        // Passing the home id straight to onOptionsItemSelected acts as the up arrow tap, which
        // must finish the activity.
        mall.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(mall.isFinishing());
    }

    @Test
    public void linksOpenTheMallsPagesAndFacebookInItsAppWhenInstalled() {
        MallActivity mall = App.openMall(1);
        mall.findViewById(R.id.website).performClick();
        assertEquals("https://sunrise-square.example.com", shadowOf(mall).getNextStartedActivity().getDataString());
        // The website and credit views open the same page for this mall.
        mall.findViewById(R.id.credit).performClick();
        assertEquals("https://sunrise-square.example.com", shadowOf(mall).getNextStartedActivity().getDataString());
        mall.findViewById(R.id.facebook).performClick();
        // Without the Facebook app installed, the page opens as a plain ACTION_VIEW of its web
        // address.
        Intent browser = shadowOf(mall).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.facebook.com/sunrise.square.example", browser.getDataString());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Once the package com.facebook.katana is known to the package manager, the same tap wraps
        // the web address in the Facebook app's facewebmodal URI.
        shadowOf(mall.getPackageManager()).installPackage(facebook);
        mall.findViewById(R.id.facebook).performClick();
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/sunrise.square.example",
                shadowOf(mall).getNextStartedActivity().getDataString());
    }

    @Test
    public void routeAsksMapsForDirectionsOrSaysItIsMissing() {
        MallActivity mall = App.openMall(0);
        mall.findViewById(R.id.route).performClick();
        Intent route = shadowOf(mall).getNextStartedActivity();
        // The intent names the Maps activity explicitly and passes the destination as latitude and
        // longitude in daddr.
        assertEquals(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"),
                route.getComponent());
        assertEquals("http://maps.google.com/maps?f=d&daddr=13.7466,100.5393", route.getDataString());

        // With no Maps app, starting it fails.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        mall.findViewById(R.id.route).performClick();
        assertEquals(mall.getString(R.string.map_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoOpensTheGalleryAtThatPhoto() {
        MallActivity mall = App.openMall(0);
        SliderLayout slider = mall.findViewById(R.id.slider);
        // Moving to the second photo means the gallery must open at index 1, not at its first
        // page.
        slider.setCurrentPosition(1);
        slider.getCurrentSlider().getView().performClick();

        ImageGalleryActivity gallery = App.follow(mall, ImageGalleryActivity.class);
        // The gallery view's first child is its ViewPager, which gives the photo count and the
        // current page.
        ViewPager pager = (ViewPager) ((ViewGroup) gallery.findViewById(R.id.scroll_gallery_view)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
