package com.evlanex.YinTongJinRong.http.model;

import com.evlanex.YinTongJinRong.mvp.model.entity.MultiItem;

import java.util.List;

/**
 * 分页列表：content 为当前页，totalPage 为总页数。
 * Also a home-list item: built by Gson it keeps item type 0.
 */
public class ListResponse<T> extends MultiItem {

    private List<T> content;
    private int totalPage;

    public ListResponse() {
    }

    public ListResponse(int itemType) {
        super(itemType);
    }

    public List<T> getContent() {
        return content;
    }

    public void setContent(List<T> content) {
        this.content = content;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
