/*
 * Full-size overlay that shows an empty-state or error message with an icon and blocks touches to
 * the content beneath. It can hide itself at once or by fading out.
 */
package com.evlanex.YinTongJinRong.mvp.view.widget.reload;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlanex.YinTongJinRong.R;

/**
 * 空页面 / 加载失败 的覆盖层（reload_base 里的 load_view），由 BaseHelper 控制。
 * Starts hidden, so a screen whose helper never calls it is not covered.
 */
public class ReloadView extends FrameLayout {

    private final ImageView ivIcon;
    private final TextView tvMsg;

    public ReloadView(Context context) {
        this(context, null);
    }

    public ReloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_reload, this, true);
        ivIcon = findViewById(R.id.reload_icon);
        tvMsg = findViewById(R.id.reload_msg);
        setClickable(true); // 覆盖层挡住下面内容的点击
        setVisibility(GONE);
    }

    /**
     * 显示空页面，msg 为空时用默认文字
     */
    public void showEmpty(String msg) {
        // Cancelling a running fade stops its end action from hiding the view again, and resetting
        // alpha undoes a half-finished fade.
        animate().cancel();
        setAlpha(1f);
        ivIcon.setImageResource(R.drawable.reload_empty);
        ivIcon.setVisibility(VISIBLE);
        tvMsg.setText(TextUtils.isEmpty(msg) ? getContext().getString(R.string.reload_empty) : msg);
        setVisibility(VISIBLE);
    }

    /**
     * 显示加载失败，msg 为空时用默认文字；hideIcon 为 true 时不显示图标
     */
    public void showError(String msg, boolean hideIcon) {
        animate().cancel();
        setAlpha(1f);
        ivIcon.setImageResource(R.drawable.reload_error);
        // Only the error state can drop the icon; the empty state always shows it.
        ivIcon.setVisibility(hideIcon ? GONE : VISIBLE);
        tvMsg.setText(TextUtils.isEmpty(msg) ? getContext().getString(R.string.reload_error) : msg);
        setVisibility(VISIBLE);
    }

    /**
     * 点击覆盖层（失败、空页面时）重新加载
     */
    public void setOnReloadClickListener(OnClickListener listener) {
        // The listener goes on the whole overlay, so a tap anywhere on it, in either state,
        // triggers the reload.
        setOnClickListener(listener);
    }

    /**
     * 隐藏覆盖层，fadeAnim 为 true 时淡出
     */
    public void dismiss(boolean fadeAnim) {
        // If the overlay is already hidden, returning early avoids starting a fade on an invisible
        // view.
        if (getVisibility() != VISIBLE) {
            return;
        }
        if (fadeAnim) {
            animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                    // Alpha is restored after hiding so the next show is not left at 0.
                    setAlpha(1f);
                }
            }).start();
        } else {
            setVisibility(GONE);
        }
    }
}
