/*
 * Gathers shared constants: menu titles, string keys for stored or passed values, and markers and
 * status codes for server responses. Nested classes group the keys passed with intents and the
 * values that describe HTTP results.
 */
package com.evlanex.YinTongJinRong.common;

public class ConstData {

    /**
     * Eight menu titles; any index into this array must lie in 0 to 7.
     */
    public static final String[] MENUTITLES = new String[]{"智能导诊", "住院清单", "预约挂号", "报告查询", "门诊缴费", "健康商城", "住院预缴", "更多服务"};
    public static final String WX_APPID = "YOUR_WX_APP_ID";
    public static final String ROOT_URL = "root_url";
    public static final String AUTH = "auth";
    public static final String USER_INFO = "user_info_bean";
    /** 用户头像 */
    public static final String USER_HEAD = "user_head";
    public static final String HOSPITAL_LIST_ERROR = "hospital_list_error";
    public static final String AREA_LIST_ERROR = "area_list_error";
    public static final String CID = "clientId";
    public static final String POSITION = "position";
    public static final String TOKEN = "token";
    public static final String BIND_WX = "bind_wx";
    public static final String PHONE = "phone";
    public static final String IS_IMPROVED_DATA = "is_improved_data";

    public static class IntentKey {
        public static final String HOSCODE_PID_DATE = "HOSCODE_PID_DATE";
    }


    public static class Http {
        /**
         * EMPTY and ERROR are string markers, kept apart from the int status codes below.
         */
        public static final String EMPTY = "empty";
        public static final String ERROR = "error";
        /**
         * The four codes run consecutively from 400 through 403, so each one is distinct.
         */
        public static final int UN_LOGIN = 400;
        public static final int UN_REAL_NAME = 401;
        public static final int TOKEN_INVALID = 402;
        public static final int UN_BIND_CARD = 403;
    }
}
