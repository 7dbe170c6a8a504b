/*
 * Gives the fixed pic.jpg path in the app's files directory, so each saved photo replaces the
 * previous one.
 */
package com.evlanex.YinTongJinRong.mvp.view.widget;

import android.content.Context;

import java.io.File;

/**
 * 证件拍照的保存文件（每次拍照都写同一个文件）
 */
public class DataFileUtil {

    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
