/*
 * Text button that paints its own rounded pill behind the label. In states 1 and 2 it draws a
 * light track with a darker fill clipped to the progress percentage, and in every other state it
 * draws a solid dark fill. An optional outline goes on top. setState and setShowBorder trigger
 * redraws, and setProgressText stores the clamped progress and sets the label, which also redraws.
 */
package com.evlanex.YinTongJinRong.mvp.view.update;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 升级按钮：按下载进度填充背景
 * state：0 未开始，1 下载中，2 暂停，3 安装
 */
public class DownloadProgressButton extends AppCompatTextView {

    private static final int COLOR_BG = Color.parseColor("#BBD3FB");
    private static final int COLOR_PROGRESS = Color.parseColor("#2F7CF6");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int state;
    private int progress;
    private boolean showBorder = true;
    private CharSequence currentText = "";

    public DownloadProgressButton(Context context) {
        this(context, null);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centred white text and clickability are set in code, so they apply whatever the layout
        // XML says.
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setClickable(true);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public CharSequence getCurrentText() {
        return currentText;
    }

    public void setCurrentText(CharSequence currentText) {
        this.currentText = currentText;
        setText(currentText);
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    /**
     * 下载中：显示 “text progress%”，背景按 progress(0..100) 填充
     */
    public void setProgressText(String text, int progress) {
        // The clamp keeps the clip width inside the view; for example, 130 is stored as 100 and
        // the label ends in "100%".
        this.progress = Math.max(0, Math.min(100, progress));
        // setText inside setCurrentText redraws the view, so the new fill width shows without an
        // explicit invalidate.
        setCurrentText(text + this.progress + "%");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height makes both ends fully round.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setStyle(Paint.Style.FILL);
        if (state == 1 || state == 2) {
            // 下载中 / 暂停：底色 + 已下载部分
            paint.setColor(COLOR_BG);
            canvas.drawRoundRect(rect, radius, radius, paint);
            canvas.save();
            // Clipping the full rounded rect keeps the left end of the fill rounded and its right
            // edge straight; for example, at width 300 and progress 40 the clip ends at x = 120.
            canvas.clipRect(0, 0, getWidth() * progress / 100f, getHeight());
            paint.setColor(COLOR_PROGRESS);
            canvas.drawRoundRect(rect, radius, radius, paint);
            canvas.restore();
        } else {
            paint.setColor(COLOR_PROGRESS);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        if (showBorder) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(COLOR_PROGRESS);
            // Insetting by half of the 2px stroke keeps the whole outline inside the bounds, and
            // rect is reset at the start of each draw, so the inset never builds up.
            rect.inset(1, 1);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        // The superclass draws the text last, so the label sits on top of the painted background.
        super.onDraw(canvas);
    }
}
