// Stand-in for GlidePalette's BitmapPalette (com.github.florent37.glidepalette.BitmapPalette): works
// out an androidx Palette from a loaded bitmap and hands it to the registered callbacks.
package com.github.florent37.glidepalette;

import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

import java.util.ArrayList;
import java.util.List;

public abstract class BitmapPalette {
    protected final List<CallBack> callbacks = new ArrayList<>();
    /** The swatch profile asked for; the callbacks get the whole Palette, whatever the profile. */
    protected int paletteProfile;

    public interface CallBack {
        void onPaletteLoaded(Palette palette);
    }

    protected void start(Bitmap bitmap) {
        Palette palette = Palette.from(bitmap).generate();
        for (CallBack callBack : callbacks) {
            callBack.onPaletteLoaded(palette);
        }
    }
}
