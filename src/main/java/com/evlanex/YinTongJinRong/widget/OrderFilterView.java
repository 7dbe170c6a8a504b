/*
 * A bottom popup inflates the share layout, registers itself as click handler for four text views,
 * and turns a tap on any of them into an integer position for the callback given at construction.
 * The views are looked up in onCreate, so taps are handled only after the popup has been created.
 */
package com.evlanex.YinTongJinRong.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.evlanex.YinTongJinRong.R;

public class OrderFilterView extends BottomPopupView implements View.OnClickListener {
    private Context context;
    private OnClickListener onClickListener;

    /**
     * The listener may be null; onClick then ignores taps and leaves the popup open.
     */
    public OrderFilterView(Context context, OnClickListener l) {
        super(context);
        this.context = context;
        onClickListener = l;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_share;
    }


    @Override
    protected int getMaxHeight() {
        // Caps the popup at 85% of the window height; a 1600 px window gives 1360 px.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .85f);
    }

    TextView tvWX,tvFriend,tvQQ,tvQQZone;

    @Override
    protected void onCreate() {
        super.onCreate();
        tvWX = findViewById(R.id.tv_wx);
        tvFriend = findViewById(R.id.tv_friend);
        tvQQ = findViewById(R.id.tv_qq);
        tvQQZone = findViewById(R.id.tv_qqzone);

        tvWX.setOnClickListener(this);
        tvFriend.setOnClickListener(this);
        tvQQ.setOnClickListener(this);
        tvQQZone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (onClickListener != null) {
            // Positions run from 0 for tv_wx to 3 for tv_qqzone; any other id sends nothing but
            // still dismisses.
            switch (v.getId()) {
                case R.id.tv_wx:
                    // 微信好友
                    onClickListener.onClick(0);
                    break;
                case R.id.tv_friend:
                    // 朋友圈
                    onClickListener.onClick(1);
                    break;
                case R.id.tv_qq:
                    // qq
                    onClickListener.onClick(2);
                    break;
                case R.id.tv_qqzone:
                    // qq 空间
                    onClickListener.onClick(3);
                    break;
            }
            dismiss();
        }
    }

    public interface OnClickListener {
        void onClick(int position);
    }

}
