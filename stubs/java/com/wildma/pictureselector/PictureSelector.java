// Stand-in for the picture selector's entry point (com.wildma.pictureselector.PictureSelector):
// starts PictureSelectActivity for a result under the caller's request code.
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;

public class PictureSelector {
    /** Result Intent extra holding the picked PictureBean. */
    public static final String PICTURE_RESULT = "picture_result";

    private final Activity activity;
    private final int requestCode;

    private PictureSelector(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public static PictureSelector create(Activity activity, int requestCode) {
        return new PictureSelector(activity, requestCode);
    }

    /** The crop arguments are accepted but not used: the picked image comes back uncropped. */
    public void selectPicture(boolean cropEnabled, int cropWidth, int cropHeight, int ratioWidth, int ratioHeight) {
        Intent intent = new Intent(activity, PictureSelectActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
