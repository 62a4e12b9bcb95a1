/*
 * Shows a mall's floors in a vertical list. onCreate finds the list view, opens the mall database
 * at Constants.getPath and reads the mall id from the intent. It then runs two queries: the mall
 * table gives the name of that mall's own table, and that table's rows with a floor value feed a
 * FloorAdapter. The toolbar is set up on each resume, and the Up button closes the screen.
 */
package com.bravolin.shoppingmall.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.bravolin.shoppingmall.Constants;
import com.bravolin.shoppingmall.R;
import com.bravolin.shoppingmall.adapter.FloorAdapter;
import com.bravolin.shoppingmall.db.ManageDB;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FloorPlanActivity extends AppCompatActivity {

    private int mallId;
    private ManageDB db;
    private SQLiteDatabase mall;
    private RecyclerView floorList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floor);

        // Order matters: floorList must be found before it is configured, and db, mall and mallId
        // must be set before setAdapter queries them.
        initReference();
        initRecyclerView();
        setAdapter();
    }

    /**
     * Init class references
     */
    private void initReference() {
        floorList = (RecyclerView) findViewById(R.id.list_floor);
    }

    /**
     * Init recycle view
     */
    private void initRecyclerView() {
        db = new ManageDB(FloorPlanActivity.this, Constants.getPath(FloorPlanActivity.this));
        mall = db.getDatabase();
        // The id sits in a Bundle stored under MALL_ID in the extras and is read again with the
        // same key, so a missing extra or bundle makes this throw.
        mallId = getIntent().getExtras().getBundle(Constants.MALL_ID).getInt(Constants.MALL_ID);

        // Init layout manager.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        floorList.setLayoutManager(mLayoutManager);
        floorList.setHasFixedSize(true);
    }

    /**
     * Set adapter
     */
    private void setAdapter() {
        Cursor cursor = mall.query(ManageDB.MALL_TABLE,
                new String[]{"id as _id", "table_name"},
                "id=?", new String[]{mallId + ""}, null, null, null, null);
        // Assumes a mall row exists for mallId, since table_name is read from the first row
        // without checking.
        cursor.moveToFirst();

        String tableName = cursor.getString(cursor.getColumnIndex("table_name"));
        // Keeps only rows whose floor_value is neither NULL nor empty, and aliases shop_id to _id.
        Cursor c = mall.query(tableName,
                new String[]{"shop_id as _id", "floor_value", "floor_image"},
                "floor_value IS NOT NULL AND floor_value <> '' ",
                null, null, null, null, null);
        c.moveToFirst();

        FloorAdapter floorAdapter = new FloorAdapter(this, c);
        floorList.setAdapter(floorAdapter);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set toolbar bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.floor_plan));

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home: {
                finish();
                break;
            }
        }

        // Returns true for every item, including ones it does not handle.
        return true;
    }
}
