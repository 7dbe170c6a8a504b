/*
 * Defines an application permission name as a string constant inside a nested permission class,
 * for code to reference.
 */
package com.evlanex.YinTongJinRong;

/**
 * 当前应用的清单说明
 */
public final class Manifest {

    /**
     * 当前应用使用到的权限说明
     */
    public static final class permission {

        public static final String YinTongJinRong = "getui.permission.GetuiService.com.ytjr.YinTongJinRong";
    }

}
