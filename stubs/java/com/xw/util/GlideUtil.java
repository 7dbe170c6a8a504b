// Stand-in for the author's com.xw base library: a small replacement written from the app's callers.
package com.xw.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Stand-in for the com.xw base library's GlideUtil: loads an image URL into an ImageView with
 * Glide.
 */
public class GlideUtil {
    public static void load(String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }

    /** With a placeholder shown while loading and an image shown on failure (0: none). */
    public static void load(String url, ImageView imageView, int placeholder, int error) {
        Glide.with(imageView).load(url).placeholder(placeholder).error(error).into(imageView);
    }

    /** As load, cropped to fill the view. */
    public static void loadCenterCrop(String url, ImageView imageView, int placeholder, int error) {
        Glide.with(imageView).load(url).centerCrop().placeholder(placeholder).error(error).into(imageView);
    }
}
