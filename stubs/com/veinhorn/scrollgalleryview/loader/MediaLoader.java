// Stand-in for the scroll gallery library (not served by a registry): how a gallery item loads
// its image into the page and thumbnail image views.
package com.veinhorn.scrollgalleryview.loader;

import android.content.Context;
import android.widget.ImageView;

public interface MediaLoader {
    void loadMedia(Context context, ImageView imageView);
}
