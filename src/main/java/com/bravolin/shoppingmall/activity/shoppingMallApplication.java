/*
 * Sets up app-wide services once, when the application is created: a crash screen, a default font,
 * an analytics tracker and Facebook event logging. The analytics instance and tracker live in
 * static fields for the rest of the process.
 */
package com.bravolin.shoppingmall.activity;

import android.app.Application;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.bravolin.shoppingmall.Constants;
import com.bravolin.shoppingmall.R;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class shoppingMallApplication extends Application {


    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // The crash handler is installed first so a crash in the later setup steps reaches it.
        initActivityOnCrash();
        initFont();
        initAnalytics();
        initFacebook();
    }

    private void initActivityOnCrash() {
        // Show the error details on the crash screen
        CustomActivityOnCrash.setShowErrorDetails(true);
        CustomActivityOnCrash.install(this);
    }

    private void initFont() {
        // Sets the process-wide default font and the fontPath attribute; it takes effect in
        // activities that wrap their context with Calligraphy, as ShopActivity does.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath(Constants.FONT).setFontAttrId(R.attr.fontPath).build());
    }

    private void initAnalytics() {
        // All Analytics
        analytics = GoogleAnalytics.getInstance(this);
        // Dispatch hits every 30 minutes
        analytics.setLocalDispatchPeriod(1800);
        // The tracker is created from the property id and then configured below.
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        // Enable Exception reporting
        tracker.enableExceptionReporting(true);
        // Enable advertising ID collection
        tracker.enableAdvertisingIdCollection(true);
        // Enable automatically send hit for each activity
        tracker.enableAutoActivityTracking(true);
    }

    private void initFacebook() {
        // For Facebook Events logging.
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Runs after the SDK is initialised on the line above and logs the app's activation.
        AppEventsLogger.activateApp(this);
    }

}
