/*
 * Read-only holder for the platform's contact address, phone and position strings; it has no
 * setters or constructor, so values are set by field assignment from outside.
 */
package com.evlanex.YinTongJinRong.http.response;

/**
 * 平台信息：联系地址、电话、位置（"经度,纬度"）。
 */
public class PlatformInfoBean {

    String contactAddress;
    String contactPhone;
    String position;

    public String getContactAddress() {
        return contactAddress;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getPosition() {
        return position;
    }
}
