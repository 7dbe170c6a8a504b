/*
 * A MultiItem list entry of the given item type that carries one yes-or-no answer flag.
 */
package com.evlanex.YinTongJinRong.http.response;

import com.evlanex.YinTongJinRong.mvp.model.entity.MultiItem;

public class AnswerBean extends MultiItem  {

    boolean isYes;

    public AnswerBean(int itemType) {
        super(itemType);
    }

    public boolean isYes() {
        return isYes;
    }

    public void setYes(boolean yes) {
        isYes = yes;
    }

}
