/*
 * Lists the shops of one mall from a local SQLite database, with a search box that filters by name
 * and a floating button that offers a floor filter. The mall is chosen by the id in the launching
 * intent. onCreate binds the views and reads the mall row to learn its shop table, logo and name.
 * It then builds the floor menu and loads the full list. Every later filter closes shopCursor,
 * replaces it and hands the new cursor to a fresh ShopAdapter. Clearing the search text,
 * collapsing the search box and picking the floor menu's ALL entry all fall back to the unfiltered
 * query, and onDestroy closes the database and the last cursor.
 */
package com.bravolin.shoppingmall.activity;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bravolin.shoppingmall.Constants;
import com.bravolin.shoppingmall.R;
import com.bravolin.shoppingmall.actionButton.CardItem;
import com.bravolin.shoppingmall.actionButton.RapidFloatingActionContentCardListView;
import com.bravolin.shoppingmall.adapter.ShopAdapter;
import com.bravolin.shoppingmall.db.ManageDB;
import com.bravolin.shoppingmall.utils.Utils;
import com.google.android.gms.ads.AdView;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ShopActivity extends AppCompatActivity implements RapidFloatingActionContentCardListView.OnRapidFloatingActionContentCardListViewListener {

    /**
     * Label of the first floor card; picking it reloads the full list instead of querying a floor.
     */
    private static final String ALL = "ALL";
    private ManageDB db;
    private SQLiteDatabase mall;
    private AdView mAdView;
    /**
     * Name of this mall's shop table; when null or empty the list is hidden and the no-data image
     * is shown instead.
     */
    private String tableName;
    /**
     * Owned by the activity: each requery closes the previous cursor before replacing it, and the
     * adapter built on it is replaced at the same time.
     */
    private Cursor shopCursor;
    private SearchView searchView;
    private ShopAdapter shopAdapter;
    private RecyclerView mRecyclerView;
    private String logo, mallName;
    private ImageView comingSoon;
    private int mallId;
    /**
     * Kept in the same order as the floor menu, so a clicked position indexes it directly; it
     * stays null if no floor menu was built.
     */
    private List<CardItem> cardItems;
    private RapidFloatingActionLayout rfaLayout;
    private RapidFloatingActionButton rfaBtn;
    private RapidFloatingActionHelper rfabHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        // Order matters: initData needs the views bound here, and setAdapter needs tableName and
        // logo from initData.
        initReference();
        initData();
        setAdapter();
        Utils.clearMem();
    }

    private void initReference() {
        mRecyclerView = (RecyclerView) findViewById(R.id.list_shop);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mAdView = (AdView) findViewById(R.id.adView);
        comingSoon = (ImageView) findViewById(R.id.no_data);
    }

    // Get data from Intent Extras
    private void initData() {
        db = new ManageDB(ShopActivity.this, Constants.getPath(this));
        mall = db.getDatabase();
        Bundle mallBundle = getIntent().getExtras().getBundle(Constants.MALL_ID);
        mallId = mallBundle.getInt(Constants.MALL_ID);

        // The mall id is aliased to _id and filtered through that alias, with mallId turned into a
        // string for the bound argument.
        Cursor mallCursor = mall.query(ManageDB.MALL_TABLE, new String[]{"id as _id", "table_name", "name_en", "logo"}, "_id=?", new String[]{"" + mallId}, null, null, null, null);
        // The reads below assume the id matched a row and the cursor now sits on it.
        mallCursor.moveToFirst();

        tableName = mallCursor.getString(mallCursor.getColumnIndex("table_name"));
        logo = mallCursor.getString(mallCursor.getColumnIndex("logo"));
        // Defaults to empty so the toolbar title is never null when the mall has no English name.
        mallName = "";
        if (mallCursor.getString(mallCursor.getColumnIndex("name_en")) != null) {
            mallName = mallCursor.getString(mallCursor.getColumnIndex("name_en"));
        }
        // Must come after tableName is read, since the floor query runs against that table.
        initActionButton();
        mallCursor.close();

        // Load Ads
        if (findViewById(R.id.adView) != null) {
            // The findViewById check above is the same view as mAdView, so ads load only when the
            // layout contains an ad view.
            Utils.loadAds(this, mAdView);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the default font configured in the application class applies
        // to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void initActionButton() {
        Cursor floorCur = null;
        try {
            // Distinct floor values of the shop table, aliased to _id and grouped on it, give one
            // row per stored floor string.
            floorCur = mall.query(true, tableName, new String[]{"floor as _id"}, null, null, "_id", null, null, null);
            if (floorCur.getCount() > 0) {
                floorCur.moveToFirst();

                RapidFloatingActionContentCardListView rfaContent = new RapidFloatingActionContentCardListView(this);
                rfaContent.setOnRapidFloatingActionContentCardListViewListener(this);
                cardItems = new ArrayList<>();
                // ALL is added first, so position 0 always resets the floor filter.
                CardItem item = new CardItem().setName(ALL).setResId(R.drawable.icon_floor);
                cardItems.add(item);

                do {
                    // Labels are uppercased and trimmed: stored floors "g" and "l1 " become "G"
                    // and "L1", giving the menu ALL, G, L1. Raw values that differ only in case or
                    // spacing each produce their own, identical card.
                    String floor = floorCur.getString(floorCur.getColumnIndex("_id")).toUpperCase().trim();
                    if (!floor.equalsIgnoreCase(Constants.NA) && floor.length() > 0) {
                        item = new CardItem().setName(floor).setResId(R.drawable.icon_floor);
                        cardItems.add(item);
                    }
                } while (floorCur.moveToNext());

                // The list order here fixes the positions later passed to onRFACCardListItemClick.
                rfaContent.setList(cardItems);
                rfaLayout = (RapidFloatingActionLayout) findViewById(R.id.activity_main_rfal);
                rfaLayout.setFrameColor(ContextCompat.getColor(this, R.color.white_color));
                rfaLayout.setDisableContentDefaultAnimation(false);

                rfaBtn = (RapidFloatingActionButton) findViewById(R.id.activity_main_rfab);
                // The helper ties the layout, button and card list together; collapseContent on it
                // is used to close the menu elsewhere.
                rfabHelper = new RapidFloatingActionHelper(
                        this,
                        rfaLayout,
                        rfaBtn,
                        rfaContent
                ).build();

                // Long press on the button sets the cached activation flag
                rfaBtn.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Toast.makeText(v.getContext(), getString(R.string.activated), Toast.LENGTH_LONG).show();
                        Utils.setCacheA(v.getContext(), true);
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The floor cursor is closed on every path, including after an exception.
            if (floorCur != null) floorCur.close();
        }
    }

    private void setAdapter() {
        if (tableName == null || tableName.length() <= 0) {
            mRecyclerView.setVisibility(View.GONE);
            comingSoon.setVisibility(View.VISIBLE);
        } else {
            if (shopCursor != null) shopCursor.close();
            // Grouping by shop_name_eng keeps one row per shop name, ordered by floor descending.
            shopCursor = mall.query(true, tableName,
                    new String[]{"shop_id as _id", "shop_name_eng", "floor", "logoPath"},
                    null, null,
                    "shop_name_eng", null, "floor desc", null);
            checkDataAvailable();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void setAdapter(String keyword) {
        if (!(tableName == null || tableName.length() <= 0)) {
            if (shopCursor != null) shopCursor.close();
            // The keyword is wrapped in % and matched case-insensitively, so "zar" matches "Zara
            // Home". It is bound as an argument, so a % or _ typed by the user still acts as a
            // wildcard.
            shopCursor = mall.query(true, tableName,
                    new String[]{"shop_id as _id", "shop_name_eng", "floor", "logoPath"},
                    "shop_name_eng COLLATE NOCASE LIKE ?", new String[]{"%" + keyword + "%"},
                    "shop_name_eng", null, "floor DESC ", null);
            // Unlike checkDataAvailable, this shows the list even when nothing matches, so an
            // empty search result gives an empty list rather than the no-data image.
            shopAdapter = new ShopAdapter(ShopActivity.this, shopCursor, logo);
            mRecyclerView.setAdapter(shopAdapter);
            mRecyclerView.setVisibility(View.VISIBLE);
            comingSoon.setVisibility(View.GONE);
        }
    }

    private void setAdapterFloor(String floor) {
        if (!(tableName == null || tableName.length() <= 0)) {
            // The comparison ignores case, so a floor whose uppercased label is ALL also reloads
            // everything.
            if (floor.equalsIgnoreCase(ALL)) {
                setAdapter();
            } else {
                if (shopCursor != null) shopCursor.close();
                // The floor is bound without wildcards, so SQLite LIKE acts as an ASCII
                // case-insensitive equality: label "G" matches stored "g", but not stored " g",
                // because labels are trimmed.
                shopCursor = mall.query(true, tableName,
                        new String[]{"shop_id as _id", "shop_name_eng", "floor", "logoPath"},
                        "floor LIKE ?", new String[]{floor},
                        "shop_name_eng", null, "shop_name_eng ASC", null);
                checkDataAvailable();
            }
        }
    }

    private void checkDataAvailable() {
        // An empty result hides the list and shows the no-data image; the cursor stays open in
        // shopCursor either way.
        if (shopCursor.getCount() > 0) {
            shopAdapter = new ShopAdapter(ShopActivity.this, shopCursor, logo);
            mRecyclerView.setAdapter(shopAdapter);
            mRecyclerView.setVisibility(View.VISIBLE);
            comingSoon.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            comingSoon.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The toolbar and its title are reapplied on every resume.
        setActionbar();
    }

    private void setActionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is set before the toolbar becomes the support action bar.
        toolbar.setTitle(mallName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onDestroy() {
        try {
            // Closes the helper, then the database, then the cursor; exceptions are swallowed so
            // super.onDestroy always runs.
            if (db != null) {
                db.close();
            }
            if (mall != null) {
                mall.close();
            }
            if (shopCursor != null) {
                shopCursor.close();
            }
        } catch (RuntimeException e) {
        } catch (Exception e) {
        }
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow finishes this screen.
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Associate searchable configuration with the SearchView
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Search configuration is taken from this activity's own component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        // Must follow the searchView assignment above, which it uses.
        setListener();

        MenuItemCompat.setOnActionExpandListener(menu.findItem(R.id.action_search), new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search box restores the unfiltered list; returning true lets the
                // collapse proceed.
                setAdapter();
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        });


        return true;
    }

    private void setListener() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets the SearchView perform its default submit handling after
                // the list is filtered.
                checkSetAdapter(query.trim());
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // The list is requeried on every keystroke.
                checkSetAdapter(query.trim());
                return false;
            }
        });
    }

    private void checkSetAdapter(String query) {
        String searchText = query.trim();
        // Text that is empty after trimming reloads the full list instead of running a LIKE "%%"
        // query.
        if (searchText.length() > 0) {
            setAdapter(searchText);
        } else {
            setAdapter();
        }
        // Any open floor menu is closed while searching; the check covers the case where the menu
        // was never built.
        if (rfabHelper != null) {
            rfabHelper.collapseContent();
        }
    }


    @Override
    public void onRFACCardListItemClick(int position) {
        // Closes the search box so the floor filter below replaces any search result, then
        // reapplies the toolbar title.
        searchView.setIconified(true);
        setActionbar();
        setAdapterFloor(cardItems.get(position).getName());
        rfabHelper.collapseContent();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open floor menu and only leaves the screen when the menu is closed
        // or was never built.
        if (rfaLayout != null && rfaLayout.isExpanded()) {
            rfabHelper.collapseContent();
            return;
        } else {
        super.onBackPressed();
        }
    }
}
