/*
 * Exam package that Gson fills from a reply and that travels between screens as a Parcelable.
 * writeToParcel and the Parcel constructor must list the fields in the same order and with the
 * same types.
 */
package com.evlanex.YinTongJinRong.http.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 体检活动套餐。banner 为逗号分隔的图片地址，detail 为 HTML。
 */
public class ExamBean implements Parcelable {

    /**
     * Package-private fields with no setters, set only by Gson or by the Parcel constructor.
     */
    int id;
    String name;
    String describe;
    String logo;
    double price;
    double worth;
    String banner;
    String detail;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescribe() {
        return describe;
    }

    public String getLogo() {
        return logo;
    }

    public double getPrice() {
        return price;
    }

    public double getWorth() {
        return worth;
    }

    public String getBanner() {
        return banner;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * Order: id as an int, then name, describe and logo, then price and worth as doubles, then
     * banner and detail. A mismatch with writeToParcel would mix up fields.
     */
    protected ExamBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        describe = in.readString();
        logo = in.readString();
        price = in.readDouble();
        worth = in.readDouble();
        banner = in.readString();
        detail = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(describe);
        dest.writeString(logo);
        dest.writeDouble(price);
        dest.writeDouble(worth);
        dest.writeString(banner);
        dest.writeString(detail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExamBean> CREATOR = new Creator<ExamBean>() {
        @Override
        public ExamBean createFromParcel(Parcel in) {
            return new ExamBean(in);
        }

        @Override
        public ExamBean[] newArray(int size) {
            return new ExamBean[size];
        }
    };
}
