/*
 * Shows a toolbar titled Map with an up arrow; tapping the arrow closes the activity and returns
 * to whatever started it.
 */
package com.bravolin.shoppingmall.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.bravolin.shoppingmall.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Holds MapFragment, which reads the mall id from this activity's intent.
 */
public class MapActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.map));
        setSupportActionBar(toolbar);
        // Together these calls show the up arrow and deliver taps on it to onOptionsItemSelected
        // as android.R.id.home.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing, rather than navigating to a parent, returns to the caller; the item is
            // still passed on to super afterwards.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
