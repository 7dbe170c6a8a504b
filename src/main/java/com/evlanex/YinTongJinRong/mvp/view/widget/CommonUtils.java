/*
 * Static helpers that read the app's own version code and name with fallbacks of 0 and "", check
 * that a string is all ASCII digits, and validate an 18-character resident ID number by pattern,
 * birth date and the weighted check character.
 */
package com.evlanex.YinTongJinRong.mvp.view.widget;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常用工具：版本号、数字、身份证号校验
 */
public class CommonUtils {

    /** 身份证前 17 位的加权因子 */
    private static final int[] ID_WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** 加权和除以 11 的余数对应的校验码 */
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private static PackageInfo packageInfo(Context context) throws PackageManager.NameNotFoundException {
        // Flag 0 requests no extra package data; the lookup uses the app's own package name.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /**
     * 当前版本号（versionCode），取不到时为 0
     */
    @SuppressWarnings("deprecation")
    public static int getAppVersionCode(Context context) {
        try {
            return packageInfo(context).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 当前版本名（versionName），取不到时为 ""
     */
    public static String getAppVersionName(Context context) {
        try {
            String name = packageInfo(context).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 是否全部由数字组成（空串、null 为 false）
     */
    public static boolean isNumeric(String str) {
        // matches needs the whole string to fit, so both "12a" and "" give false.
        return str != null && str.matches("[0-9]+");
    }

    /**
     * 18 位居民身份证号：6 位地区码 + 8 位出生日期（yyyyMMdd，不晚于今天）+ 3 位顺序码 + 1 位校验码（0-9 或 X），
     * 校验码按 GB 11643 加权计算
     */
    public static boolean isIdCard(String idCard) {
        // The pattern fixes the length at 18, forbids a leading 0 and accepts a lower-case x,
        // which is upper-cased before the final comparison.
        if (idCard == null || !idCard.matches("[1-9][0-9]{16}[0-9Xx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects impossible dates such as 20230230 instead of rolling them into
        // March.
        format.setLenient(false);
        try {
            Date birth = format.parse(idCard.substring(6, 14));
            if (birth == null || birth.after(new Date())
                    || Integer.parseInt(idCard.substring(6, 10)) < 1900) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The pattern guarantees the first 17 characters are digits, so subtracting '0' gives
            // each digit's value.
            sum += (idCard.charAt(i) - '0') * ID_WEIGHT[i];
        }
        // For example, a weighted sum of 134 leaves remainder 2, so the last character must be X
        // or x.
        return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK[sum % 11];
    }
}
