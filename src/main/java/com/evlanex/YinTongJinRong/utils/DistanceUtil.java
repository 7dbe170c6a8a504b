/*
 * Formats a distance in metres into a value label and a unit label, switching to kilometres from
 * 1000 upward.
 */
package com.evlanex.YinTongJinRong.utils;

import android.widget.TextView;

public class DistanceUtil {
    //设置距离
    public static void setDistance(long distance, TextView tvDistance, TextView tvUnit){
        // A distance of -1 means unknown and is shown as dashes.
        if (distance == -1) {
            tvDistance.setText("---");
            tvUnit.setText("m");
        } else if (distance < 1000) {
            tvDistance.setText(distance + "");
            tvUnit.setText("m");
        } else {
            // For example, 1234 becomes 1.234 and is shown as 1.23 km; String.format uses the
            // default locale, so the decimal separator can vary.
            double mi = distance / (double) 1000;
            tvDistance.setText(String.format("%.2f", mi));
            tvUnit.setText("km");
        }
    }
}
