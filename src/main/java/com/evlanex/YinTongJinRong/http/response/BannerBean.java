package com.evlanex.YinTongJinRong.http.response;

/**
 * 首页广告：linkType 1 时 info 为网址，2 时 info 为 HTML。
 */
public class BannerBean {

    String pic;
    int linkType;
    String info;
    String title;

    public String getPic() {
        return pic;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getInfo() {
        return info;
    }

    public String getTitle() {
        return title;
    }
}
