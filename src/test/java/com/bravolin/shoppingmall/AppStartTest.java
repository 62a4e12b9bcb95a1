/*
 * Checks that launching the app sets up its crash-reporting chain, font, analytics tracker and
 * Facebook SDK. It also checks that the launcher shows both tab titles and the four malls of the
 * shipped database.
 */
package com.bravolin.shoppingmall;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.bravolin.shoppingmall.activity.MainActivity;
import com.bravolin.shoppingmall.activity.shoppingMallApplication;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.ExceptionReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationSetsUpAndLauncherShowsBothTabsAndTheMalls() throws Exception {
        MainActivity main = App.launch();

        // Analytics reports a crash, then hands it on to the crash screen.
        Thread.UncaughtExceptionHandler reporter = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(reporter instanceof ExceptionReporter);
        // The wrapped handler is private, so reflection picks the field of ExceptionReporter whose
        // type is a handler; if there are several, the last one wins.
        Field next = null;
        for (Field field : ExceptionReporter.class.getDeclaredFields()) {
            if (field.getType() == Thread.UncaughtExceptionHandler.class) next = field;
        }
        next.setAccessible(true);
        // A prefix match also accepts nested or anonymous classes of CustomActivityOnCrash, whose
        // names start with its own.
        assertTrue(next.get(reporter).getClass().getName().startsWith(CustomActivityOnCrash.class.getName()));
        assertEquals(Constants.FONT, CalligraphyConfig.get().getFontPath());
        assertNotNull(shoppingMallApplication.tracker);
        assertTrue(FacebookSdk.isInitialized());

        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals("Malls", tabs.getTabAt(0).getText());
        assertEquals("Map", tabs.getTabAt(1).getText());
        // App.rows counts every adapter row, so all four are counted even if fewer fit on screen.
        assertEquals(4, App.rows((RecyclerView) main.findViewById(R.id.list_data)).size());
    }
}
