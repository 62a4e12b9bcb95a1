/*
 * Shows a swipeable, zoomable gallery of images whose URLs arrive in the intent extra LIST_IMAGE,
 * starting at the index given by DEFAULT_IMAGE. Each URL is wrapped in a PicassoImageLoader, and
 * the resulting list is handed to the ScrollGalleryView found in onCreate.
 */
package com.bravolin.shoppingmall.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bravolin.shoppingmall.R;
import com.bravolin.shoppingmall.custom.PicassoImageLoader;
import com.veinhorn.scrollgalleryview.MediaInfo;
import com.veinhorn.scrollgalleryview.ScrollGalleryView;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ImageGalleryActivity extends AppCompatActivity {

    private ScrollGalleryView scrollGalleryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        initReference();
        initData();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Init class references
     */
    private void initReference() {
        scrollGalleryView = (ScrollGalleryView) findViewById(R.id.scroll_gallery_view);
    }

    /**
     * Init data
     */
    private void initData() {
        ArrayList<String> images = getIntent().getStringArrayListExtra("LIST_IMAGE");
        // Defaults to 0, the first image, when the extra is absent.
        int defaultImage = getIntent().getIntExtra("DEFAULT_IMAGE", 0);

        List<MediaInfo> infos = new ArrayList<>();
        // LIST_IMAGE must be present, because a null list makes this loop throw. Order is kept, so
        // DEFAULT_IMAGE indexes this same list; for example, 2 opens the third URL.
        for (String url : images) {
            infos.add(MediaInfo.mediaLoader(new PicassoImageLoader(url)));
        }

        scrollGalleryView
                .setThumbnailSize(200)
                .setZoom(true)
                .setFragmentManager(getSupportFragmentManager())
                .addMedia(infos)
                .setCurrentItem(defaultImage);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
