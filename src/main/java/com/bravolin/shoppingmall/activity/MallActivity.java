/*
 * Shows one mall's detail screen: it opens the mall database, reads the row for the mall id passed
 * in the starting intent, and fills an image slider, description, transit and hours text, and link
 * buttons. onCreate must run initReference, initData, setData and initListener in that order,
 * because each step uses views, the database handle or the mall id set by the step before it.
 * mallName from setData is used later by onResume to title the collapsing toolbar. Slide URLs are
 * kept in imageList, so a tapped slide can open the gallery at its index and the images can be
 * dropped from the Picasso cache on stop and destroy.
 */
package com.bravolin.shoppingmall.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bravolin.shoppingmall.Constants;
import com.bravolin.shoppingmall.R;
import com.bravolin.shoppingmall.custom.MyDescriptionAnimation;
import com.bravolin.shoppingmall.db.ManageDB;
import com.bravolin.shoppingmall.utils.ClearGlideCache;
import com.bravolin.shoppingmall.utils.Utils;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Gets slide taps through OnSliderClickListener; the slider calls onSliderClick with the tapped
 * slide view.
 */
public class MallActivity extends AppCompatActivity implements BaseSliderView.OnSliderClickListener,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Extra key for the index of the slide to open first; the same key is used inside each slide's
     * bundle.
     */
    public static final String DEFAULT_IMAGE = "DEFAULT_IMAGE";
    /**
     * Extra key for the full list of slide URLs passed to the gallery screen.
     */
    public static final String LIST_IMAGE = "LIST_IMAGE";

    private GoogleApiClient mGoogleApiClient;
    private static final String LOG_TAG = "PlacesAPIActivity";
    private static final int GOOGLE_API_CLIENT_ID = 0;

    private AppBarLayout appBarLayout;
    private AppBarLayout.OnOffsetChangedListener mListener;
    private Toolbar toolbar;
    private ImageView image, shop, map, floorPlan, facebook, website, route;
    private TextView desc, bus, time, credit, bts, mrt;
    private String mallName;
    private SQLiteDatabase mall;
    private ManageDB db;
    private int mallId;
    private static final int PERMISSION_REQUEST_CODE = 100;
    private SliderLayout imageSlider;
    /**
     * Next slide index; it always equals imageList.size(), because both grow together in
     * setSlideImage.
     */
    private int slideCount;
    /**
     * Slide URLs in slider order, so a slide's stored index is also its position in this list.
     */
    private ArrayList<String> imageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mall);
        initReference();
        initData();
        setData();
        initListener();
        Utils.clearMem();
    }

    private void initReference() {
        image = (ImageView) findViewById(R.id.image);
        shop = (ImageView) findViewById(R.id.shop);
        map = (ImageView) findViewById(R.id.map);
        floorPlan = (ImageView) findViewById(R.id.floor_plan);
        desc = (TextView) findViewById(R.id.desc);
        facebook = (ImageView) findViewById(R.id.facebook);
        website = (ImageView) findViewById(R.id.website);
        route = (ImageView) findViewById(R.id.route);
        bus = (TextView) findViewById(R.id.bus);
        time = (TextView) findViewById(R.id.time);
        credit = (TextView) findViewById(R.id.credit);
        bts = (TextView) findViewById(R.id.bts);
        mrt = (TextView) findViewById(R.id.mrt);
        imageSlider = (SliderLayout) findViewById(R.id.slider);
        // Created here, before setData adds slide URLs to it.
        imageList = new ArrayList<>();
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
    }

    private void initData() {
        db = new ManageDB(this, Constants.getPath(this));
        mall = db.getDatabase();
        // The mall id arrives inside a nested Bundle stored under Constants.MALL_ID, and the
        // listeners in initListener pass it on in the same shape.
        mallId = getIntent().getExtras().getBundle(Constants.MALL_ID).getInt(Constants.MALL_ID);
        imageSlider.setPresetTransformer(SliderLayout.Transformer.Default);
        imageSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        imageSlider.setCustomAnimation(new MyDescriptionAnimation());
        imageSlider.setDuration(4000);
        imageSlider.setSliderTransformDuration(500, null);
        imageSlider.setCustomIndicator((PagerIndicator) findViewById(R.id.custom_indicator));
        slideCount = 0;
    }

    /**
     * Adds one slide for a non-empty URL and records it in imageList, tagging the slide with its
     * index. For stored "a.jpg,,b.jpg" the blank middle entry is skipped, so the slides get
     * indices 0 and 1, which match their positions in imageList.
     */
    private void setSlideImage(String url) {
        if (url.length() > 0) {
            TextSliderView textSliderView = new TextSliderView(this);
            imageList.add(url);


            textSliderView.image(url).setScaleType(BaseSliderView.ScaleType.CenterCrop).setOnSliderClickListener(this);
            textSliderView.bundle(new Bundle());
            // onSliderClick reads this index back to tell the gallery which image to show first.
            textSliderView.getBundle().putInt(DEFAULT_IMAGE, slideCount);

            imageSlider.addSlider(textSliderView);
            slideCount++;
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named name + ".jpg" in the app's files directory. If
     * writing fails, the stack trace is printed and the File is still returned, so the file may be
     * missing or partly written.
     */
    private File persistImage(Bitmap bitmap, String name) {
        File filesDir = getFilesDir();
        File imageFile = new File(filesDir, name + ".jpg");

        OutputStream os;
        try {
            os = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageFile;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Reads the mall row once and fills the screen from it. A row for mallId must exist, and its
     * text columns must be non-null, because values are read right after moveToFirst and length()
     * is called on them.
     */
    private void setData() {

        Cursor cursor = mall.query(ManageDB.MALL_TABLE, new String[]{"id as _id", "image", "desc_en",
                        "facebook", "website", "bus", "name_en", "time", "bus", "bts", "mrt",
                        "images_mall"}, "id" + "=?",
                new String[]{mallId + ""}, null, null, null, null);
        cursor.moveToFirst();
        // The images_mall column holds comma-separated URLs; an empty column splits to one empty
        // string, which setSlideImage skips, so no slides are added.
        String[] urls = cursor.getString(cursor.getColumnIndex("images_mall")).split(",");

        for (String url : urls) {
            setSlideImage(url);
        }


        // Kept in a field because the toolbar title is set later, in onResume.
        mallName = cursor.getString(cursor.getColumnIndex("name_en"));
        Utils.setPicassoImageOffline(this, Utils.getPathMallAsset(cursor.getString
                (cursor.getColumnIndex("image"))), image, false);

        // Html.fromHtml renders any markup in the stored description; the leading tab indents the
        // first line.
        Spanned descTxt = Html.fromHtml("\t" + cursor.getString(cursor.getColumnIndex("desc_en")));
        desc.setText(descTxt);


        String busTxt = cursor.getString(cursor.getColumnIndex("bus"));
        // An empty transit value is shown as "-" rather than a blank line; the bts and mrt values
        // below are handled the same way.
        if (busTxt.length() <= 0)
            busTxt = "-";

        bus.setText(busTxt);

        String btsTxt = cursor.getString(cursor.getColumnIndex("bts"));
        if (btsTxt.length() <= 0)
            btsTxt = "-";
        bts.setText(btsTxt);

        String mrtTxt = cursor.getString(cursor.getColumnIndex("mrt"));
        if (mrtTxt.length() <= 0)
            mrtTxt = "-";

        mrt.setText(mrtTxt);

        time.setText(cursor.getString(cursor.getColumnIndex("time")));

        // Read into final locals so the click listeners can capture them and still work after the
        // cursor is closed at the end.
        final String facebookTxt = cursor.getString(cursor.getColumnIndex("facebook"));
        final String wwwTxt = cursor.getString(cursor.getColumnIndex("website"));

        credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(wwwTxt)));
            }
        });

        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(newFacebookIntent(facebookTxt));
            }
        });

        website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(wwwTxt)));
            }
        });

        cursor.close();
    }

    private Intent newFacebookIntent(String url) {
        Uri uri;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // exception selects the fallback branch.
            getPackageManager().getPackageInfo("com.facebook.katana", 0);

            uri = Uri.parse("fb://facewebmodal/f?href=" + url);
        } catch (PackageManager.NameNotFoundException e) {
            uri = Uri.parse(url);
        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /**
     * Each navigation button starts its screen with the mall id wrapped in a Bundle under
     * Constants.MALL_ID, the same shape initData reads.
     */
    private void initListener() {
        shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MallActivity.this, ShopActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt(Constants.MALL_ID, mallId);
                intent.putExtra(Constants.MALL_ID, bundle);
                startActivity(intent);
            }
        });

        map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MallActivity.this, MapActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt(Constants.MALL_ID, mallId);
                intent.putExtra(Constants.MALL_ID, bundle);
                startActivity(intent);
            }
        });

        floorPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MallActivity.this, FloorPlanActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt(Constants.MALL_ID, mallId);
                intent.putExtra(Constants.MALL_ID, bundle);
                startActivity(intent);
            }
        });

        route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Coordinates are queried fresh on each tap instead of being kept from setData.
                Cursor cursor = mall.query(
                        ManageDB.MALL_TABLE,
                        new String[]{"id as _id", "lat", "lon"},
                        " id=?",
                        new String[]{String.valueOf(mallId)},
                        null,
                        null,
                        null,
                        null);
                // With no matching row the tap does nothing except close the cursor.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
                    double lon = cursor.getDouble(cursor.getColumnIndex("lon"));
                    try {
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?f=d&daddr=" + lat + "," + lon));
                        // The explicit component forces the maps app to handle the directions URL.
                        // If that app is missing, startActivity throws, and the catch below shows
                        // a toast instead of crashing.
                        intent.setComponent(new ComponentName("com.google.android.apps.maps",
                                "com.google.android.maps.MapsActivity"));
                        startActivity(intent);
                    } catch (NoClassDefFoundError | ActivityNotFoundException e) {
                        Toast.makeText(view.getContext(), getString(R.string.map_not_found), Toast.LENGTH_LONG).show();
                    }
                }
                cursor.close();
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        AdView mAdView = (AdView) findViewById(R.id.adView);
        Utils.loadAds(this, mAdView);

        toolbar = (Toolbar) findViewById(R.id.anim_toolbar);
        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout)
                findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(mallName);
        Typeface tf = Typeface.createFromAsset(getAssets(), Constants.FONT);
        collapsingToolbarLayout.setCollapsedTitleTypeface(tf);
        collapsingToolbarLayout.setExpandedTitleTypeface(tf);
        setSupportActionBar(toolbar);
        mListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The toolbar counts as collapsed once less than twice its minimum height is still
                // visible. With height 600, minimum height 112 and offset -400: 600 - 400 = 200 <
                // 224, so the background is set.
                if (collapsingToolbarLayout.getHeight() + verticalOffset < 2 * ViewCompat
                        .getMinimumHeight(collapsingToolbarLayout)) {   // Toolbar is collapsed
                    try {
                        toolbar.setBackgroundResource(R.drawable.background);
                    } catch (OutOfMemoryError e) {
                        toolbar.setBackgroundResource(R.color.colorPrimary);
                        e.printStackTrace();
                    }
                } else {
                    // Resource id 0 removes the background, so the expanded header image shows
                    // through.
                    toolbar.setBackgroundResource(0);
                }
            }
        };
        appBarLayout.addOnOffsetChangedListener(mListener);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onStop() {
        if (imageList != null) {
            Utils.invalidatePicasso(this, imageList);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        try {
            db.close();
            mall.close();
            imageSlider = null;
            Glide.get(this).clearMemory();
            PicassoTools.clearCache(Picasso.with(this));
            Utils.invalidatePicasso(this, imageList);
        } catch (RuntimeException e) {
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        appBarLayout.removeOnOffsetChangedListener(mListener);
        Glide.get(this).clearMemory();
        ClearGlideCache clearGlideCache = new ClearGlideCache(this);
        clearGlideCache.execute();
        super.onPause();
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        Intent intent = new Intent(this, ImageGalleryActivity.class);
        intent.putStringArrayListExtra(LIST_IMAGE, imageList);
        intent.putExtra(DEFAULT_IMAGE, slider.getBundle().getInt(DEFAULT_IMAGE));
        startActivity(intent);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
