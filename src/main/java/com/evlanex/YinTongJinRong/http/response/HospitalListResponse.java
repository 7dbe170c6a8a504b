/*
 * A home list placeholder that takes up the hot hospital row's spot by its item type and has no
 * data of its own.
 */
package com.evlanex.YinTongJinRong.http.response;

import com.evlanex.YinTongJinRong.mvp.model.entity.MultiItem;

/**
 * 首页热门医院一栏的占位项，热门医院列表返回后被替换。
 */
public class HospitalListResponse extends MultiItem {

    public HospitalListResponse(int itemType) {
        super(itemType);
    }
}
