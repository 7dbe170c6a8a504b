// Stand-in for GlidePalette (com.github.florent37.glidepalette.GlidePalette): a Glide 4
// RequestListener<Drawable> that, when the image has loaded, computes its Palette and passes it to
// the callbacks given with intoCallBack. Glide still shows the image itself.
package com.github.florent37.glidepalette;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class GlidePalette extends BitmapPalette implements RequestListener<Drawable> {
    /** The url only named the image for the library's palette cache; each load here works its own out. */
    public static GlidePalette with(String url) {
        return new GlidePalette();
    }

    public GlidePalette use(int paletteProfile) {
        this.paletteProfile = paletteProfile;
        return this;
    }

    public GlidePalette intoCallBack(CallBack callBack) {
        if (callBack != null) {
            callbacks.add(callBack);
        }
        return this;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Bitmap bitmap = toBitmap(resource);
        if (bitmap != null) {
            start(bitmap);
        }
        return false;
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
