/*
 * Certificate type that Gson fills and that travels between screens as a Parcelable, by writing
 * and reading its two strings in the same order.
 */
package com.evlanex.YinTongJinRong.http.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 证件类型（名称和代码）。
 */
public class CertificateBean implements Parcelable {

    String name;
    String code;

    public String getName() {
        return name;
    }

    /**
     * Must read in the same order as writeToParcel: name, then code.
     */
    protected CertificateBean(Parcel in) {
        name = in.readString();
        code = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild beans from a Parcel and to make typed arrays.
     */
    public static final Creator<CertificateBean> CREATOR = new Creator<CertificateBean>() {
        @Override
        public CertificateBean createFromParcel(Parcel in) {
            return new CertificateBean(in);
        }

        @Override
        public CertificateBean[] newArray(int size) {
            return new CertificateBean[size];
        }
    };
}
