/*
 * Bottom popup with two share targets and a cancel entry. It maps the tapped view to a target code
 * for its own listener and then closes itself.
 */
package com.evlanex.YinTongJinRong.widget;

import android.content.Context;
import android.view.View;

import com.evlanex.YinTongJinRong.R;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * 底部分享弹窗：0 微信好友，1 朋友圈
 */
public class SharePopView extends BottomPopupView implements View.OnClickListener {

    /**
     * The nested OnClickListener declared below shadows View.OnClickListener here, so this field
     * is the int-code listener.
     */
    private final OnClickListener onClickListener;

    public SharePopView(Context context, OnClickListener l) {
        super(context);
        onClickListener = l;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_share_wechat;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_share_wx).setOnClickListener(this);
        findViewById(R.id.tv_share_friend).setOnClickListener(this);
        findViewById(R.id.tv_share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (onClickListener != null) {
            if (id == R.id.tv_share_wx) {
                // 微信好友
                onClickListener.onClick(0);
            } else if (id == R.id.tv_share_friend) {
                // 朋友圈
                onClickListener.onClick(1);
            }
        }
        // Runs for every tap, including cancel and a null listener, so the popup always closes.
        dismiss();
    }

    /**
     * 0 微信好友，1 朋友圈
     */
    public interface OnClickListener {
        void onClick(int i);
    }
}
