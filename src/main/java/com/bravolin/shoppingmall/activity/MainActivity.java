/*
 * Links a ViewPager of two fragments to the TabLayout so tabs and swipes stay in step. It also
 * wraps the activity's context for Calligraphy fonts and adds a donate item to the toolbar menu.
 */
package com.bravolin.shoppingmall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.bravolin.shoppingmall.R;
import com.bravolin.shoppingmall.fragment.ListMallFragment;
import com.bravolin.shoppingmall.fragment.MapFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The launcher: the mall list and the map of all malls, in two tabs.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // This array drives both the page count and the tab labels, so adding a page means adding
        // a title here and a case in getItem.
        final int[] titles = {R.string.malls, R.string.map};
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the mall list and every other position gets a map, so a third
                // title would show a second map.
                return position == 0 ? new ListMallFragment() : new MapFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * The donate item starts its intent when it is selected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The intent targets RemoveAdsActivity in this app, and returning true is what makes the
        // menu appear.
        menu.add(Menu.NONE, R.id.action_donate, Menu.NONE, R.string.donate)
                .setIntent(new Intent(this, RemoveAdsActivity.class));
        return true;
    }
}
