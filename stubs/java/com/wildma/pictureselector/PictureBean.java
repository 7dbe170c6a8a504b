// Stand-in for the picture selector's PictureBean (com.wildma.pictureselector.PictureBean): the
// picked image, returned in the result Intent under PictureSelector.PICTURE_RESULT.
package com.wildma.pictureselector;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries only the Uri, while the library's bean also holds a file path and whether the image was
 * cropped.
 */
public class PictureBean implements Parcelable {
    private final Uri uri;

    public PictureBean(Uri uri) {
        this.uri = uri;
    }

    protected PictureBean(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PictureBean> CREATOR = new Creator<PictureBean>() {
        @Override
        public PictureBean createFromParcel(Parcel in) {
            return new PictureBean(in);
        }

        @Override
        public PictureBean[] newArray(int size) {
            return new PictureBean[size];
        }
    };
}
