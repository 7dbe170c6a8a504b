// Stand-in for Banner 1.x's image loader base (com.youth.banner.loader.ImageLoader): makes the
// ImageView for one slide and loads the slide's image (a URL, a drawable id ...) into it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
