/*
 * Gives the scroll gallery a loader for one image: the URL is fixed at construction, and Picasso
 * fetches it into whatever view the gallery passes.
 */
package com.bravolin.shoppingmall.custom;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.veinhorn.scrollgalleryview.loader.MediaLoader;

/**
 * Loads one image of the gallery with Picasso.
 */
public class PicassoImageLoader implements MediaLoader {

    private final String url;

    public PicassoImageLoader(String url) {
        this.url = url;
    }

    @Override
    public void loadMedia(Context context, ImageView imageView) {
        Picasso.with(context).load(url).into(imageView);
    }
}
