// Stand-in for the author's com.xw base library: a small replacement written from the app's callers.
package com.xw.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Stand-in for the com.xw base library's GlideImageLoader: the Banner's image loader, loading a URL
 * or a drawable id with Glide.
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
